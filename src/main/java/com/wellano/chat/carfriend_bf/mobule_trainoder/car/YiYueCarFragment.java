/*
 * Shows a paged list of booking records fetched from a server, with pull-to-refresh,
 * scroll-to-load-more and cancelling of single bookings. The view is built once: the train type is
 * read from the arguments, and the first request is delayed until the fragment is both prepared
 * and visible. Each request goes through sendYiYueList, which fills one shared list that the
 * adapter also holds. The same method works out the page count from the server total and switches
 * load-more on or off. The fields pageIndex, pageCount and isLoading are shared by refresh,
 * load-more and the response callbacks. A confirmed cancel sends a delete request, reloads page
 * one and posts an EventBus event.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.car;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppVertifyDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.NoAlphaItemAnimator;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_bf.mobule_trainoder.R;
import com.wellano.chat.carfriend_bf.mobule_trainoder.bean.YiYueJiluInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own refresh listener and as the adapter's item-click callback, so pull-to-refresh
 * and cancel taps come straight back into this class.
 */
public class YiYueCarFragment extends StatedFragment implements SwipeRefreshLayout.OnRefreshListener, YiYueCarAdapter.OnQXItemClick {

    /**
     * Sent as the xllx request parameter; it stays empty when the fragment has no arguments.
     */
    private String trainType = "";//课训类型
    /**
     * Set only after the view and adapter exist, so lazyLoad cannot touch null views.
     */
    private boolean isPrepared;
    /**
     * Set true only after a successful response with at least one record, so an empty or failed
     * first load lets lazyLoad try again.
     */
    private boolean mHasLoadedOnce;//是否已加载过数据
    private View rootView;
    private Activity mActivity;
    // UI
    private SwipeRefreshLayout mSwipeRefrssh;
    private AutoLoadRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private YiYueCarAdapter mYiYueCarAdapter;
    /**
     * One-based page number, sent to the server as a string and compared with pageCount to decide
     * whether more pages exist.
     */
    private int pageIndex = 1;
    private int pageSize = 100; // 每页的item条数
    /**
     * Set false by loadMoredata once a request is sent, and set back to true in both response
     * callbacks; loadMoredata and onRefresh return early while it is false, which drops duplicate
     * requests.
     */
    private boolean isLoading = true; //是否加载完成
    /**
     * Derived from the server's Total by rounding up Total divided by pageSize.
     */
    private int pageCount; // 总的分页数量

    /**
     * The adapter is given this same list instance, so clearing or appending here changes what it
     * shows after a notify or setListDatas.
     */
    private List<YiYueJiluInfo> yiyueLists;
    AppVertifyDialog verifyDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is cached, so inflating, wiring the views and the first lazyLoad happen only
        // the first time the view is created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.yiyue_child_layout, null);
            initView();
            if (getArguments() != null) {
                trainType = getArguments().getString("trainType");
            }
            isPrepared = true;
            lazyLoad();
        }

        // A cached rootView may still be attached to its old parent, and Android throws if a view
        // that already has a parent is added again, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        Log.e("classifyId", "====" + trainType);
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is built, the fragment is visible and no successful load has
        // happened yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Posted so the spinner starts after the layout has been attached.
        mSwipeRefrssh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefrssh.setRefreshing(true);
            }
        });
        // The Timer runs on a background thread, so after 500 ms it switches to the UI thread
        // because sendYiYueList updates views; if the fragment has been detached, getActivity is
        // null and nothing is sent.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                //需要在UI线程执行
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendYiYueList(pageIndex + "");
                        }
                    });
                }
            }
        }, 500);
    }

    /**
     * Stops the refresh spinner when the fragment is hidden, so it does not keep spinning if the
     * user leaves mid-load.
     */
    @Override
    protected void onInvisible() {
        super.onVisible();
        if (mSwipeRefrssh != null) {
            mSwipeRefrssh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefrssh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Must run before any request is made, because sendYiYueList and its callbacks use
     * mSwipeRefrssh, mRecyclerView and mYiYueCarAdapter without null checks.
     */
    private void initView() {
        //设置刷新时动画的颜色
        mSwipeRefrssh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        mSwipeRefrssh.setColorSchemeResources(R.color.green,
                R.color.yellow, R.color.red);
        mSwipeRefrssh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefrssh.setOnRefreshListener(this);
        //初始化recycleview
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator()); // 设置Item动画
        if (yiyueLists == null) {
            yiyueLists = new ArrayList<>();
        }
        mYiYueCarAdapter = new YiYueCarAdapter(getActivity(), yiyueLists);
        mYiYueCarAdapter.setQXItemClick(this);
        // The footer stays hidden until a response shows there is more than one page.
        mYiYueCarAdapter.setShowFooter(false);
        mRecyclerView.setAdapter(mYiYueCarAdapter);
        // 设置滚动时的加载方式
        mRecyclerView.setOnPauseListenerParams(ImageLoader.getInstance(), true, true);
        // Scroll-to-end calls loadMoredata, which applies the isLoading and page-count guards.
        mRecyclerView.setLoadMoreListener(new AutoLoadRecyclerView.onLoadMoreListener() {
            @Override
            public void loadMore() {
                loadMoredata();
            }
        });

    }

    //约车记录request
    private void sendYiYueList(final String pageIndex) {
        // Offline path: it stops the spinner, shows the fail view with type 2 and the reconnect
        // message, and refreshes the adapter. It then returns without sending a request.
        if (!DeviceUtils.isNetWorkAvailable(Utils.getContext())) {
            mSwipeRefrssh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefrssh.setRefreshing(false);
                }
            });
            if (this.pageIndex == 0 && yiyueLists.size() > 0) {
                yiyueLists.clear();
            }
            initFailView(rootView, 2, "网络没有链接,请重新加载");
            relLoadFail.setVisibility(View.VISIBLE);
            mYiYueCarAdapter.setShowFooter(false);
            mYiYueCarAdapter.setListDatas(yiyueLists);
            mYiYueCarAdapter.notifyDataSetChanged();

            return;
        }
        // Any earlier fail view is hidden before a new request, because relLoadFail may not exist
        // yet on the first call.
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        // Query parameters: page number and size, the stored xybh value and the train type as
        // xllx.
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize + "");
        params.put("xybh", PreferenceUtils.getXybh());
        params.put("xllx", trainType);

        String url = PreferenceUtils.getBookUrl() + "/KM2/GetXyXlDetails?";
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String string) {
                // The spinner is stopped and the load-more control is reset for every response,
                // whatever its result code.
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefrssh.setRefreshing(false);
                        mRecyclerView.loadFinish(false); // 更改加载控件的状态
                    }
                });
                isLoading = true;
                try {

                    JSONObject obj = new JSONObject(string);
                    String data = obj.getString("data");
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // A code of "0" means records were returned. If data is empty, result and
                    // Total stay null and no records are added.
                    if ("0".equals(code)) {
                        String result = null;
                        String Total = null;
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject dataobj = new JSONObject(data);
                            result = dataobj.getString("Result");
                            Total = dataobj.getString("Total");
                        }
                        List<YiYueJiluInfo> yilists = GsonUtils.fromOnlyJsonList(result, YiYueJiluInfo.class);
                        if (yilists != null && yilists.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // Page one replaces the whole list, as on first load, refresh or after
                            // a cancel. Later pages are appended.
                            if (YiYueCarFragment.this.pageIndex == 1) {
                                if (YiYueCarFragment.this.yiyueLists != null) {
                                    YiYueCarFragment.this.yiyueLists.clear();
                                }
                                YiYueCarFragment.this.yiyueLists.addAll(yilists);
                            } else {
                                YiYueCarFragment.this.yiyueLists.addAll(yilists);
                            }
                            if (!TextUtils.isEmpty(Total)) {
                                // Rounds up. For example, Total 250 with pageSize 100 gives 250 /
                                // 100 = 2, remainder 50, so pageCount is 3. Total 200 gives
                                // exactly 2.
                                int remainder = Integer.parseInt(Total) % (YiYueCarFragment.this.pageSize);
                                YiYueCarFragment.this.pageCount = Integer.parseInt(Total) / (YiYueCarFragment.this.pageSize);
                                if (remainder != 0) {
                                    YiYueCarFragment.this.pageCount = YiYueCarFragment.this.pageCount + 1;
                                }
                                // Load-more and the footer are on only when there are several
                                // pages and the current one is not the last. For example, with
                                // pageCount 3, page 1 enables them and page 3 disables them. When
                                // Total is empty this block is skipped and the earlier setting
                                // stays.
                                if (YiYueCarFragment.this.pageCount != 0 && YiYueCarFragment.this.pageIndex != YiYueCarFragment.this.pageCount && YiYueCarFragment.this.pageCount > 1) {
                                    mRecyclerView.setLoadMoreEnble(true);
                                    mYiYueCarAdapter.setShowFooter(true);

                                } else {
                                    mRecyclerView.setLoadMoreEnble(false);
                                    mYiYueCarAdapter.setShowFooter(false);
                                }
                            }

                            // Passes the shared list back to the adapter so it redraws with the
                            // merged records.
                            mYiYueCarAdapter.setListDatas(YiYueCarFragment.this.yiyueLists);
                            mHasLoadedOnce = true;
                            isLoading = true;
                        } else {
                            // A successful code with no records shows the type 1 fail view with
                            // the no-records text and hides the list.
                            initFailView(rootView, 1, "暂无约车记录");
                            mRecyclerView.setVisibility(View.GONE);
                            if (relLoadFail != null) {
                                relLoadFail.setVisibility(View.VISIBLE);
                            }
                            mRecyclerView.loadFinish(false);
                        }

                    } else if ("111".equals(code)) {
                        //验证码弹窗
                        showVerify(message);
                    } else {
                        // Any other code shows the server's message in the fail view and hides the
                        // list.
                        initFailView(rootView, 1, message);
                        mRecyclerView.setVisibility(View.GONE);
                        if (relLoadFail != null) {
                            relLoadFail.setVisibility(View.VISIBLE);
                        }
                        mRecyclerView.loadFinish(false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // On a network or request failure, load-more is unblocked and the error text is
                // shown. The current list is left as it is.
                isLoading = true;
                initFailView(rootView, 1, error);
                if (relLoadFail != null) {
                    relLoadFail.setVisibility(View.VISIBLE);
                }
                mSwipeRefrssh.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefrssh.setRefreshing(false);
                    }
                });
            }
        });
    }

    /**
     * 验证码弹出
     */
    protected void showVerify(String information) {
        // Builds a dialog that cannot be dismissed, with its cancel button hidden; confirm submits
        // the entered code through the dialog itself.
        verifyDialog = new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(information);
        verifyDialog.setDimiss(false);
        verifyDialog.setDoubleBtnListener(new AppVertifyDialog.DoubleBtnListener() {

            @Override
            public void onConfirm() {
                verifyDialog.submitVerifyCode(new AppVertifyDialog.SubmitListerner() {

                    @Override
                    public void verifySuccess() {

                    }

                    @Override
                    public void verifyFailed() {

                    }
                });
            }

            @Override
            public void onCancle() {
                verifyDialog.dismiss();
            }
        });
        verifyDialog.hideCancleBtn();
        verifyDialog.show();
    }


    /**
     * 加载更多
     */
    private void loadMoredata() {
        // 过滤多次上拉加载更多
        if (!isLoading) {
            return;
        }
        // Moves on to the next page only while pages remain. For example, with pageCount 3, calls
        // at page 1 and page 2 request pages 2 and 3, and after that nothing is sent.
        if (pageIndex < pageCount) {
            pageIndex++;
            sendYiYueList(pageIndex + "");
            // Set after sending so that further scroll events are ignored until a callback sets it
            // back to true.
            isLoading = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached rootView so a later onCreateView can reuse it. Any exception,
        // including one from a view with no parent, is caught and ignored.
        try {
            if (rootView != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) { //如果正在加载...
            return;
        }
        // A refresh always restarts at page one, so the response replaces the list rather than
        // appending to it.
        pageIndex = 1;
        //重新请求网络
        sendYiYueList(pageIndex + "");
    }

    @Override
    public void onQXClick(final YiYueJiluInfo yiYueJiluInfo, int position, int type) {
        // Only acts when the click type is 133 and the record's getXlzt value is "1"; any other
        // click is ignored.
        if (type == 133 && yiYueJiluInfo.getXlzt().equals("1")) {
            String dateString = null;
            // The yyrq value is turned into a Date and formatted with Chinese year, month and day
            // units for the request parameter.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            Date date = new Date(yiYueJiluInfo.getYyrq());
            dateString = format.format(date);
            String xnsdName = yiYueJiluInfo.getXnsdName();
            // The dialog text shows the raw yyrq value, while the cancel parameter is a dot-joined
            // string of xxzh, jlcbh, the formatted date and xnsd, ending with a trailing dot.
            showCancelDialog("场内编号:" + yiYueJiluInfo.getCnbh() + "\n日期:" + yiYueJiluInfo.getYyrq() + "\n" +
                    " 时段:" + xnsdName + "  ", PreferenceUtils.getXxzh() + "." + yiYueJiluInfo.getJlcbh() + "." + dateString + "." + yiYueJiluInfo.getXnsd() + ".");

        }
    }

    /**
     * 提示对话框
     */
    private void showCancelDialog(String message, final String params) {
        // The left button closes the dialog and keeps the booking; only the right button sends the
        // cancel.
        final DoubleButtonDialog tipDialog = DoubleButtonDialog.getInstance(getActivity());
        tipDialog.setOkRight("确定要取消").setTitle("亲，您确定要取消该预约吗？").setOkLeft("先不取消了").setMessage(message);
        tipDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The cancel request is started before dismissing, and its result is reported
                // later by toast.
                cancleBook(params);
                tipDialog.dismiss();
            }
        });
        tipDialog.show();
    }

    //取消约车记录request
    private void cancleBook(String params) {
        // Sends the dot-joined params string together with the stored xxzh value.
        String url = PreferenceUtils.getBookUrl() + "/KM2/ClyyDelete?";
        Map<String, String> map = new HashMap<String, String>();
        map.put("params", params);
        map.put("xxzh", PreferenceUtils.getXxzh());
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String string) {
                try {
                    JSONObject json = new JSONObject(string);
                    String code = json.getString("code");
                    String message = json.getString("message");
                    if ("0".equals(code)) {
                        PromtTools.showToast(YiYueCarFragment.this.getActivity(), "取消成功");
                        // After a successful cancel the first page is reloaded, and the
                        // "yiyuequxiao" string event is posted so that other EventBus subscribers
                        // can react.
                        pageIndex = 1;
                        sendYiYueList(pageIndex + "");
                        EventBus.getDefault().post("yiyuequxiao");
                    } else {
                        PromtTools.showToast(YiYueCarFragment.this.getActivity(), message);
                    }

                } catch (Exception e) {
                    // Any error while parsing the response, including a missing code or message
                    // key, shows the generic network error toast.
                    PromtTools.showToast(YiYueCarFragment.this.getActivity(), R.string.net_error);
                }
            }

            @Override
            public void onFailure(String error) {
                // A request failure shows the error text as a toast and leaves the list unchanged.
                PromtTools.showToast(YiYueCarFragment.this.getActivity(), error);
            }
        });
    }
}
