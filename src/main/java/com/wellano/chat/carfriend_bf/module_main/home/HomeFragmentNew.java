/*
 * Builds the home screen fragment. It inflates the layout and checks connectivity once. It then
 * fires four independent HTTP requests, whose callbacks fill the banner, the countdown and
 * auto-scrolling course strip, the two-column course grid, the news list and an optional
 * unrated-training dialog. A single Handler drives two self-reposting loops: a one-second
 * countdown that decrements the shared field between, and a 40 ms horizontal scroll that stops
 * once between reaches zero, so setLastTime must run before initScroll. Pull-to-refresh repeats
 * the news and course requests, and adapters are created on first data and only refilled
 * afterwards. EventBus messages toggle the message badge and persist its state in preferences.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.StringUtils;
import com.wellano.chat.carfriend_bf.lib_common.view.NoScrollGridView;
import com.wellano.chat.carfriend_bf.lib_common.view.banner.ConvenientBanner;
import com.wellano.chat.carfriend_bf.lib_common.view.banner.holder.CBViewHolderCreator;
import com.wellano.chat.carfriend_bf.lib_common.view.banner.listener.OnItemClickListener;
import com.wellano.chat.carfriend_bf.lib_common.view.pullableview.FullyGridLayoutManager;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.bean.BannerAd;
import com.wellano.chat.carfriend_bf.module_main.bean.BannerAdItem;
import com.wellano.chat.carfriend_bf.module_main.bean.BannerImgHolderView;
import com.wellano.chat.carfriend_bf.module_main.bean.CourseType;
import com.wellano.chat.carfriend_bf.module_main.bean.HomeInformation;
import com.wellano.chat.carfriend_bf.module_main.bean.HomePjBean;
import com.wellano.chat.carfriend_bf.module_main.home.adapter.AutoScrollAdapter;
import com.wellano.chat.carfriend_bf.module_main.home.adapter.HomeChooseAdapter;
import com.wellano.chat.carfriend_bf.module_main.home.adapter.TodayNewsAdapter;
import com.wellano.chat.carfriend_bf.module_main.push.PushMsgCenterActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Extends StatedFragment and acts as the click listener for the message icon and both see-more
 * views.
 */
public class HomeFragmentNew extends StatedFragment implements View.OnClickListener {
    private View rootView;
    private static final String TAG = "HomeFragmentNew";
    /**
     * Remaining countdown in milliseconds. It is set from the server, decremented by the countdown
     * loop, and read by initScroll and the scroll loop to decide when to stop.
     */
    private long between;
    /**
     * Both the countdown and scroll runnables are posted to this handler, and all of them are
     * removed in onDestroyView.
     */
    Handler handler = new Handler();
    private RelativeLayout courseTitleLayout;
    private RecyclerView autoScrolRecycle;
    private RecyclerView chooseRecycle;
    private AutoScrollAdapter scrollAdapter;
    private HomeChooseAdapter chooseAdapter;
    private NoScrollGridView function_grid;
    private TextView lastTime;
    /**
     * These flags stop a refresh from posting a second scroll or countdown loop while one is
     * already running; both are reset in onDestroyView.
     */
    boolean isScrolling = false;
    boolean isCounting = false;
    boolean canScrollLeft = false;
    private TextView tvMSg;

    private RecyclerView newsRecycle;
    private TodayNewsAdapter newsAdapter;
    private List<HomeInformation> newsList;
    private TextView tvSeeMoreNews;
    private ViewGroup function_rl;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout preferLayout;
    private ImageView imgRight;
    private LinearLayout lv_noInternet;
    FunctionControl mFunctionControl;
    private LinearLayout moreNews;
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    /**
     * Kept so the banner click listener can map a page position back to its item's URL.
     */
    private List<BannerAdItem> bannerAdItems;//顶部广告栏item数据
    private MainActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not MainActivity; mActivity
        // is later passed to the connectivity check.
        mActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_layout_new, null);
        // initView must run first, because FunctionControl receives function_rl and the request
        // callbacks use the views it looks up.
        initView();
        mFunctionControl = new FunctionControl(function_rl, getActivity());
        initBanner();
        getUsernoPingNum();
        // Besides attaching listeners, this also starts the news and course requests.
        setLisnner();//设置监听
        // Connectivity is checked only here, so the overlay does not change when the network later
        // comes or goes; 0x88000000 gives it a translucent black background.
        if (isNetworkConnected(mActivity)) {
            lv_noInternet.setVisibility(View.GONE);
        } else {
            lv_noInternet.setVisibility(View.VISIBLE);
            lv_noInternet.setBackgroundColor(0x88000000);
        }
        return rootView;
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    private void initView() {
        courseTitleLayout = (RelativeLayout) rootView.findViewById(R.id.courseTitleLayout);
        lv_noInternet = (LinearLayout) rootView.findViewById(R.id.home_noInternet);
        preferLayout = (LinearLayout) rootView.findViewById(R.id.preferLayout);
        imgRight = (ImageView) rootView.findViewById(R.id.right_icon);
        tvMSg = (TextView) rootView.findViewById(R.id.tv_home_msg);
        lastTime = (TextView) rootView.findViewById(R.id.lastTime);
        function_grid = (NoScrollGridView) rootView.findViewById(R.id.function_grid);
        imgRight.setImageResource(R.drawable.img_person_message);
        imgRight.setVisibility(View.VISIBLE);
        //更新提示颜色r
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        autoScrolRecycle = (RecyclerView) rootView.findViewById(R.id.autoScrolRecycle);
        chooseRecycle = (RecyclerView) rootView.findViewById(R.id.chooseRecycle);
        newsRecycle = (RecyclerView) rootView.findViewById(R.id.newsRecycle);
        moreNews = (LinearLayout) rootView.findViewById(R.id.moreNews);
        //本地获取消息提示图标状态
        String string = PreferenceUtils.getString("HomemsgShow");
        if (string == null) {
            PreferenceUtils.setString("HomemsgShow", "false");
        } else {
            if (string.equals("true")) {
                tvMSg.setVisibility(View.VISIBLE);
            } else {
                tvMSg.setVisibility(View.GONE);
            }
        }
        //轮播ConvenientBanner
        convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.home_top_rl);
        function_rl = (ViewGroup) rootView.findViewById(R.id.ll_refresh_parent);
        tvSeeMoreNews = (TextView) rootView.findViewById(R.id.tv_home_seemore);
    }

    /**
     * 设置监听
     */
    private void setLisnner() {
        imgRight.setOnClickListener(this);
        tvSeeMoreNews.setOnClickListener(this);
        moreNews.setOnClickListener(this);
        getNewsList();
        getHomeList();
        //下拉监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);//加载图标
                //加载数据
                getNewsList();
                getHomeList();
            }
        });
    }

    /**
     * 加载选项课程数据
     *
     */
    private void getHomeList() {
        // The dialog is closed on every exit path: by initChooseCourse on success, and explicitly
        // on an error code, a parse exception or a request failure.
        PromtTools.showProgressDialog(getActivity(), "正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("jgid", GlobalParameter.jgid);
        params.put("from", "app_index");
        AsyRequestData.post(GlobalParameter.xcbJavaHttp + "/xianxuehoufu/getclasstypelistapp", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {
                Logger.e(s);
                try {
                    JSONObject object = new JSONObject(s);
                    String code = JsonUtils.getStringFromJsonObj(object, "code");
                    String data = JsonUtils.getStringFromJsonObj(object, "data");
                    String message = JsonUtils.getStringFromJsonObj(object, "message");
                    // Anything other than code "0" with non-empty data is treated as a server
                    // error, and its message is shown as a toast.
                    if (!TextUtils.equals("0", code) || TextUtils.isEmpty(data)) {
                        PromtTools.showToast(getActivity(), message);
                        PromtTools.closeProgressDialog();
                        return;
                    }

                    JSONObject object2 = new JSONObject(data);
                    //倒计时毫秒数
                    String hdsysj = JsonUtils.getStringFromJsonObj(object2, "hdsysj");
                    setLastTime(hdsysj);
                    //轮播课程
                    String yhhdBxList = JsonUtils.getStringFromJsonObj(object2, "yhhdBxList");
                    List<CourseType> buls = GsonUtils.fromOnlyJsonList(yhhdBxList, CourseType.class);
                    initScroll(buls);
                    //最新必学
                    String zxBxList = JsonUtils.getStringFromJsonObj(object2, "zxBxList");
                    List<CourseType> xbs = GsonUtils.fromOnlyJsonList(zxBxList, CourseType.class);
                    initChooseCourse(xbs);
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorTip("数据解析异常！");
                    PromtTools.closeProgressDialog();
                } finally {
                    // Runs after success, the error return and exceptions alike, so the swipe
                    // spinner stops whenever a response arrives.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);//去掉加载图标
                    }
                }
            }

            @Override
            public void onFailure(String s) {
                PromtTools.closeProgressDialog();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);//去掉加载图标
                }
                showErrorTip(s);
            }
        });
    }

    /**
     * 设置倒计时
     *
     * @param hdsysj
     */
    private void setLastTime(String hdsysj) {
        // A missing countdown hides the label and leaves between unchanged.
        if (TextUtils.isEmpty(hdsysj)) {
            if (lastTime.getVisibility() == View.VISIBLE) {
                lastTime.setVisibility(View.GONE);
            }
            return;
        }
        if (lastTime.getVisibility() != View.VISIBLE) {
            lastTime.setVisibility(View.VISIBLE);
        }

        // between is updated even when a loop is already running, so a refresh resyncs the running
        // countdown to the new server value instead of starting a second loop. A negative value
        // keeps the label visible with its old text and starts nothing.
        between = Long.valueOf(hdsysj);
        if (between < 0) return;
        if (isCounting) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Splits the remaining milliseconds into days, hours, minutes and seconds.
                // Example: between = 90061000 gives day = 1, hour = 25 - 24 = 1, min = 1501 - 1440
                // - 60 = 1 and s = 90061 - 86400 - 3600 - 60 = 1.
                long day = between / (24 * 60 * 60 * 1000);
                long hour = (between / (60 * 60 * 1000) - day * 24);
                long min = ((between / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (between / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                lastTime.setText(day + "天  " + StringUtils.fix((int) hour) + ":" + StringUtils.fix((int) min) + ":" + StringUtils.fix((int) s));

                isCounting = true;//重复进入时旧的定时器不会被覆盖
                // The zero value is displayed once before the loop stops and clears isCounting,
                // which lets a later setLastTime start a new loop.
                if (between <= 0) {
                    isCounting = false;
                    return;
                }
                // Counts down one second per tick; the new value is shown on the next run one
                // second later.
                between -= 1000;
                handler.postDelayed(this, 1000);
            }
        });
    }

    /**
     * 初始化选课部分
     *
     * @param courseTypes
     */
    private void initChooseCourse(List<CourseType> courseTypes) {
        PromtTools.closeProgressDialog();
        // A null or empty list hides the course title and grid.
        if (courseTypes == null || (courseTypes != null && courseTypes.size() == 0)) {
            setCourseVisible(false);
            return;
        }
        setCourseVisible(true);
        // The grid layout manager and adapter are set up once; later responses only swap the data.
        if (chooseAdapter == null) {
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 2);
            gridLayoutManager.setAutoMeasureEnabled(true);
            chooseRecycle.setLayoutManager(gridLayoutManager);
            chooseAdapter = new HomeChooseAdapter(courseTypes);
            chooseRecycle.setAdapter(chooseAdapter);
        } else {
            chooseAdapter.setNewData(courseTypes);
        }
    }

    private void setCourseVisible(boolean courseVisible) {
        if (courseVisible) {
            courseTitleLayout.setVisibility(View.VISIBLE);
            chooseRecycle.setVisibility(View.VISIBLE);
        } else {
            courseTitleLayout.setVisibility(View.GONE);
            chooseRecycle.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化顶部滑动部分
     *
     * @param scrollDatas
     */
    private void initScroll(List<CourseType> scrollDatas) {
        // The strip is hidden when there are no items or when the countdown has already ended.
        if (scrollDatas == null || (scrollDatas != null && scrollDatas.size() == 0)) {
            hideScroll(preferLayout.isShown(), View.GONE);
            return;
        }
        if (between <= 0) {
            hideScroll(preferLayout.isShown(), View.GONE);
            return;
        }
        // hideScroll applies the visibility only when its condition is true, so the view is only
        // changed when its shown state differs from the target.
        hideScroll(!preferLayout.isShown(), View.VISIBLE);
        if (scrollAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            autoScrolRecycle.setLayoutManager(layoutManager);
            scrollAdapter = new AutoScrollAdapter(scrollDatas);
            autoScrolRecycle.setAdapter(scrollAdapter);

        } else {
            scrollAdapter.setNewData(scrollDatas);
        }

        // A scroll loop that is already posted keeps running over the new data, so no second loop
        // is added.
        if (isScrolling) {
            return;
        }

        // After a one-second delay, this scrolls 3 px every 40 ms, about 75 px per second. It
        // continues until the countdown loop drives between to zero, then hides the strip and
        // clears the flag.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoScrolRecycle.scrollBy(3, 0);
                isScrolling = true;
                if (between <= 0) {
                    hideScroll(preferLayout.isShown(), View.GONE);
                    isScrolling = false;
                    return;
                }
                handler.postDelayed(this, 40);
            }
        }, 1000);
    }

    /**
     * Sets preferLayout to the given visibility only when shown is true; despite its name, the
     * second parameter can carry any visibility value.
     */
    private void hideScroll(boolean shown, int gone) {
        if (shown) {
            preferLayout.setVisibility(gone);
        }
    }

    /**
     * 初始化新闻列表
     */
    private void initNews() {
        // The list layout manager and adapter are created on the first response; later responses
        // pass the new newsList to the existing adapter.
        if (newsAdapter == null) {
            newsRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
            newsAdapter = new TodayNewsAdapter(newsList);
            newsRecycle.setAdapter(newsAdapter);
        } else {
            newsAdapter.setNewData(newsList);
        }
    }

    private void getNewsList() {
        // The query string is part of the URL and no params map is sent.
        AsyRequestData.post(GlobalParameter.httpxcbUrl + "/api/Information/GetInformationList?pdCode=BFJX_JPXW&from=app_index", null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // getString throws JSONException when a key is missing, which lands in the
                    // catch and shows the parse error tip; a code other than "0" is ignored
                    // silently.
                    String code = jo.getString("code");
                    String data = jo.getString("data");
                    if (code.equals("0")) {
                        JSONObject jodata = new JSONObject(data);
                        // The list itself sits under data.Result as a JSON string.
                        String jsondata = jodata.getString("Result");
                        detailJson(jsondata);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showErrorTip("数据解析异常！");
                }
            }

            @Override
            public void onFailure(String error) {
                showErrorTip(error);
            }
        });
    }

    /**
     * 初始化轮播数据
     */
    private void initBanner() {
        Map<String, String> params = new HashMap<>();
        params.put("adtype", "xcb_beifang");
        AsyRequestData.get(GlobalParameter.httpBaseUrl + "/ad/GetPageAdview_jucheyou", params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                // A response Gson cannot parse leaves ba null, so the banner is simply not set up;
                // request failures are ignored the same way.
                BannerAd ba = null;
                try {
                    ba = new Gson().fromJson(result, BannerAd.class);
                } catch (Exception e) {
                }
                if (null != ba && ba.getData() != null) {
                    bannerAdItems = ba.getData();
                    convenientBanner.setPages(new CBViewHolderCreator<BannerImgHolderView>() {
                                @Override
                                public BannerImgHolderView createHolder() {
                                    return new BannerImgHolderView();
                                }
                            }, ba.getData())
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setOnItemClickListener(new OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // The position indexes bannerAdItems, which holds the same
                                    // list passed to setPages, so pages and items line up.
                                    String url = bannerAdItems.get(position).getUrl();
                                    // A URL of "#" means the item has no link; any other value is
                                    // opened in WebviewActivity.
                                    if (!url.equals("#")) {
                                        Intent intent = new Intent();
                                        intent.putExtra("url", url);
                                        intent.setClass(getActivity(), WebviewActivity.class);
                                        getActivity().startActivity(intent);
                                    }
                                }
                            })
                            .startTurning(4000);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * 获取未评价的训练场次
     */
    private void getUsernoPingNum() {
        // The request is only sent when both a user id and a booking base URL are stored.
        String userId = PreferenceUtils.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            String bookUrl = PreferenceUtils.getBookUrl();
            if (!TextUtils.isEmpty(bookUrl)) {
                String url = bookUrl + "/JrQd/JrQd/GetXYWPJList";
                Map<String, String> mapParams = new HashMap<>();
                String xybh = PreferenceUtils.getXybh();
                mapParams.put("xybh", xybh);
                AsyRequestData.post(url, mapParams, new AsyRequestData.RequestCallback() {
                    @Override
                    public void processData(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String jsonObj = JsonUtils.getStringFromJsonObj(jsonObject, "data");
                            String jsonObjCode = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                            JsonUtils.getStringFromJsonObj(jsonObject, "message");
                            // The dialog appears only for code "0", a non-empty DATA list and a
                            // true result from DeviceUtils.isDataSameDay("HomeFragment"); parse
                            // errors are swallowed and failures are only logged.
                            if (jsonObjCode.equals("0")) {
                                if (jsonObj != null && jsonObj.length() > 0) {
                                    JSONObject meassageObject = new JSONObject(jsonObj);
                                    String data = meassageObject.getString("DATA");
                                    List<HomePjBean> homePjBean = GsonUtils.fromOnlyJsonList(data, HomePjBean.class);
                                    if (homePjBean != null && homePjBean.size() > 0) {
                                        if (DeviceUtils.isDataSameDay("HomeFragment")) {
                                            showPingJiaDialog();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Logger.d("", error);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id among the three views registered in setLisnner.
        int id = view.getId();
        if (id == R.id.right_icon) {//跳转到消息列表界面
            Intent intent = new Intent();
            intent.setClass(getActivity(), PushMsgCenterActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.tv_home_seemore) {
            Intent moreIntent = new Intent();
            moreIntent.setClass(getActivity(), HtlmActivity.class);
            moreIntent.putExtra("isshareshow", true);
            moreIntent.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/information.html?pdcode=XCB_XWZX");
            getActivity().startActivity(moreIntent);
        } else if (id == R.id.moreNews) {
            Intent scheduleIntent = new Intent(getActivity(), HtlmActivity.class);
            scheduleIntent.putExtra("url", GlobalParameter.htmlUrl + "/beifang/information.html?pdcode=BFJX_JPXW");
            scheduleIntent.putExtra("nextShare", true);

            startActivity(scheduleIntent);
        }
    }

    /**
     * Overrides Fragment.getView with a narrower return type, so it returns the function grid
     * found in initView rather than the inflated root; it is null until onCreateView has run.
     */
    @Override
    public NoScrollGridView getView() {
        return function_grid;
    }

    /**
     * Delegates to FunctionControl, which exists only after onCreateView.
     */
    public NoScrollGridView getGridView() {
        return mFunctionControl.getView();
    }


    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        // Four message strings are handled. HomemsgShow shows the badge and persists "true".
        // msgShow shows it and stores PushMsg = 1 without touching HomemsgShow. HomemsgNotShow
        // hides it and persists "false". msgHide hides it only when the stored flag is "false".
        // Any other string is ignored.
        String isnotShow = msg.getMsg();
        if (isnotShow.equals("HomemsgShow")) {//当有新消息时
            tvMSg.setVisibility(View.VISIBLE);
            PreferenceUtils.setString("HomemsgShow", "true");
        } else if (isnotShow.equals("msgShow")) {//当有新消息时
            PreferenceUtils.setInt("PushMsg", 1);
            tvMSg.setVisibility(View.VISIBLE);
        } else if (isnotShow.equals("HomemsgNotShow")) {//当产看新消息时
            tvMSg.setVisibility(View.GONE);
            PreferenceUtils.setString("HomemsgShow", "false");
        } else if (isnotShow.equals("msgHide")) {//是否显示消息提示
            String homemsg = PreferenceUtils.getString("HomemsgShow");
            if (homemsg.equals("false")) {
                tvMSg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 提示评价的提示框
     */
    private void showPingJiaDialog() {
        // The positive button, labelled as ignoring, has an empty handler; the negative one routes
        // through ARouterActivityUtils with argument 0.
        AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setMsg("您有尚未评价的训练记录！").setTitle("提示");
        dialog.setPositiveButton("残忍忽略", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.setNegativeButton("去评价", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouterActivityUtils.startToSigninHomeActivity(0);
            }
        });
        dialog.show();
    }

    private void showErrorTip(String error) {
        // Every error path in the request callbacks reports through DialogUtils with the current
        // activity.
        DialogUtils.showErrorTip(getActivity(), error);
    }

    /**
     * Replaces newsList with the parsed items, then lets initNews either create the adapter or
     * hand the new list to it.
     */
    private void detailJson(String jsondata) {
        newsList = GsonUtils.fromOnlyJsonList(jsondata, HomeInformation.class);
        initNews();
    }

    /**
     * This lifecycle override and the next two only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing all callbacks stops both the countdown and scroll loops; clearing the flags
        // lets a recreated view start them again.
        handler.removeCallbacksAndMessages(null);
        isScrolling = false;
        isCounting = false;
        // Unregisters this fragment from the default EventBus, which ends badge updates.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Exposes the no-connection overlay found in initView; it is null before onCreateView.
     */
    public LinearLayout getLv_noInternet() {
        return lv_noInternet;
    }
}
