/*
 * Shows the student's training sessions for today and drives each action a row offers. Loads come
 * from getDetailData, which runs on resume, on pull-down, on retry, on the "qiandaofresh" event
 * and after sign-in dialogs; it refills one list that the adapter shares. Taps reach onItemClick,
 * which stores the row in signInfoCache for the later steps. The sign-in path takes a location
 * fix, opens the QR scanner and sends the scanned URL in onActivityResult. Its result sets isqzpj
 * and pingjiaMsg, which the next successful load reads to decide on the evaluation prompt. A
 * WeChat bind prompt and a WeChat auth round trip through EventBus also run here.
 */
package com.wellano.chat.carfriend_bf.module_sign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.NoAlphaItemAnimator;
import com.wellano.chat.carfriend_bf.lib_common.listener.LocationListener;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.FileUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;
import com.wellano.chat.carfriend_bf.module_sign.activity.EvaluateActivity;
import com.wellano.chat.carfriend_bf.module_sign.activity.MyEvaluateActivity;
import com.wellano.chat.carfriend_bf.module_sign.activity.QRScannerActivity;
import com.wellano.chat.carfriend_bf.module_sign.adapter.SignTodayAdapter;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignFatherBean;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignInfo;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the swipe listener and as the adapter's item-click target, so every row tap
 * arrives in onItemClick with a resId that says which control was pressed.
 */
public class SignTodayFragment extends StatedFragment implements SwipeRefreshLayout.OnRefreshListener, SignViewItemClick {

    protected final String TAG = "SignTodayFragment";
    /**
     * Kept across onCreateView calls so the layout is inflated only once per fragment instance.
     */
    private View rootView;
    /**
     * Set in onCreate and used for the toasts in onItemClick and getJLPhone.
     */
    private Activity mActivity;

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private SignTodayAdapter signTodayAdapter;
    /**
     * Last successful response parsed by Gson; only its XLINFO rows are copied into signInfoList.
     */
    private SignFatherBean signFatherBean;
    /**
     * The single list instance handed to the adapter; loads clear and refill it in place, so the
     * adapter and this fragment always see the same rows.
     */
    private List<SignInfo> signInfoList = new ArrayList<>();

    /**
     * Text of the last location fix; initGpS also saves them under "uerwd"/"uerjd", which are the
     * keys the scan request reads back.
     */
    private String longitude, latitude;
    private LocationListener mLocationlistener;
    private AMapLocationClient aMapLocationClient;
    /**
     * Row from the most recent tap. jumpToQRScanner, signFace and jumpToVerify read its fields, so
     * onItemClick must set it before any of them runs.
     */
    private SignInfo signInfoCache;
    private RelativeLayout adParent;
    /**
     * Copy of the saved location-failure count, taken before it is incremented; once it reaches 3,
     * the scan request adds qdState=1, and jumpToVerify also passes it on.
     */
    int faildTimes;
    /**
     * Set from the ISQZPJ flag of a sign-in result; cheakShowPingjiaDioag shows the evaluation
     * prompt once while it is true and then clears it.
     */
    private boolean isqzpj = false;
    /**
     * Default prompt text; a sign-in result that carries MESSAGE replaces it.
     */
    private String pingjiaMsg = "您需对本次训练进行评价才能计入有效课时";

    /**
     * Count of rows in state "2" the last time the evaluation prompt was shown; the prompt needs
     * the current count to be larger.
     */
    private int LastPJNum = 0;
    /**
     * Running count of state "2" rows; cheakShowPingjiaDioag adds to it on each successful load,
     * and only the "qiandaofresh" event sets it back to 0.
     */
    private int mNewsPJnum = 0;
    /**
     * Request code for the QR scanner; onActivityResult handles only this code.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for the whole lifetime of the fragment rather than read with getActivity() each
        // time.
        mActivity = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.signin_lesson_layout, null);
        }
        // A retained rootView can still be attached to the previous container, and Android throws
        // when a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }


        // Runs on every onCreateView, so the listener, the adapter and the location client are
        // rebuilt each time the view is created.
        initView();
        return rootView;
    }

    protected void initView() {

        mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        adParent = (RelativeLayout) rootView.findViewById(R.id.rel_ad_container);
        mSwipeRefresh.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        mSwipeRefresh.setOnRefreshListener(this);
        // Posted so the spinner starts after the layout has been attached; it keeps spinning until
        // a load callback turns it off.
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });

        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        // The location client is only configured here; initGpS attaches the listener and starts
        // it, and onDestroy tears it down.
        mLocationlistener = new LocationListener();
        aMapLocationClient = new AMapLocationClient(getContext());
        AMapLocationClientOption mLocationOption = mLocationlistener.initLocationOptions();
        aMapLocationClient.setLocationOption(mLocationOption);
        // The adapter gets the shared list instance and the "today" mode.
        signTodayAdapter = new SignTodayAdapter(getActivity(), signInfoList, "today");
        signTodayAdapter.setViewItemClick(this);
        mRecyclerView.setAdapter(signTodayAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The footer stays hidden until detailData has rows to show.
        signTodayAdapter.setShowFooter(false);
        signTodayAdapter.setShowFooterStyle(2, false);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 列表在顶部时才允许下拉刷新
                boolean enable =
                        recyclerView != null && recyclerView.getChildCount() != 0
                                ? recyclerView.getChildAt(0).getTop() >= 0 : true;
                // If the list is empty, or its first laid-out child starts at or below the top
                // edge, pull-to-refresh is enabled; once that child is scrolled partly off screen
                // (top < 0), it is disabled.
                mSwipeRefresh.setEnabled(enable);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Fetches today's sessions; every caller passes "0" as pageIndex, and isDownLoadDialog adds a
     * blocking progress dialog on top of the swipe spinner. Offline it shows the failure view at
     * once; otherwise the response goes either to detailData or to a failure view carrying the
     * server message.
     */
    private void getDetailData(final String pageIndex, final boolean isDownLoadDialog) {

        // Offline: the list is emptied, the spinner stopped and the type-2 failure view shown, and
        // no request is sent.
        if (!DeviceUtils.isNetWorkAvailable(Utils.getContext())) {
            if (signInfoList.size() > 0) {
                signInfoList.clear();
            }
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(false);
                }
            });
            initFailView(rootView, 2, "网络没有链接,请重新加载");

            relLoadFail.setVisibility(View.VISIBLE);
            signTodayAdapter.setShowFooter(false);
            signTodayAdapter.setListDatas(signInfoList);
            signTodayAdapter.notifyDataSetChanged();
            return;
        }
        // Hides any failure view left over from an earlier load before the new request.
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }


        //加载网络数据
        if (isDownLoadDialog) {
            //加载弹框
            PromtTools.showProgressDialog(getActivity(), "数据加载中...");
        }

        // The endpoint hangs off the user's stored book URL, and the query carries the student
        // number, xlzt "0", page size 15 and the page index.
        String url = PreferenceUtils.getBookUrl() + "/JrQd/JrQd/GetStuSignInfo";
        Map<String, String> buckleMap = new HashMap<>();
        buckleMap.put("xybh", PreferenceUtils.getXybh());
        buckleMap.put("xlzt","0");
        buckleMap.put("pagesize ", "15");
        buckleMap.put("pageindex", pageIndex);
        Log.e(TAG, "getDetailData: ------" + PreferenceUtils.getXybh());
        AsyRequestData.get(url, buckleMap, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {

                // The progress dialog is closed here and again in finally, so it also closes when
                // parsing throws.
                PromtTools.closeProgressDialog();
                Log.e(TAG, "今日签到 数据 processData: " + data);
                // The spinner is stopped before parsing, so it ends even when the body is not
                // valid JSON.
                mSwipeRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws when code, message or data is missing; the catch below only
                    // prints the stack, so the list and the failure view keep their earlier state.
                    String code = jsonObject.getString("code");
                    final String message = jsonObject.getString("message");
                    String mData = jsonObject.getString("data");
                    // Code "0" means success; the whole body is then parsed again with Gson, and
                    // its top-level XLINFO array holds the rows. For example, code "0" with an
                    // empty XLINFO and message "no training" clears the list and shows a type-1
                    // failure view with that message; an empty message shows the type-2 retry text
                    // instead.
                    if (code.equals("0")) {
                        //解析详情
                        signFatherBean = GsonUtils.fromJson(data, SignFatherBean.class);
                        if (signFatherBean != null && signFatherBean.XLINFO != null && signFatherBean.XLINFO.size() > 0) {
                            detailData(signFatherBean);
                        } else {
                            if (signInfoList.size() > 0) {
                                signInfoList.clear();
                            }
                            signTodayAdapter.setListDatas(signInfoList);
                            signTodayAdapter.setShowFooter(false);
                            if (!TextUtils.isEmpty(message)) {
                                initFailView(rootView, 1, message);
                            } else {
                                initFailView(rootView, 2, "加载失败，请重新加载！”");
                            }

                            relLoadFail.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (signInfoList.size() > 0) {
                            signInfoList.clear();
                        }
                        signTodayAdapter.setListDatas(signInfoList);
                        initFailView(rootView, 1, message);
                        relLoadFail.setVisibility(View.VISIBLE);

                    }
                } catch (JSONException ne) {
                    ne.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }


            }

            // Transport failure: the list is cleared and the retry view shown, and msg is shown as
            // a toast only when it is not empty and the fragment is still attached.
            @Override
            public void onFailure(String msg) {

                if (getActivity() != null) {
                    mSwipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefresh.setRefreshing(false);
                        }
                    });
                }
                if (signInfoList.size() > 0) {
                    signInfoList.clear();
                }
                signTodayAdapter.setListDatas(signInfoList);
                initFailView(rootView, 2, "加载失败，请重新加载！”。");
                relLoadFail.setVisibility(View.VISIBLE);
                PromtTools.closeProgressDialog();

                if (!TextUtils.isEmpty(msg)) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                }

            }

        });

    }


    /**
     * Only called with a non-empty XLINFO, which makes the get(0) below safe. It replaces the
     * rows, turns the footer on and redraws, then runs the evaluation-prompt check and then the
     * WeChat bind check.
     */
    private void detailData(SignFatherBean signDetailBean) {
        if (signInfoList.size() > 0) {
            signInfoList.clear();
        }
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        signInfoList.addAll(signDetailBean.getXLINFO());
        signTodayAdapter.setShowFooter(true);
        signTodayAdapter.setListDatas(signInfoList);
        signTodayAdapter.notifyDataSetChanged();
        // 检查是否显示评价弹框
        cheakShowPingjiaDioag();
        // Only the first row's WXMSG decides whether the bind prompt appears.
        checkSignType(signInfoList.get(0));
    }

    /**
     * Runs after every successful load. It prompts only when the row carries a WXMSG, the saved
     * bind flag is not "1", binding has not succeeded in this instance (unBind) and no auth
     * request is pending (isBandding).
     */
    private void checkSignType(SignInfo signInfo) {
        if (!TextUtils.isEmpty(signInfo.WXMSG) && !TextUtils.equals("1", PreferenceUtils.getWXBind())) {
            if (unBind && !isBandding) {
                showBindTip(signInfo.WXMSG);
            }
        }
    }
    private boolean unBind = true;
    private boolean isBandding = false;
    /**
     * The negative button has an empty handler. The positive button sends a WeChat auth request
     * tagged "wxbindsign"; the reply comes back through EventBus as a SendAuth.Resp, and
     * onEventMainThread matches the tag and calls bindAccount.
     */
    private void showBindTip(String msg) {
        new AlertDialog(getActivity())
                .builder()
                .setTitle("温馨提示")
                .setMsg(msg)
                .setNegativeButton("暂不绑定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("去绑定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWXAppInstalledAndSupported()) {
                    PromtTools.showToast(getActivity(), "请安装最新版微信客户端");
                } else {
                    // The state string is what onEventMainThread checks to tell this bind flow
                    // apart from other auth responses.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wxbindsign";
                    api.sendReq(req);
                    // Set only after the request is sent, so later loads stop prompting while the
                    // WeChat reply is pending.
                    isBandding = true;
                }
            }
        }).show();
    }

    /**
     * Created lazily in isWXAppInstalledAndSupported; showBindTip uses it only after that check,
     * so it is not null there.
     */
    private   IWXAPI api;
    /**
     * Registers the app on every call and returns true only when WeChat is installed and reports a
     * supported API level at or above the fixed threshold.
     */
    private boolean isWXAppInstalledAndSupported() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        }
        api.registerApp("YOUR_WECHAT_APP_ID");
        // 要求微信客户端支持的最低SDK版本
        boolean sIsWXAppInstalledAndSupported =
                api.getWXAppSupportAPI() >= 570425345 && api.isWXAppInstalled();

        return sIsWXAppInstalledAndSupported;
    }
    /**
     * Sends the user id and the WeChat auth code to the bind endpoint. On code "0" it clears both
     * flags and saves "1" as the bind flag, which checkSignType reads to stop prompting. On any
     * other code or on failure, isBandding stays true, so this instance does not prompt again.
     */
    private void bindAccount(String code) {
        PromtTools.showProgressDialog(getActivity());
            String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxloginbindapp";
            HashMap<String, String> buckle = new HashMap<>();
            buckle.put("userid", PreferenceUtils.getUserId());
            buckle.put("code", code);
            AsyRequestData.post(url, buckle, new AsyRequestData.RequestCallback() {
                @Override
                public void processData(String data) {
                    PromtTools.closeProgressDialog();
                    Log.e("loge", "processData: " + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        if (TextUtils.equals("0", code)) {
                            unBind = false;
                            isBandding = false;
                            PreferenceUtils.setWXBind("1");
                            Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON still ends with a toast, after the dialog has
                        // already been closed above.
                        Toast.makeText(getActivity(), "数据解析异常！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    PromtTools.closeProgressDialog();
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                }
            });
    }


    /**
     * Counts the rows in state "2" into mNewsPJnum and shows the prompt only when the last sign-in
     * required an evaluation and the count has risen. For example, after "qiandaofresh" resets the
     * count, a list with two state-"2" rows gives 2 > LastPJNum 0, so the prompt shows, LastPJNum
     * becomes 2 and isqzpj goes false; the prompt therefore appears at most once per sign-in
     * result.
     */
    private void cheakShowPingjiaDioag() {
        for (int i = 0; i < signInfoList.size(); i++) {
            if (signInfoList.get(i).XLSTATE.equals("2")) {
                mNewsPJnum++;
            }
        }
        if (isqzpj && mNewsPJnum > LastPJNum) {
            LastPJNum = mNewsPJnum;
            isqzpj = false;
            showPingJiaDialog(pingjiaMsg);
        }
    }

    @Override
    public void onRefresh() {
        // No dialog here, because the swipe spinner already shows that a load is running.
        getDetailData("0", false);
    }

    /**
     * EventBus subscriber for two kinds of event: the string "qiandaofresh", which resets the
     * evaluation count and reloads, and a WeChat SendAuth.Resp, which is passed to bindAccount
     * only when its state is "wxbindsign". Any other object is ignored.
     */
    @Override
    @Subscribe
    public void onEventMainThread(Object obj) {
        if (obj != null && obj.toString().equals("qiandaofresh")) {
            mNewsPJnum = 0;
            getDetailData("0", false);
        } else if (obj instanceof SendAuth.Resp){
            SendAuth.Resp sp= (SendAuth.Resp) obj;
            if (TextUtils.equals("wxbindsign", sp.state)) {
                bindAccount(sp.code);
            }
        }
    }

    //重新加载
    @Override
    protected void reLoad() {
        // Hook of the base fragment; this reload shows the progress dialog, unlike the swipe and
        // resume loads.
        super.reLoad();
        getDetailData("0", true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so the list is fetched again after returning
        // from the scanner, evaluation, face or course screens this fragment opens.
        getDetailData("0", false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * XLSTATE of the row last tapped through resId 1200; the sign-in result reads it to decide
     * whether to show the result dialog when an evaluation is required.
     */
    String qiandaoxlstate = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == getActivity().RESULT_OK) {
                    Bundle bundle = data.getExtras();

                    String currentAddress;

                    currentAddress = bundle.getString("result");

                    if (!currentAddress.contains("/")) {
                        PromtTools.showToast(getActivity(), "参数错误请重新刷卡！");
                        return;
                    }
                    if (currentAddress != null) {
                        final String signurl = PreferenceUtils.getBookUrl() + currentAddress;
                        if (!TextUtils.equals(Uri.parse(signurl).getAuthority(),
                                Uri.parse(PreferenceUtils.getBookUrl()).getAuthority())) {
                            PromtTools.showToast(getActivity(), "参数错误请重新刷卡！");
                            return;
                        }
                        // The coordinates come from the preference keys written by initGpS, and
                        // qdState "1" is added once the location-failure count has reached 3.
                        PromtTools.showProgressDialog(getActivity(), "信息加载中..");
                        final Map<String, String> map = new HashMap<>();
                        map.put("wzjd", PreferenceUtils.getString("uerjd"));
                        map.put("wzwd", PreferenceUtils.getString("uerwd"));
                        if(faildTimes>= 3){
                            map.put("qdState","1");
                        }
                        map.put("xxzh", PreferenceUtils.getXxzh());
                        if (!NetUtil.hasNetwork(getActivity())) {
                            return;
                        }
                        AsyRequestData.get(signurl, map, new AsyRequestData.RequestCallback() {
                            @Override
                            public void processData(String data) {
                                PromtTools.closeProgressDialog();
                                try {
                                    JSONObject mData = new JSONObject(data);
                                    String message = mData.getString("message");
                                    String code = mData.getString("code");
                                    String result = mData.getString("data");
                                    // getString returns the text "null" for a JSON null, hence the
                                    // second check; when data is empty or null, isqzpj and
                                    // pingjiaMsg keep their earlier values.
                                    if (!TextUtils.isEmpty(result) && !result.equals("null")) {
                                        JSONObject jsonObject = new JSONObject(result);


                                        isqzpj = jsonObject.getBoolean("ISQZPJ");

                                        pingjiaMsg = jsonObject.getString("MESSAGE");

                                    }

                                    // On success with an evaluation required, the result dialog
                                    // appears only when the tapped row was in state "0", and the
                                    // list is reloaded with a dialog. On a non-empty list that
                                    // reload reaches cheakShowPingjiaDioag and the evaluation
                                    // prompt. Without that requirement, the result dialog's
                                    // confirm button does the reload. Both branches record the
                                    // sign-in through SignServeUtils and log the success event.
                                    if (code.equals("0")) {

                                        if (isqzpj) {
                                            if (qiandaoxlstate.equals("0")) {
                                                showAuthoFailure(message);
                                            }
                                            getDetailData("0", true);
                                        } else {
                                            showAuthoFailure(message);
                                        }

                                        SignServeUtils.AddSignRecordSever();

                                        MobclickAgent.onEvent(getContext(), "sign_in_success");

                                    } else {
                                        showAuthoFailure(message);

                                        MobclickAgent.onEvent(getContext(), "sign_in_failed");
                                    }
                                } catch (JSONException e) {
                                    // A body that cannot be parsed shows the exception text in the
                                    // same result dialog.
                                    showAuthoFailure(e.getMessage());
                                    e.printStackTrace();

                                }

                            }

                            @Override
                            public void onFailure(String msg) {
                                // Logs the failure event, closes the dialog and shows the
                                // transport message through the application context.
                                MobclickAgent.onEvent(getContext(), "sign_in_failed");

                                PromtTools.closeProgressDialog();
                                PromtTools.showToast(getActivity().getApplicationContext(), msg);
                            }
                        });

                    }

                }
                if (resultCode == 3) {
                    String string = data.getStringExtra("result");
                    new AlertDialog(getActivity())
                            .builder()
                            .setMsg(string)
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
                break;

            default:
                break;
        }

    }

    //签到结果弹框
    public void showAuthoFailure(String message) {

        // Used for every sign-in result, success or not; confirming reloads the list with a
        // progress dialog.
        AppTipDialog appTipDialog = new AppTipDialog(getActivity(), message);
        appTipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                getDetailData("0", true);
            }
        });
        appTipDialog.show();
    }

    //评价弹框
    public void showPingJiaDialog(String message) {

        // Informational only: the confirm handler is empty, and the evaluation screens are reached
        // through the row buttons.
        AppTipDialog appTipDialog = new AppTipDialog(getActivity(), message);
        appTipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {

            }
        });
        appTipDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The client is created in initView, so the guard covers a fragment destroyed before its
        // view was ever made; the listener is removed before the client is stopped and destroyed.
        if (aMapLocationClient != null) {
            aMapLocationClient.unRegisterLocationListener(mLocationlistener);
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
    }


    @Override
    public void onItemClick(SignInfo obj, int position, int resId) {
        if (!mSwipeRefresh.isRefreshing()) {
            signInfoCache = obj;
            Intent intent;
            switch (resId) {
                case 1200:

                    qiandaoxlstate = obj.XLSTATE;
                    // States "0" and "1" start the permission, location and scanner flow; states
                    // "2" and "3" open an evaluation screen.
                    if (obj.XLSTATE.equals("0") || obj.XLSTATE.equals("1")) {
                        SignCaozuo();
                    } else if (obj.XLSTATE.equals("2") || obj.XLSTATE.equals("3")) {
                        // 签到评价
                        if (PreferenceUtils.getJgid().equals("124001")) {
                            // One fixed institution id gets EvaluateActivityBus; all others get
                            // EvaluateActivity, and both receive the row as "xlstate".
                            intent = new Intent(getActivity(), EvaluateActivityBus.class);
                            intent.putExtra("xlstate", obj);
                        } else {
                            intent = new Intent(getActivity(), EvaluateActivity.class);
                            intent.putExtra("xlstate", obj);
                        }

                        startActivity(intent);
                    }
                    break;
                case 1201:
                    // Without an employee id, the phone lookup cannot be made.
                    if (TextUtils.isEmpty(obj.EMPID)) {
                        PromtTools.showToast(mActivity, "没有获取到教练的信息哦！");
                        return;
                    }
                    getJLPhone(obj.EMPID, PreferenceUtils.getJgid());

                    MobclickAgent.onEvent(getContext(), "connect_coach");
                    break;
                case 1202:
                    gotoSeeKeCheng(obj);
                    break;
                case 1300:  // 人脸识别认证
                    if (obj.YZFS.equals("3")) {
                        signFace();
                    } else {
                        showTip("您的认证方式为二维码认证，请点击【二维码】进行认证吧~");
                    }
                    break;
                case 1301:  // 二维码认证
                    // Each helper returns false to stop here without a message. When the row's
                    // YZFS is "3", QR is allowed only after face verification has been recorded as
                    // failed for this session's time slot (XLSJD). Unlike the 1200 path, no
                    // location fix is taken first, and the scanner is not marked with the coach
                    // source.
                    if (!getCameraPermission()) {
                        return;
                    }
                    if (!getMediaProvider()) {
                        return;
                    }
                    if (!getGpsPermission()) {
                        return;
                    }
                    if (obj.YZFS.equals("3")) {
                        if (PreferenceUtils.getFaceVerifyFailed(signInfoCache.XLSJD)) {
                            jumpToQRScanner(false);
                        } else {
                            showTip("您的认证方式为人脸识别，请点击【人脸识别】进行认证吧~");
                        }

                    } else {
                        jumpToQRScanner(false);
                    }

                    break;
                case 1302: // 评价
                    if (PreferenceUtils.getJgid().equals("124001")) {
                        intent = new Intent(getActivity(), EvaluateActivityBus.class);
                    } else {
                        intent = new Intent(getActivity(), EvaluateActivity.class);
                    }

                    intent.putExtra("carType", "carType");
                    intent.putExtra("xlstate", obj);
                    startActivity(intent);
                    break;
                case 1204: // 查看评价
                    intent = new Intent(getActivity(), MyEvaluateActivity.class);


                    Logger.e("signInfo---", obj.toString());
                    intent.putExtra("xlstate", obj);
                    startActivity(intent);
                    MobclickAgent.onEvent(getContext(), "view_evaluation");

                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Passes the cached row's coach, time slot, employee and student numbers; isCoach adds source
     * "isCoach", and the result comes back to onActivityResult under SCANNIN_GREQUEST_CODE.
     */
    private void jumpToQRScanner(boolean isCoach) {
        Intent intent = new Intent(getActivity(), QRScannerActivity.class);
        if (isCoach) {
            intent.putExtra("source", "isCoach");
        }
        intent.putExtra("coachName", signInfoCache.JLXM);
        intent.putExtra("trainTime", signInfoCache.XLSJD);
        intent.putExtra("empId", signInfoCache.EMPID);
        intent.putExtra("stunum", signInfoCache.STUNUM);
        startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
    }

    /**
     * Needs the camera, media and GPS checks to pass. If a face failure is already recorded for
     * this time slot, it points the user to QR; otherwise it looks for the student's face picture
     * under the cache directory's PlayCamera folder.
     */
    private void signFace() {

        if (!getCameraPermission()) {
            return;
        }
        if (!getMediaProvider()) {
            return;
        }
        if (!getGpsPermission()) {
            return;
        }
        if (PreferenceUtils.getFaceVerifyFailed(signInfoCache.XLSJD)) {
            showTip("两次人脸认证未通过，请使用【二维码】认证");
        } else {
            // 判断是否下载了学校当前学员头像
            String cacheFacePath = getActivity().getCacheDir().getAbsolutePath() + "/PlayCamera";
            getCacheFacePic(cacheFacePath);
        }
    }

    /**
     * Builds a dialog from tip_layout whose only button cancels it.
     */
    private void showTip(String content) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.tip_layout, null);
        TextView tips = (TextView) view.findViewById(R.id.tipText);
        TextView tipButton = (TextView) view.findViewById(R.id.tipButton);
        builder.setView(view);
        final android.app.AlertDialog  alertDialog = builder.create();
        tips.setText(content);

        tipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        alertDialog.show();
    }


    // 签到操作
    private void SignCaozuo() {
        // Checks camera access and then GPS access; a missing permission shows a dialog whose
        // button opens the app settings, and only when both pass does the location step start.
        if (!getCameraPermission()) {
            new AlertDialog(getActivity())
                    .builder()
                    .setMsg("当前应用缺少使用摄像头必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppSettings();
                        }
                    }).show();
            return;
        }
        if (!getGpsPermission()) {
            new AlertDialog(getActivity())
                    .builder()
                    .setMsg("当前应用缺少GPS必要权限。请点击\"设置\"-\"权限\"-打开所需权限。")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startAppSettings();
                        }
                    }).show();
            return;
        }
        initGpS();

    }

    /**
     * Shows a progress dialog, installs a callback on the shared LocationListener, attaches that
     * listener to the client and starts locating. A fix opens the scanner as the coach source; a
     * failure either offers a retry or falls back to the scanner.
     */
    private void initGpS() {
        PromtTools.showProgressDialog(getActivity(), "定位中...");
        mLocationlistener.setLocationListener(new LocationListener.NotifyLocListener() {
            @Override
            public void updateLocation(AMapLocation aMapLocation) {
                PromtTools.closeProgressDialog();
                // An accuracy value above 100 only produces a warning; the fix is still used.
                int precision = (int) aMapLocation.getAccuracy();
                if (precision > 100) {
                    Toast.makeText(getContext(), "GPS信号弱", Toast.LENGTH_LONG).show();
                }
                latitude = String.valueOf(aMapLocation.getLatitude());
                longitude = String.valueOf(aMapLocation.getLongitude());
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(latitude)) {
                    // Saved under the keys that onActivityResult later sends as wzwd and wzjd.
                    PreferenceUtils.setString("uerwd", latitude);
                    PreferenceUtils.setString("uerjd", longitude);
                    jumpToQRScanner(true);
                } else {
                    Toast.makeText(getContext(), "GPS信号弱,重新定位中", Toast.LENGTH_LONG).show();
                    initGpS();
                }
            }

            @Override
            public void updateLocationFaild() {
                PromtTools.closeProgressDialog();

                // The count read is stored plus one, and the fallback compares the value read, not
                // the new one. Starting from 0, failures one to three read 0, 1 and 2 and offer a
                // retry; the fourth reads 3, reports the failure, resets the stored count to 0 and
                // opens the scanner anyway. faildTimes keeps 3, so that scan request carries
                // qdState=1.
                faildTimes = PreferenceUtils.getInt("updateLocationFaild");
                PreferenceUtils.setInt("updateLocationFaild", faildTimes + 1);
                if (faildTimes>= 3) {
                    SignServeUtils.AddRecordWrongSever();
                    PreferenceUtils.setInt("updateLocationFaild", 0);
                    jumpToQRScanner(true);
                } else {
                    new AlertDialog(getActivity())
                            .builder()
                            .setMsg("定位失败请重试！")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PromtTools.showProgressDialog(getActivity(), "定位中...");
                                    // A retry only restarts the client, because the listener
                                    // installed above is still attached.
                                    aMapLocationClient.startLocation();

                                }
                            }).show();
                }
            }
        });
        // The client must have the listener before startLocation, or the fix would not reach the
        // callback above.
        aMapLocationClient.setLocationListener(mLocationlistener);
        aMapLocationClient.startLocation();

    }


    // 读取本地的学员人脸
    private void getCacheFacePic(String cacheFacePath) {
        // Looks for "<cache>/<student number>.jpg". If that file yields no Base64 text or no face
        // URL has been saved, the picture is fetched from the server; otherwise verification opens
        // at once.
        String base64 = FileUtil.bitmapToBase64(cacheFacePath + "/" + PreferenceUtils.getXybh() + ".jpg");
        if (TextUtils.isEmpty(base64) || TextUtils.isEmpty(PreferenceUtils.getFaceUrl())) {
            getNetFace(cacheFacePath);
        } else {
            jumpToVerify();
        }
    }

    /**
     * Opens the face-verification screen through ARouter with the cached row's details and the
     * current location-failure count.
     */
    private void jumpToVerify() {
        ARouter.getInstance().build("/module_camera/FaceVerifyActivity")
                .withString("coachName", signInfoCache.JLXM)
                .withString("carNum", signInfoCache.CARNUM)
                .withString("coachNum", signInfoCache.COACHNUM)
                .withString("stuNum", signInfoCache.STUNUM)
                .withString("simuNum", signInfoCache.JSZDBH)
                .withString("trainTime", signInfoCache.XLSJD)
                .withString("empId", signInfoCache.EMPID)
                .withInt("faildTimes",faildTimes)
                .navigation();
    }

    /**
     * Asks the school API for the student's face picture by student number. Code 0 with resultcode
     * "0" saves the URL, stores the picture in the cache path and opens verification; any other
     * resultcode opens the face-collection screen instead. Unlike the other endpoints here, code
     * is read as an int.
     */
    public void getNetFace(final String cacheFacePath) {
        final String url = PreferenceUtils.getDrivingschoolapi() + "/face/getXyFace";
        Map<String, String> buckle = new HashMap<>();
        buckle.put("xybh", PreferenceUtils.getXybh());
        AsyRequestData.get(url, buckle, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                Log.e("tag", "processData: 网络缓存  " + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("code");
                    String message = jsonObject.getString("message");
                    if (code == 0) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        String faceurl = jsonObject1.getString("faceurl");

                        String resultCode = jsonObject1.getString("resultcode");

                        if (TextUtils.equals("0", resultCode)) {
                            PreferenceUtils.setFaceUrl(faceurl);
                            FileUtil.saveNetPic(faceurl, cacheFacePath);
                            jumpToVerify();
                        } else {
                            ARouter.getInstance().build("/module_camera/FaceCollectActivity").navigation();
                        }
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("tag", "processData: " + e.toString());
                    Toast.makeText(getActivity(), "出了点小错误，请稍后再试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(getActivity(), "出了点小错误，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Looks up the coach's phone by employee and institution id; on code "0" the "data" field is
     * the number, which is dialled directly with ACTION_CALL when call permission is granted. On a
     * transport failure, the dialog is closed silently if the fragment is still attached.
     */
    private void getJLPhone(String empId, String jgId) {
        PromtTools.showProgressDialog(getActivity(), "获取手机号...");

        String userGroupUrl = GlobalParameter.httpBaseUrl + "/emp/GetUserPhone?";
        Map<String, String> locationMap = new HashMap<>();
        locationMap.put("empid", empId);
        locationMap.put("jgid", jgId);

        AsyRequestData.get(userGroupUrl, locationMap, new AsyRequestData.RequestCallback() {

            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.getString("code");
                    final String message = jsonObject.getString("message");
                    final String result = jsonObject.getString("data");
                    if (code.equals("0")) {
                        if (getCallPhonePermission()) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + result));
                            startActivity(intent);
                        } else {
                            PromtTools.showToast(mActivity, "请您为蓝天学车打开拨打电话权限");

                        }


                    } else {
                        PromtTools.showToast(mActivity, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the dialog again in finally, so it also goes away when the body is
                    // not JSON.
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (getActivity() != null) {
                    PromtTools.closeProgressDialog();

                }
            }
        });
    }


    /**
     * 跳到课程
     **/

    private void gotoSeeKeCheng(SignInfo objmodel) {
        // Builds kecheng.html?jgid=…&stage=…&xlrq=…&xybh=…&xnsd=… from the institution id, the
        // row's stage, date and time-slot fields and the student number, then opens it in
        // HtlmActivity with a fixed title and sharing turned off.
        String url = GlobalParameter.htmlUrl + "/xuechebu/kecheng.html?";
        String temporaryUrl = url + "jgid=" + PreferenceUtils.getJgid() + "&stage=" + objmodel.XLLX + "&xlrq=" + objmodel.XLRQ + "&xybh="
                + PreferenceUtils.getXybh() + "&xnsd=" + objmodel.XNSD;
        Intent intent = new Intent(getActivity(), HtlmActivity.class);
        intent.putExtra("url", temporaryUrl);
        intent.putExtra("title", "课程介绍");
        intent.putExtra("isshareshow", false);

        Log.e("哈哈html", temporaryUrl);
        getActivity().startActivity(intent);
    }


}
