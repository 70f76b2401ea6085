/*
 * Shows a pull-to-refresh, auto-paging list of push messages for the user identified by the jgid
 * and xybh values from PreferenceUtils. On start, init reads the title from the launching Intent,
 * fires a request to the state-all endpoint, and loads page 1 through getPushMsgInfo. A swipe
 * refresh resets to page 1, and scrolling to the end calls loadMoredata for the next page.
 * getPushMsgInfo shares pageIndex, pageCount, isLoading and mPushMsgCenterList with those entry
 * points, hands the merged list to MsgXCAdapter, and switches the adapter footer and the
 * recycler's load-more flag together. Failures show the inherited load-fail panel, and reLoad
 * retries the current page.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.push.bean.PushXCBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MsgStudyWarnActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, MsgXCAdapter.RecyclerViewItemClick {
    /**
     * Used as the page name in the analytics page start and end calls, so onResume and onDestroy
     * must keep using the same value.
     */
    private String TAG = "MsgStudyWarnActivity";
    private SwipeRefreshLayout mSwipeRefrssh;
    private AutoLoadRecyclerView mRecyclerViewMsg;
    private LinearLayoutManager mLayoutManager;
    private List<PushXCBean> mPushMsgCenterList;
    private MsgXCAdapter myMessageAdapter;
    private String mTitle, mMsgId, APIURL;
    /**
     * One-based page currently requested. Refresh resets it to 1 so the next response replaces the
     * list instead of appending to it.
     */
    private int pageIndex = 1;
    /**
     * Total page count derived from the server's Total. It stays 0 until a successful response,
     * and a 0 here keeps loadMoredata from advancing.
     */
    private int pageCount = 0;
    /**
     * True means no load-more request is in flight. loadMoredata sets it false after starting a
     * request, and both response callbacks set it back to true.
     */
    private boolean isLoading = true;

    /**
     * Passed as the state argument for the initial load, reload and load-more requests, while
     * refresh passes "0" instead.
     */
    private String msgState = "";

    @Override
    protected int getLayoutId() {
        return R.layout.push_massage_center_layout;
    }

    @Override
    protected void findViews() {
        mSwipeRefrssh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefrssh.setOnRefreshListener(this); //设置下拉刷新监听
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT); //设置刷新圆圈的大小
        mSwipeRefrssh.setColorSchemeResources(R.color.base_color, R.color.question_green, R.color.red);
        mRecyclerViewMsg = (AutoLoadRecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewMsg.setHasFixedSize(true);
        mRecyclerViewMsg.setLayoutManager(mLayoutManager);
        // Hands the shared ImageLoader instance to the recycler along with two flags.
        mRecyclerViewMsg.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        mRecyclerViewMsg.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewMsg.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();

            }
        });
        // Posted so the spinner is turned on after the view is attached. It stays on until
        // getPushMsgInfo's callbacks clear it.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Any missing extra leaves its field null, so setTitle can receive null.
        if (intent != null) {
            mMsgId = intent.getStringExtra("MsgClassifyId");
            mTitle = intent.getStringExtra("MsgClassifyName");
            APIURL = intent.getStringExtra("APIURL");
        }
        // Not awaited, so the list request below is sent without waiting for this one, and its
        // reply changes no state here.
        serverreadMsgToltal();
        setTitle(mTitle);
        //加载数据适配器
        myMessageAdapter = new MsgXCAdapter(this, mPushMsgCenterList);
        myMessageAdapter.setViewItemClick(this);
        // The footer is hidden before attaching, so the empty adapter reports zero items instead
        // of a lone footer row.
        myMessageAdapter.setShowFooter(false);
        mRecyclerViewMsg.setAdapter(myMessageAdapter);
        //获取推送消息
        getPushMsgInfo(pageIndex+"",msgState);
    }

    @Override
    public void onRefresh() {
        // Back to page 1 so the response branch clears and replaces the list rather than appending
        // to it.
        pageIndex = 1;
        getPushMsgInfo(pageIndex+"", "0");
    }

    @Override
    protected void reLoad() {
        // Shows the spinner and retries whatever pageIndex holds, which after a failed load-more
        // is the page that failed.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
        getPushMsgInfo(pageIndex+"",msgState);
    }

    /**
     * Requests one page of 15 messages, then rebuilds the list, the page count and the footer
     * state from the JSON reply. The reply is expected to hold code, message and data, where data
     * holds Total and Result.
     */
    private void getPushMsgInfo(final String pageIndexText, final String state) {
        // Hides a stale failure panel so it does not cover the list while the new request runs.
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", pageIndexText);
        // Must match the page size of 15 used below to compute pageCount, or paging will stop
        // early or request pages that do not exist.
        map.put("pageSize", "15");
        map.put("xybh", PreferenceUtils.getXybh());
        map.put("jgid", PreferenceUtils.getJgid());
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Push/GetPushJXMSGList?", map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String result) {
                // Posted to the view's queue so the spinner, the load-more state and isLoading are
                // reset on the UI thread whether or not parsing succeeds.
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws if a key is missing, which sends control to the catch block
                    // below.
                    String code = json.getString("code");
                    String message = json.getString("message");
                    String datalist = json.getString("data");
                    List<PushXCBean> mPushMsgList = null;
                    if (code.equals("0")) {
                        if (!TextUtils.isEmpty(datalist)) {
                            JSONObject json_data = new JSONObject(datalist);
                            int msgtotal = json_data.getInt("Total");
                            int pageSize = 15;//15条为一页
                            // Ceiling division, for example Total 31 gives 31/15 = 2 with
                            // remainder 1, so pageCount is 3, and Total 30 gives exactly 2.
                            int yu = msgtotal % pageSize;

                            pageCount = msgtotal / pageSize;
                            if (yu != 0) {
                                pageCount += 1;
                            }
                            String data = json_data.getString("Result");
                            if (data != null) {
                                mPushMsgList = GsonUtils.fromOnlyJsonList(data, PushXCBean.class);
                            }
                        }
                        if (mPushMsgList != null && mPushMsgList.size() > 0) {
                            // Clearing first also empties the list the adapter still references,
                            // until setListDatas below swaps in the new one.
                            if (pageIndex == 1) {//加载第一页
                                if (mPushMsgCenterList != null) {
                                    mPushMsgCenterList.clear();
                                }
                                mPushMsgCenterList = mPushMsgList;
                            } else {
                                // Later pages append to the same list object the adapter already
                                // holds.
                                mPushMsgCenterList.addAll(mPushMsgList);
                            }
                            // With pageCount 3, the footer and load-more stay on for pages 1 and 2
                            // and turn off when pageIndex reaches 3.
                            if (pageCount == 0 || pageIndex == pageCount || pageCount <= 1) {//没有更多页，不加载
                                myMessageAdapter.setShowFooter(false);
                                mRecyclerViewMsg.setLoadMoreEnble(false);
                            } else {
                                myMessageAdapter.setShowFooter(true);
                                mRecyclerViewMsg.setLoadMoreEnble(true);
                            }
                            // Also notifies the adapter, so the footer change above takes effect
                            // in the same redraw.
                            myMessageAdapter.setListDatas(mPushMsgCenterList);
                        } else {
                            // Code "0" with no rows shows the server message when there is one,
                            // otherwise a fixed prompt.
                            if (TextUtils.isEmpty(message)) {
                                initLoadFail(2, "\u6ca1\u6709\u83b7\u53d6\u6d88\u606f\u4fe1\u606f\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d\uff01");
                                relLoadFail.setVisibility(View.VISIBLE);
                            } else {
                                initLoadFail(1, message);
                                relLoadFail.setVisibility(View.VISIBLE);
                            }
                            // Empties the shown list so stale rows do not remain behind the
                            // failure panel.
                            if (mPushMsgCenterList != null) {
                                mPushMsgCenterList.clear();
                            }
                            myMessageAdapter.setShowFooter(false);
                            myMessageAdapter.notifyDataSetChanged();
                        }
                    } else {
                        initLoadFail(1, message);
                        relLoadFail.setVisibility(View.VISIBLE);
                        myMessageAdapter.setShowFooter(false);
                        myMessageAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Parse or format errors show the exception text in the failure panel.
                    initLoadFail(1, e.toString());
                    relLoadFail.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String result) {
                // Same UI-thread reset as in processData, so a failed load-more can be retried.
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
                initLoadFail(2, "\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u52a0\u8f7d\uff01");
                relLoadFail.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Advances only when no request is in flight and pages remain. For example, with pageCount 3
     * at pageIndex 3, the else toast shows instead. That toast covers both the busy case and the
     * last-page case.
     */
    private void loadMoredata() {
        if (isLoading && pageIndex < pageCount) {
            pageIndex++;
            getPushMsgInfo(pageIndex+"",msgState);
            PromtTools.showToast(MsgStudyWarnActivity.this, "\u5f00\u59cb\u52a0\u8f7d\u66f4\u591a\uff01");
            // Set after the request is issued. The response or failure callback restores it to
            // true.
            isLoading = false;
        } else {
            PromtTools.showToast(MsgStudyWarnActivity.this, "\u54ce\u5440,\u6b63\u5728\u52a0\u8f7d\u66f4\u591a\uff0c\u8bf7\u7a0d\u7b49\uff01");
        }
    }

    @Override
    public void onItemClick(PushXCBean data, int position, int type) {

    }


    /**
     * Posts jgid and xybh to the state-all endpoint. Neither callback changes any state, so the
     * list shown does not depend on its result.
     */
    private void serverreadMsgToltal() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("jgid", PreferenceUtils.getJgid());
        map.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Push/SetPushJXMSGStateALL?", map, new AsyRequestData.RequestCallback

                () {
            @Override
            public void processData(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    String returnCode = json.getString("code");
                    String msg = json.getString("message");
                    if (returnCode.equals("0")) {

                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(String error) {


            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onDestroy, under the same TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //友盟统计暂停
        MobclickAgent.onPause(this);
        // Posts a "msgHide" message to every EventBus subscriber each time this screen stops, not
        // only when it finishes.
        EventBusMsg bean = new EventBusMsg();
        bean.setMsg("msgHide");
        EventBus.getDefault().post(bean);
        JpushUtils.clearMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(TAG);
    }
}
