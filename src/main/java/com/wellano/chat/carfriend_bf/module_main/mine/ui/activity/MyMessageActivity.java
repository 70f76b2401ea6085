/*
 * Shows the signed-in user's messages as a paged list that supports pull-to-refresh and load-more.
 * Every page is requested through MsgListPresenter, and its callbacks (receiveMsgList, reLogin and
 * clearResult) update the list and the paging state. pageIndex, pageCount, isLoading and
 * loadMoreFailed are shared between loadMoredata and those callbacks: a load-more sets isLoading
 * to false until a callback sets it back, and a failed page is asked for again rather than
 * skipped. Refresh resets to page 1, so the next non-empty result replaces the list instead of
 * being appended to it. Clearing goes through a confirmation dialog before presenter.clearMsg is
 * called, and tapping an item of type 200 opens the post detail screen.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.MyMessageInfo;
import com.wellano.chat.carfriend_bf.module_main.bean.MyMsgDataBean;
import com.wellano.chat.carfriend_bf.module_main.clubdrive.ui.activity.PostDetailActivity;
import com.wellano.chat.carfriend_bf.module_main.login.LoginUtil;
import com.wellano.chat.carfriend_bf.module_main.mine.contract.MsgListContract;
import com.wellano.chat.carfriend_bf.module_main.mine.presenter.MsgListPresenter;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.adapter.MyMessageAdapter;
import com.wellano.chat.carfriend_bf.module_main.push.JpushUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMessageActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyMessageAdapter.RecyclerViewItemClick, MsgListContract.ViewInter {
    /**
     * Used as the page name for MobclickAgent.onPageStart in onResume and onPageEnd in onDestroy.
     */
    private String TAG = "MyMessageActivity";
    private SwipeRefreshLayout mSwipeRefrssh;
    private AutoLoadRecyclerView mRecyclerViewMsg;
    private LinearLayoutManager mLayoutManager;
    private MyMessageAdapter myMessageAdapter;
    /**
     * Stays null until the first non-empty page arrives; page 1 then points it at the result list,
     * and later pages append to it.
     */
    private List<MyMessageInfo> myMessageInfoList;
    private MsgListPresenter presenter;
    /**
     * 是否可以加载更多
     */
    private boolean isLoading = true;
    /**
     * 当前页
     */
    private int pageIndex = 1;

    /**
     * 总页数
     */
    private int pageCount;
    /**
     * 上一次加载更多是否失败
     */
    private boolean loadMoreFailed;
    /**
     * Built lazily by showClearDialog and set back to null on dismiss, so each clear request gets
     * a fresh dialog.
     */
    private DoubleButtonDialog doubleButtonDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.my_massage_layout;
    }

    @Override
    protected void findViews() {
        mSwipeRefrssh = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // The activity itself handles the swipe gesture, in onRefresh.
        mSwipeRefrssh.setOnRefreshListener(this);
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefrssh.setColorSchemeResources(R.color.base_color, R.color.question_green,
                R.color.red);
        //recyView
        mRecyclerViewMsg = (AutoLoadRecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        // 固定RecyclerView的大小可以提高性能，前提是你知道Adapter内容的改变不会更改RecyclerView的大小
        mRecyclerViewMsg.setHasFixedSize(true);
        // 设置LayoutManager
        mRecyclerViewMsg.setLayoutManager(mLayoutManager);
        // 滚动时暂停图片加载
        mRecyclerViewMsg.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        // recyclerview动画
        mRecyclerViewMsg.setItemAnimator(new DefaultItemAnimator());

        // Scroll-triggered loads go through loadMoredata, which decides whether a request is
        // actually sent.
        mRecyclerViewMsg.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();
            }
        });
    }

    @Override
    protected void init() {
        // The presenter must exist before the first getMyMessagePost call at the end of init.
        presenter = new MsgListPresenter(this);
        setTitle("驾考圈消息");
        setRightText("清空");
        setmRightIconShow(false);
        setRightTextListener(this);
        //adapter
        myMessageAdapter = new MyMessageAdapter(this, myMessageInfoList);
        // The adapter was created while myMessageInfoList is still null; rows arrive later through
        // setListDatas.
        myMessageAdapter.setViewItemClick(this);
        mRecyclerViewMsg.setAdapter(myMessageAdapter);
        // The spinner is switched on through post, so it runs from the view's message queue after
        // this setup rather than in the middle of it.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
        //获取数据
        getMyMessagePost(pageIndex + "");
    }

    @Override
    public void onClick(View v) {
        // R.id.title_other is the only id handled here; with a null or empty list the user gets
        // only a toast.
        switch (v.getId()) {
            case R.id.title_other:
                if (myMessageInfoList != null && myMessageInfoList.size() > 0) {
                    showClearDialog("温馨提示", "确定清空所有消息吗？");
                } else {
                    PromtTools.showToast(MyMessageActivity.this, "您暂无消息哦！");
                }

                break;
        }
    }

    /**
     * 清空
     *
     * @param title
     * @param msg
     */
    private void showClearDialog(String title, String msg) {
        if (doubleButtonDialog == null) {
            doubleButtonDialog = DoubleButtonDialog.getInstance(MyMessageActivity.this);
        }
        // Title, message and both listeners are applied on every call, even when the dialog
        // instance is reused.
        doubleButtonDialog.setTitle(title).setMessage(msg);
        doubleButtonDialog.setOkLeft("取消").setOkRight("确定");
        doubleButtonDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                doubleButtonDialog.dismiss();
            }
        });
        doubleButtonDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                doubleButtonDialog.dismiss();
                // The empty-state view is shown straight after clearMsg is requested, without
                // waiting for clearResult.
                presenter.clearMsg();
                initLoadFail(1, "亲，您还没有收到消息哦~");
                relLoadFail.setVisibility(View.VISIBLE);
            }

        });
        // Nulling the field here makes the next showClearDialog call build a new dialog.
        doubleButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                doubleButtonDialog.dismiss();
                doubleButtonDialog = null;
            }
        });
        doubleButtonDialog.show();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // With pageIndex back at 1, receiveMsgList replaces the list. isLoading and loadMoreFailed
        // are left as they are.
        pageIndex = 1;
        // 获取数据
        getMyMessagePost(pageIndex + "");
    }

    /**
     * 获取消息数据
     */
    private void getMyMessagePost(String pageIndex) {
        // Hides any failure or empty-state view before each request, so it does not stay on screen
        // over new data.
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        presenter.getMsgList(pageIndex);
    }

    /**
     * 加载更多
     */
    private void loadMoredata() {
        // 避免连续点击
        if (isLoading && (pageIndex < pageCount || loadMoreFailed)) {
            // pageIndex goes up before the request and is not rolled back if the request fails. A
            // later reLoad or load-more therefore asks for that same page again.
            if (!loadMoreFailed) {
                pageIndex++;
            }
            // Example: with pageIndex 2 and pageCount 3, page 3 is requested. If that request
            // fails, receiveMsgList sets loadMoreFailed, and the next call asks for page 3 again
            // without incrementing.
            loadMoreFailed = false;
            getMyMessagePost(pageIndex + "");
            PromtTools.showToast(MyMessageActivity.this, "开始加载更多！");
            // Stays false until receiveMsgList or reLogin sets it back to true, so scrolls in the
            // meantime fall into the else branch.
            isLoading = false;
        } else {
            // Reached both while a request is pending and when every page has already been loaded.
            PromtTools.showToast(MyMessageActivity.this, "哎呀,正在加载更多，请稍等！");
        }

    }

    /**
     * Requests the current pageIndex again, which after a failed load-more is the page that
     * failed; a success on a page above 1 is appended.
     */
    @Override
    public void reLoad() {
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
        //获取数据
        getMyMessagePost(pageIndex + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start is paired with onPageEnd in onDestroy, while the duration call is paired
        // with onPause in onStop.
        MobclickAgent.onPageStart(TAG); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onStop() {
        super.onStop();
        MobclickAgent.onPause(this);
        // Each time the activity stops it posts a "msgHide" EventBusMsg on the default bus and
        // calls JpushUtils.clearMsg.
        EventBusMsg msg = new EventBusMsg();
        msg.setMsg("msgHide");
        EventBus.getDefault().post(msg);
        JpushUtils.clearMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(TAG);
        if (presenter != null) {
            // The presenter is detached so that its callbacks stop reaching this activity once it
            // is destroyed.
            presenter.onDetach();
        }
    }

    /**
     * adapter的点击事件
     *
     * @param info
     * @param position
     * @param type     type=200帖子详情
     */
    @Override
    public void onItemClick(MyMessageInfo info, int position, int type) {
        // Only type 200 is acted on. It passes info.POSTSID under the key "post_id_intent"; other
        // types are ignored.
        if (type == 200) {
            Intent intent = new Intent(MyMessageActivity.this, PostDetailActivity.class);
            intent.putExtra("post_id_intent", info.POSTSID);
            startActivity(intent);
        }
    }

    /**
     * 消息数据获取结果
     *
     * @param result
     * @param msgDataBean
     */
    @Override
    public void receiveMsgList(boolean result, MyMsgDataBean msgDataBean) {
        // Both the spinner and the load-more footer are stopped whatever the outcome of the
        // request.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(false);
                mRecyclerViewMsg.loadFinish(false);
            }
        });
        if (result) {
            // A successful response with no rows shows the type-1 empty state for any page,
            // including a load-more page.
            if (msgDataBean != null && msgDataBean.Result.size() > 0) {
                if (pageIndex == 1) {
                    if (myMessageInfoList != null) {
                        // The old list object is emptied before the field is pointed at the new
                        // result list.
                        myMessageInfoList.clear();
                    }
                    myMessageInfoList = msgDataBean.Result;
                } else {
                    myMessageInfoList.addAll(msgDataBean.Result);
                }
                if (msgDataBean.Total != null) {
                    // Total is used as the page count. Example: with Total "3", load-more stays
                    // enabled on pages 1 and 2 and is disabled once pageIndex reaches 3; with "0"
                    // or "1" it is disabled at once.
                    pageCount = Integer.parseInt(msgDataBean.Total);
                    if (pageCount == 0 || pageIndex == pageCount || pageCount <= 1) {
                        mRecyclerViewMsg.setLoadMoreEnble(false);
                    } else {
                        mRecyclerViewMsg.setLoadMoreEnble(true);
                    }
                }
                myMessageAdapter.setListDatas(myMessageInfoList);
                // A successful page clears any pending retry and allows the next load-more.
                loadMoreFailed = false;
                isLoading = true;
            } else {
                initLoadFail(1, "亲，您还没有收到消息哦~");
                relLoadFail.setVisibility(View.VISIBLE);
            }
        } else {
            // A failure marks loadMoreFailed only if it was already set or a load-more was pending
            // (isLoading false). A failed refresh of page 1 therefore does not trigger a retry
            // through loadMoredata.
            loadMoreFailed = loadMoreFailed || !isLoading;
            isLoading = true;
            // Type 2 is used for load failures, whereas type 1 is used for the empty-message
            // states.
            initLoadFail(2, "加载失败，请重新加载！");
            relLoadFail.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 传入的token异常，重新登录
     *
     * @param result
     * @param info
     */
    @Override
    public void reLogin(boolean result, String info) {
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                // Unlike in receiveMsgList, isLoading is reset inside the posted Runnable rather
                // than directly.
                isLoading = true;
                // 刷新结束后
                mSwipeRefrssh.setRefreshing(false);
                mRecyclerViewMsg.loadFinish(false);
            }
        });
        if (result) {
            //token异常 重新登录
            loadMoreFailed = loadMoreFailed || !isLoading;
            // A silent re-login is tried only when a user id is stored, using the stored name and
            // password; on success the current pageIndex is requested again.
            if (!TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                LoginUtil.newLogin(PreferenceUtils.getUserName(), PreferenceUtils.getUserPassWord(), MyMessageActivity.this, new LoginUtil.GetInfoListener() {
                    @Override
                    public void success(String json) {
                        getMyMessagePost(pageIndex + "");
                    }

                    @Override
                    public void failure(String json) {
                        initLoadFail(2, "加载失败，请重新加载！");
                        relLoadFail.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                initLoadFail(2, "加载失败，请重新加载！");
                relLoadFail.setVisibility(View.VISIBLE);
            }
        } else {
            // When result is false, the server's info text is shown as a type-1 empty state.
            initLoadFail(1, info);
            relLoadFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 清空结果回调处理
     *
     * @param code
     * @param msg
     */
    @Override
    public void clearResult(String code, String msg) {
        // The server message is always shown; only code "0" empties the list and disables
        // load-more.
        PromtTools.showToast(MyMessageActivity.this, msg);
        if (code.equals("0")) {
            myMessageInfoList.clear();
            myMessageAdapter.setListDatas(myMessageInfoList);
            mRecyclerViewMsg.setLoadMoreEnble(false);
        }

    }
}
