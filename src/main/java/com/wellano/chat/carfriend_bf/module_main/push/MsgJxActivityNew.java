/*
 * Shows a paged list of push messages fetched from the URL passed in the starting intent, with
 * pull-to-refresh and scroll-to-load-more. init reads the intent extras, attaches MsgJxNewAdapter
 * and requests page 1. Each response either replaces the shared mPushMsgCenterList (page 1) or
 * appends to it, then works out from the reported Total whether the adapter footer and the
 * recycler's load-more should stay on. pageIndex, pageCount and isLoading are shared by the
 * refresh, load-more and response paths and decide which page is asked for next. Tapping an item
 * opens its Url in WebviewActivity.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.push.bean.PushJXMsgBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class MsgJxActivityNew extends BaseFragmentActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, MsgJxNewAdapter.RecyclerViewItemClick{

    /**
     * Used as the analytics page name: started in onResume and ended in onDestroy.
     */
    private  String TAG="showpush";
    private LinearLayoutManager mLayoutManager;
    /**
     * Stays null until the first non-empty page arrives; from then on the adapter holds this same
     * list.
     */
    private List<PushJXMsgBean> mPushMsgCenterList;
    private SwipeRefreshLayout mSwipeRefrssh;
    private AutoLoadRecyclerView mRecyclerViewMsg;
    private MsgJxNewAdapter myMessageAdapter;
    /**
     * One-based page sent as "pageIndex"; load-more raises it and refresh sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Stays 0 until a successful response gives a Total, so load-more does nothing before the
     * first page has loaded.
     */
    private int pageCount = 0;
    /**
     * True when no load-more request is pending. loadMoredata sets it false after sending a
     * request, and both response callbacks set it true again.
     */
    private boolean isLoading = true;
    private String msgState = "";
    private String mMsgId;
    private String mTitle;
    private String APIURL;//获取接口
    private String code;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_msg;
    }

    @Override
    protected void findViews() {
        mSwipeRefrssh= (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefrssh.setOnRefreshListener(this);
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefrssh.setColorSchemeResources(R.color.base_color,R.color.question_green,R.color.red);
        mRecyclerViewMsg= (AutoLoadRecyclerView) findViewById(R.id.recycler_view);

        mLayoutManager = new LinearLayoutManager(this);
         //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        mRecyclerViewMsg.setHasFixedSize(true);
        mRecyclerViewMsg.setLayoutManager(mLayoutManager);
        //解决界面卡顿问题
        mRecyclerViewMsg.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        mRecyclerViewMsg.setItemAnimator(new DefaultItemAnimator());
        // The recycler calls this when the user scrolls to the end while load-more is enabled.
        mRecyclerViewMsg.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();
            }
        });
        // Posted so the spinner is switched on after the current setup pass; the first response
        // turns it off.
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
        if (intent != null) {
            this.mMsgId = intent.getStringExtra("MsgClassifyId");
            this.mTitle = intent.getStringExtra("MsgClassifyName");
            this.code=intent.getStringExtra("code");
            this.APIURL=intent.getStringExtra("APIURL");
        }
        this.setTitle(mTitle);
        // mPushMsgCenterList is still null here, so the adapter starts with no rows and the footer
        // is hidden.
        myMessageAdapter=new MsgJxNewAdapter(this,mPushMsgCenterList);
        myMessageAdapter.setViewItemClick(this);
        myMessageAdapter.setShowFooter(false);
        mRecyclerViewMsg.setAdapter(myMessageAdapter);
        getPushMsgInfo();

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getPushMsgInfo();
    }

    /**
     * Shows the spinner again and re-requests the current pageIndex, which is not reset here.
     */
    @Override
    public void reLoad() {
        //重新加载
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
        getPushMsgInfo();

    }

    /**
     * Requests page pageIndex from APIURL. The result replaces or extends the list, or shows the
     * load-fail view for an empty result, a parse error or a network failure.
     */
    private void getPushMsgInfo() {
        // relLoadFail may be null, so it is only hidden when it exists.
        if (relLoadFail!=null){
            relLoadFail.setVisibility(View.GONE);
        }
        Map<String,String> map=new HashMap<>();
        map.put("pageIndex",pageIndex+"");
        // Must stay equal to pageNum below; otherwise pageCount would no longer match the pages
        // the server returns.
        map.put("pageSize","15");
        AsyRequestData.post(APIURL, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                // The UI reset is posted so it runs on the view's thread. It also clears the
                // load-more guard whatever the response holds.
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
                try {
                    JSONObject json = new JSONObject(response.toString());
                    String resultCode = json.getString("code");
                    String message = json.getString("message");
                    String data = json.getString("data");
                    String result = "";
                    List<PushJXMsgBean> list = null;
                    // Only code "0" is handled; any other code just stops the spinner and leaves
                    // the list unchanged.
                    if (resultCode.equals("0")) {
                        if (data != null) {
                            JSONObject resultJson = new JSONObject(data);
                            result = resultJson.getString("Result");
                            int total = resultJson.getInt("Total");
                            //每页显示数量15
                            int pageNum = 15;
                            // Rounds Total up to whole pages of 15. For example, Total 31 gives
                            // 31/15 = 2 with remainder 1, so pageCount is 3; Total 30 gives
                            // exactly 2.
                            pageCount = total / pageNum;
                            int mod = total % pageNum;
                            if (mod != 0) {
                                pageCount++;
                            }
                        }
                        list = GsonUtils.fromOnlyJsonList(
                                result, PushJXMsgBean.class);
                        if (list != null && list.size() > 0) {
                            // Page 1 (first load, refresh or event) drops the old rows and takes
                            // the new list. Later pages append, which is only reachable after page
                            // 1 has set the list.
                            if (pageIndex == 1) {
                                if (mPushMsgCenterList != null) {
                                    mPushMsgCenterList.clear();
                                }
                                mPushMsgCenterList = list;
                            } else {
                                mPushMsgCenterList.addAll(list);
                            }
                            // The footer and load-more stay on only while pages remain. With
                            // pageCount 3, page 2 keeps them on; page 3, or a single page, turns
                            // them off.
                            if (pageCount != 0 && pageIndex != pageCount && pageCount > 1) {
                                myMessageAdapter.setShowFooter(true);
                                mRecyclerViewMsg.setLoadMoreEnble(true);
                            } else {
                                myMessageAdapter.setShowFooter(false);
                                mRecyclerViewMsg.setLoadMoreEnble(false);
                            }
                            myMessageAdapter.setListDatas(mPushMsgCenterList);
                        } else {
                            // An empty page, including an empty later page, clears every row and
                            // shows the "no messages yet" view.
                            mRecyclerViewMsg.setVisibility(View.VISIBLE);
                            initLoadFail(1, "亲，您还没有收到消息哦~");
                            relLoadFail.setVisibility(View.VISIBLE);
                            if (mPushMsgCenterList!=null){
                                mPushMsgCenterList.clear();
                            }
                            myMessageAdapter.setShowFooter(false);
                            myMessageAdapter.notifyDataSetChanged();
                        }
                    }
                }catch (Exception e){
                    // Any exception, such as a missing "code", "message", "data", "Result" or
                    // "Total" key or bad JSON, shows the exception text in the load-fail view.
                    initLoadFail(1, e.toString());
                    relLoadFail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String error) {
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = true;
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerViewMsg.loadFinish(false);
                    }
                });
                // Type 2 with a "please reload" text, as opposed to type 1 for empty or parse
                // errors.
                initLoadFail(2, "加载失败，请重新加载！");
                relLoadFail.setVisibility(View.VISIBLE);
            }
        });
    }


    private void loadMoredata(){
        // Proceeds only when no load-more is pending and more pages exist. Otherwise it just shows
        // a "please wait" toast, which is also shown when pageIndex has reached pageCount.
        if (isLoading && pageIndex<pageCount){
            pageIndex++;
            getPushMsgInfo();
            PromtTools.showToast(this, "开始加载更多！");
            isLoading=false;
        }else {
            PromtTools.showToast(this, "哎呀,正在加载更多，请稍等！");
        }

    }

    /**
     * 更新消息推送
     * */
    private void serverreadMsgToltal() {
        Map<String,String> map=new HashMap<>();
        map.put("jgid", PreferenceUtils.getJgid());
        map.put("uid",PreferenceUtils.getXybh());
        AsyRequestData.get(GlobalParameter.JxEmsUrl + "/smsapi/UpdatePushSmsZTAll?"
                , map, new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            String resultCode = json.getString("code");
                            String message = json.getString("message");
                            if (resultCode.equals("0")){

                            }
                        }catch (Exception e){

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
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPause(this);
        // Posted on every stop, including when WebviewActivity opens on top, so subscribers get
        // "msgHide" each time this screen leaves view.
        EventBusMsg msg=new EventBusMsg();
        msg.setMsg("msgHide");
        EventBus.getDefault().post(msg);
        //清除推送
        JpushUtils.clearMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onItemClick(PushJXMsgBean pushMsgCategory, int position, int clickType) {
        // 200 is the only click type the adapter reports; it opens the item's Url with its Title.
        if (clickType == 200){
            Intent intent = new Intent(MsgJxActivityNew.this, WebviewActivity.class);
            intent.putExtra("title", pushMsgCategory.Title);
            intent.putExtra("url", pushMsgCategory.Url);
            startActivity(intent);
        }
    }
    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg event) {
        String msg = event.getMsg();
        if (!TextUtils.isEmpty(msg)){
            // Another component can post "PushMsgCenterActivity" to re-request the current
            // pageIndex.
            if (msg.equals("PushMsgCenterActivity")){
                getPushMsgInfo();
            }
        }

    }
}
