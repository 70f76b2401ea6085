/*
 * Shows a student's sign-in and sign-out training records in a pull-to-refresh list, loads them
 * from the server, and handles the buttons on each row. onCreateView inflates a cached root view
 * and calls init. init wires up the SwipeRefreshLayout, the AutoLoadRecyclerView and the
 * SignTodayAdapter, then requests page 0 through getDetailData. getDetailData either shows the
 * failure view when the device is offline or sends a GET request; its callback fills the shared
 * signInfoList through detailData, or shows the failure view on an empty or failed reply.
 * Pull-to-refresh, reLoad and the "qiandaofresh" EventBus message all go back through
 * getDetailData, while row clicks switch on a button id to dial a phone, open a web page, open an
 * evaluation screen or show a notice.
 */
package com.wellano.chat.carfriend_bf.module_sign;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppVertifyDialog;
import com.wellano.chat.carfriend_bf.lib_common.interfaces.NoAlphaItemAnimator;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.GsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.Utils;
import com.wellano.chat.carfriend_bf.lib_common.view.AutoLoadRecyclerView;
import com.wellano.chat.carfriend_bf.module_sign.activity.EvaluateActivity;
import com.wellano.chat.carfriend_bf.module_sign.activity.MyEvaluateActivity;
import com.wellano.chat.carfriend_bf.module_sign.adapter.SignTodayAdapter;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignFatherBean;
import com.wellano.chat.carfriend_bf.module_sign.bean.SignInfo;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>签到签退历史record Fragment</p>
 */
public class SignHistoryFragment extends StatedFragment implements SwipeRefreshLayout.OnRefreshListener, SignViewItemClick {
    private SwipeRefreshLayout mSwipeRefresh;
    private AutoLoadRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private View rootView;
    /**
     * Never assigned in this class, so the adapter is built with null here and gets its real list
     * later through setListDatas.
     */
    private List<SignInfo> detail;
    /**
     * Holds the most recent successfully parsed response; it is replaced on every code "0" reply.
     */
    private SignFatherBean signFatherBean;
    private SignTodayAdapter signTodayAdapter;

    /**
     * The single list handed to the adapter; every load path clears it before refilling it, so it
     * holds only the latest response's records.
     */
    private List<SignInfo> signInfoList = new ArrayList<>();

    private Activity mActivity;
    /**
     * Sent as the pageindex parameter; onRefresh resets it to 0, and when it is 0 the offline path
     * also empties the list.
     */
    private int pageIndex = 0;
    /**
     * Set back to true whenever either request callback fires.
     */
    private boolean isLoading = true;
    private String type = "tencent";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached in onCreate, before any view exists, so the phone callback and the notice dialog
        // can reach the host activity.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view destruction, so the layout is inflated only the first time and
        // later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.signin_lesson_history_layout, null);
        }
        // A reused root view can still be attached to its previous container, and returning a view
        // that already has a parent makes the framework throw, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, so the listeners, layout manager and adapter are rebuilt and
        // a fresh page-0 request is sent each time the view is recreated.
        init();
        return rootView;
    }

    protected void init() {
        mSwipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // 设置下拉刷新进度条的颜色
        mSwipeRefresh.setColorSchemeResources(R.color.green, R.color.yellow, R.color.red);
        mSwipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        // 设定下拉刷新监听器
        mSwipeRefresh.setOnRefreshListener(this);
        // SwipeRefresh的初始化状态适应内容初始化
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(true);
            }
        });

        // 使用线性布局管理，默认是纵向排列
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.recycler_view);
        // 设置固定高度（如果你肯定Item的高度固定的话）
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 设置item动画
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
        signTodayAdapter = new SignTodayAdapter(getActivity(), detail, "history");
        signTodayAdapter.setViewItemClick(this);
        mRecyclerView.setAdapter(signTodayAdapter);
        signTodayAdapter.setShowFooterStyle(3, false);
        // The footer stays hidden until detailData receives a non-empty page and turns it on.
        signTodayAdapter.setShowFooter(false);

        // The first load skips the progress dialog because the refresh spinner posted above
        // already signals loading.
        getDetailData(pageIndex + "", false);
    }


    /**
     * Loads one page for the given page string; isDialog only decides whether a blocking progress
     * dialog appears. Results arrive asynchronously in processData or onFailure, and both stop the
     * refresh spinner and the recycler's load state.
     */
    private void getDetailData(final String page, final boolean isDialog) {
        // When offline no request is sent: the spinner stops, the list is emptied if pageIndex is
        // 0, the failure view of type 2 is shown, and the adapter redraws whatever signInfoList
        // still holds.
        if (!DeviceUtils.isNetWorkAvailable(Utils.getContext())) {
            mSwipeRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefresh.setRefreshing(false);
                }
            });
            if (pageIndex == 0) {
                if (signInfoList.size() > 0) {
                    signInfoList.clear();
                }
            }
            initFailView(rootView, 2, "网络没有链接,请重新加载");
            relLoadFail.setVisibility(View.VISIBLE);
            signTodayAdapter.setShowFooter(false);
            signTodayAdapter.setListDatas(signInfoList);
            signTodayAdapter.notifyDataSetChanged();
            return;
        } else {
            // relLoadFail is null-checked here because it may not exist yet, whereas the branches
            // above and below call initFailView before touching it.
            if (relLoadFail != null) {
                relLoadFail.setVisibility(View.GONE);
            }

            if (isDialog) {
                PromtTools.showProgressDialog(getActivity(), "数据加载中...");
            }

            // The base address comes from stored preferences, unlike the other requests in this
            // file, which use GlobalParameter.
            String url = PreferenceUtils.getBookUrl()+"/JrQd/JrQd/GetStuSignInfo?";

            Map<String, String> params = new HashMap<String, String>();
            params.put("xybh", PreferenceUtils.getXybh());
            params.put("xlzt", "1");
            params.put("pagesize ", "15");
            // Each request asks for 15 records of the given page.
            params.put("pageindex", page);

            AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
                @Override
                public void processData(String data) {
                    PromtTools.closeProgressDialog();
                    isLoading = true;
                    mSwipeRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefresh.setRefreshing(false);
                            mRecyclerView.loadFinish(false);
                        }
                    });
                    try {
                        // getString throws JSONException when code, message or data is missing,
                        // which skips to the catch and leaves the list unchanged.
                        JSONObject jsonObject = new JSONObject(data);
                        final String code = jsonObject.getString("code");
                        String message = jsonObject.getString("message");
                        final String result = jsonObject.getString("data");

                        // Only code "0" counts as success; the whole raw string is then parsed a
                        // second time into SignFatherBean with Gson.
                        if (code.equals("0")) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            if (relLoadFail != null) {
                                relLoadFail.setVisibility(View.GONE);
                            }

                            signFatherBean = GsonUtils.fromJson(data, SignFatherBean.class);

                            // An absent or empty XLINFO is treated as no records: the list is
                            // emptied and the type 1 failure view shows the server message, or the
                            // default text when the message is empty.
                            if (signFatherBean != null && signFatherBean.XLINFO != null && signFatherBean.XLINFO.size() > 0) {
                                detailData(signFatherBean);
                            } else {
                                if (signInfoList.size() > 0) {
                                    signInfoList.clear();
                                }
                                signTodayAdapter.setListDatas(signInfoList);
                                signTodayAdapter.notifyDataSetChanged();
                                if (!TextUtils.isEmpty(message)) {
                                    initFailView(rootView, 1, message);
                                } else {
                                    initFailView(rootView, 1, "签到记录签到记录只显示通过APP签到签退的记录”");
                                }
                                relLoadFail.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-zero code hides the list entirely and shows the server's
                            // message in the failure view.
                            initFailView(rootView, 1, message);
                            mRecyclerView.setVisibility(View.GONE);
                            if (relLoadFail != null) {
                                relLoadFail.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (JSONException e) {
                        // A parse error is only printed; the spinner has already been stopped
                        // above, so the screen keeps its previous contents.
                        e.printStackTrace();
                    } finally {
                        PromtTools.closeProgressDialog();
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    isLoading = true;
                    initFailView(rootView, 2, "加载失败，请重新加载！");
                    relLoadFail.setVisibility(View.VISIBLE);
                    // getActivity() returns null once the fragment is detached, so the spinner is
                    // only touched while it is still attached.
                    if (getActivity() != null) {
                        mSwipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefresh.setRefreshing(false);
                                mRecyclerView.loadFinish(false);
                            }
                        });
                    }

                    PromtTools.closeProgressDialog();
                    //面板没有销毁可以提示错误
                    if (!TextUtils.isEmpty(errMsg) && getActivity() != null
                            && (Build.VERSION.SDK_INT < 17 || !getActivity().isDestroyed())) {
                        Toast.makeText(getActivity(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Replaces rather than appends: the list is cleared before this response's XLINFO is added,
     * and then the footer is turned on.
     */
    private void detailData(SignFatherBean dataBean) {
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        if (signInfoList.size() > 0) {
            signInfoList.clear();
        }
        signInfoList.addAll(dataBean.XLINFO);
        signTodayAdapter.setShowFooter(true);
        signTodayAdapter.setListDatas(signInfoList);
        signTodayAdapter.notifyDataSetChanged();
    }


    @Override
    protected void reLoad() {
        // This is the retry from the failure view: it clears the list and requests page "0" with
        // the progress dialog, leaving pageIndex untouched.
        super.reLoad();
        if (relLoadFail != null) {
            relLoadFail.setVisibility(View.GONE);
        }
        if (signInfoList.size() > 0) {
            signInfoList.clear();
        }
        getDetailData("0", true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Kept in a field so the anonymous listeners inside showVerify can reach the same dialog
     * instance.
     */
    AppVertifyDialog verifyDialog;

    protected void showVerify(String phone) {
        verifyDialog = new AppVertifyDialog(getActivity());
        verifyDialog.setTitle(phone);
        verifyDialog.setDimiss(false);
        // Confirm passes work on to the dialog's submitVerifyCode, and cancel dismisses it.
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
        verifyDialog.show();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh empties the list up front and restarts at page 0 without the progress
        // dialog, since the swipe spinner is already showing.
        if (signInfoList.size() > 0) {
            signInfoList.clear();
        }
        pageIndex = 0;
        getDetailData(pageIndex + "", false);
    }

    @Override
    public void onItemClick(SignInfo detail, int position, int btnID) {
        // The adapter registered in init calls this method; clicks are ignored while a refresh
        // runs, so a row from a list about to be replaced cannot start an action.
        if (!mSwipeRefresh.isRefreshing()) {
            switch (btnID) {
                case 1201:
                    // Fetches the phone number for the record's EMPID under the stored jgid and
                    // then dials it.
                    getJLPhone(detail.EMPID, PreferenceUtils.getJgid());
                    break;
                case 1202:
                    gotoSeeKeCheng(detail);
                    break;
                case 1200:
                    // The evaluation screen opens only when XLSTATE is "2" or "3"; "0", "1" and
                    // every other value do nothing.
                    if (!detail.XLSTATE.equals("0") && !detail.XLSTATE.equals("1")) {
                        if (detail.XLSTATE.equals("2") || detail.XLSTATE.equals("3")) {
                            Intent intent;
                            // The stored jgid decides which evaluation screen opens; the SignInfo
                            // goes in whole as the "xlstate" extra, so it must be Serializable or
                            // Parcelable.
                            if (PreferenceUtils.getJgid().equals("124001") ){
                                intent = new Intent(getActivity(), EvaluateActivityBus.class);
                            } else {
                                intent = new Intent(getActivity(), EvaluateActivity.class);
                            }
                            intent.putExtra("xlstate", detail);
                            startActivity(intent);
                        }
                    }
                    break;
                case 1204:
                    Intent intentmy = new Intent(getActivity(), MyEvaluateActivity.class);
                    // Logs the whole record, then opens the existing evaluation and sends a
                    // "view_evaluation" analytics event.
                    Logger.e("signInfo---", detail.toString());
                    intentmy.putExtra("xlstate", detail);
                    startActivity(intentmy);
                    MobclickAgent.onEvent(getContext(), "view_evaluation");
                    break;
                case 1205:
                    // Shows a notice that cannot be cancelled; its button's own listener does
                    // nothing.
                    new AlertDialog(mActivity).builder()
                            .setCancelable(false)
                            .setMsg("        您本次训练未按正常时间签到签退，"
                                    + "产生的作废课时会影响您预约本科目考试。"
                                    + "如有疑问问到C座大厅或拨打客服热线12345678咨询!")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>接收EventBus发来的消息</p>
     *
     * @param msg 通知消息
     */
    @Override
    @Subscribe
    public void onEventMainThread(Object msg) {
        if (msg != null) {
            // Any posted object equal to the string "qiandaofresh" reloads pageIndex without
            // clearing the list first; every other event is ignored.
            if (msg.equals("qiandaofresh")) {
                getDetailData(pageIndex + "", false);
            }
        }
    }

    /**
     * Looks up a phone number by empid and jgid and, on code "0", starts ACTION_CALL only when
     * getCallPhonePermission() returns true; otherwise nothing follows the request, and a non-zero
     * code shows the server message as a toast.
     */
    private void getJLPhone(final String empId, final String jgId) {
        PromtTools.showProgressDialog(getActivity(), "获取手机号...");
        String url = GlobalParameter.httpBaseUrl + "/emp/GetUserPhone?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("empid", empId);
        params.put("jgid", jgId);
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    final String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    String result = jsonObject.getString("data");
                    if (code.equals("0")) {
                        Intent intent = null;
                        if (getCallPhonePermission()) {
                            // The data field is used as the bare number after "tel:".
                            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + result));
                        }
                        if (intent != null) {
                            mActivity.startActivity(intent);
                        }
                    } else {
                        PromtTools.showToast(mActivity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    PromtTools.closeProgressDialog();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // On failure only the progress dialog is closed, and only while attached; errMsg
                // is not shown to the user.
                if (getActivity() != null) {
                    PromtTools.closeProgressDialog();
                }

            }
        });
    }

    /**
     * Builds the course page URL from stored jgid and xybh plus the record's XLLX, XLRQ and XNSD;
     * for example, jgid 5 and XLLX 2 give "...kecheng.html?jgid=5&stage=2&xlrq=…". It opens the
     * page in WebviewActivity with isshareshow false.
     */
    private void gotoSeeKeCheng(SignInfo dataBean) {
        String url = GlobalParameter.htmlUrl + "/xuechebu/kecheng.html?";
        url = url + "jgid=" + PreferenceUtils.getJgid() + "&stage=" + dataBean.XLLX + "&xlrq=" + dataBean.XLRQ + "&xybh=" +
                PreferenceUtils.getXybh() + "&xnsd=" + dataBean.XNSD;
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isshareshow", false);
        getActivity().startActivity(intent);

    }


}
