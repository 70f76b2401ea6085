/*
 * Shows the learner's basic profile: name, study ID, class type, vehicle type, sign-up time,
 * photo, current stage with remaining valid time, and an optional notice. onCreateView binds the
 * labels and then calls init, which starts one GET for the stored xxzh; the callback parses the
 * reply into pdinfo and writes straight into those labels. If any step of filling the labels
 * throws, the reply is read again as a code/message envelope, and a non-"0" code shows a dialog
 * that closes the host activity.
 */
package com.wellano.chat.carfriend_bf.module_studyrate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.constant.BCGlobalParams;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AppTipDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.ImageUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_studyrate.bean.PersonDetailInfo;
import com.wellano.chat.carfriend_bf.module_studyrate.utils.TrainInfoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息fragment
 * A simple {@link Fragment} subclass.
 */
public class BaseInfoFragment extends Fragment {

    /**
     * Application context taken in onCreateView; used for the network check and the offline toast,
     * while the progress dialog and the error dialog use getActivity().
     */
    private Context mContext;
    private TextView name, xxzh, banxing, chexing, baomingxinxi;
    private TextView content_name, content_xxzh, content_banxing, content_chexing, content_baomingxinxi;
    private LinearLayout ll_status,ll_notice;
    private TextView tv_status1, tv_status2,tv_notice;
    /**
     * Set only inside processData, from the parsed reply; stays null if no reply has arrived or
     * parsing threw.
     */
    private PersonDetailInfo pdinfo;  //用户个人信息类
    private final String TAG = "BaseInfoFragment";
    /**
     * stage and remain come from the Tran section of the reply and feed tv_status1 and tv_status2.
     */
    private String stage, remain, total;
    private ImageView iv_head;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d(TAG, "执行BaseInfo的Create");
        mContext = getActivity().getApplicationContext();

        // With a null root, the layout_* attributes on the root element of record_person_layout
        // are not resolved against container.
        View view = inflater.inflate(R.layout.record_person_layout, null);

        //TextView
        content_name = view.findViewById(R.id.tv_content_name);
        content_xxzh = view.findViewById(R.id.tv_content_xxzh);
        content_banxing = view.findViewById(R.id.tv_content_banxing);
        content_chexing = view.findViewById(R.id.tv_content_chexing);
        content_baomingxinxi = view.findViewById(R.id.tv_content_baomingxinxi);

        //ImageView
        iv_head = view.findViewById(R.id.iv_head);

        tv_status1 = view.findViewById(R.id.tv_status1);
        tv_status2 = view.findViewById(R.id.tv_status2);
        ll_status = view.findViewById(R.id.ll_status);

        tv_notice = view.findViewById(R.id.tv_notice);
        ll_notice = view.findViewById(R.id.ll_notice);

        // Runs only after every label is bound, because the request callback writes into those
        // fields.
        init();

        return view;
    }

    /**
     * 发出Http请求
     */
    protected void init() {
        requestData();
    }

    private void requestData() {
        // Offline, only a toast is shown and no request is made, so the labels keep their layout
        // text until the view is created again.
        if (!DeviceUtils.isNetWorkAvailable(mContext)) {
            PromtTools.showToast(mContext, "请检查网络后重试");
            return;
        }

        // Closed in both callback branches, on failure and on any reply, null included.
        PromtTools.showProgressDialog(getActivity(), "数据加载中...");
        String xxzh = PreferenceUtils.getXxzh();
        String baseUrl = PreferenceUtils.getBookUrl();
        // The trailing "?" leaves the query to the params map, which carries only xxzh.
        String url = baseUrl + "/SchoolInfo/getBaseInfo?";
        Map<String, String> parmas = new HashMap<>();
        parmas.put("xxzh", xxzh);

        AsyRequestData.get(url, parmas, new AsyRequestData.RequestCallback() {

            @Override
            public void onFailure(String errorInfo) {
                PromtTools.closeProgressDialog();
            }

            @Override
            public void processData(String json) {
                PromtTools.closeProgressDialog();

                if (json == null) {
                    return;
                }

                try {
                    // A throw anywhere from here to the notice block jumps to the outer catch, so
                    // labels already set keep their new text and later ones keep layout text.
                    pdinfo = TrainInfoUtils.getPDInfo(json);

                    String time = pdinfo.getBaseInfo().getPDATE();
                    pdinfo.getBaseInfo().getTran().getXYKMLXName();
                    String XXCJD = pdinfo.getLCN();

                    // 图片路径
                    String baseUrl = PreferenceUtils.getBookUrl();
                    // The photo URL uses the xxzh the server returned, not the one read from
                    // preferences.
                    String url = baseUrl + "/SchoolInfo/getpic?xxzh=" + pdinfo.getBaseInfo().getXxzh();

                    ImageLoader.getInstance().displayImage(url, iv_head , ImageUtils.getDisplayCacheHeadptions());

                    // Sets global state that other screens read. Integer.valueOf throws on a
                    // non-numeric LCN, and the labels below are then never filled in.
                    if (!TextUtils.isEmpty(XXCJD)) {
                        BCGlobalParams.curLesson = Integer.valueOf(XXCJD);
                    }
                    content_name.setText("姓         名:    " + pdinfo.getBaseInfo().getXM());
                    content_xxzh.setText("学习证号:    " + pdinfo.getBaseInfo().getXxzh());
                    content_banxing.setText("班         型:    " + pdinfo.getBaseInfo().getBZNAME());
                    content_chexing.setText("车         型:    " + pdinfo.getBaseInfo().getXLCXNAME());
                    // Keeps the text up to two characters before the first ':'; if that colon is
                    // at index 13, characters 0–10 are shown. With no ':' the end index is -3,
                    // substring throws and the outer catch runs.
                    String shortTime = time.substring(0, time.indexOf(':') - 2);
                    content_baomingxinxi.setText("报名时间:    " + shortTime);

                    // 当前阶段
                    stage = pdinfo.getBaseInfo().getTran().getXYKMLXName();

                    // 剩余有效时间
                    remain = pdinfo.getBaseInfo().getTran().getRemainEffectiveTime();

                    //设置下划线,并且开启抗锯齿
                    tv_status1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv_status1.getPaint().setAntiAlias(true); // 去掉锯齿
                    tv_status2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    tv_status2.getPaint().setAntiAlias(true); // 去掉锯齿

                    // With an empty remain, tv_status2 keeps whatever text the layout gave it;
                    // tv_status1 shows the stage in both branches.
                    if (!TextUtils.isEmpty(remain)) {
                        tv_status1.setText(stage);
                        tv_status2.setText(remain);
                    } else {
                        tv_status1.setText(stage);
                    }

                    // Both status labels open the same TrainStatusActivity.
                    tv_status1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到Activity
                            Intent intent = new Intent(getActivity(), TrainStatusActivity.class);
                            startActivity(intent);
                        }
                    });

                    tv_status2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //跳转到Activity
                            Intent intent = new Intent(getActivity(), TrainStatusActivity.class);
                            startActivity(intent);
                        }
                    });

                    // Kept in its own try so a failure reading the notice only hides the notice
                    // block and never reaches the outer error path.
                    try {
                        String impRemind=   pdinfo.getBaseInfo().getImpRemind();

                        if(TextUtils.isEmpty(impRemind))
                        {
                            ll_notice.setVisibility(View.GONE);
                        }else
                        {
                            ll_notice.setVisibility(View.VISIBLE);
                            tv_notice.setText(pdinfo.getBaseInfo().getImpRemind());

                        }

                    }catch (Exception e)
                    {
                        ll_notice.setVisibility(View.GONE);

                    }

                } catch (Exception e) {
                    // Reached when filling the labels throws; the raw reply is then read as an
                    // error envelope rather than as profile data.
                    Logger.d(TAG, "出错了！");
                    e.printStackTrace();
                    try {
                        // For {"code":"1","message":"m"} a dialog with "m" is shown; a code of "0"
                        // shows nothing; a missing code or message, or non-JSON text, throws
                        // JSONException, which is only printed.
                        JSONObject jobj = new JSONObject(json);
                        String code = jobj.getString("code");
                        String msg = jobj.getString("message");
                        if (!"0".equals(code)) {
                            showAuthoFailure(msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 显示错误提示的dialog
     */
    public void showAuthoFailure(final String msg) {
        // No dialog when the fragment has been detached, since AppTipDialog needs the activity.
        if (getActivity() == null) {
            return;
        }

        AppTipDialog appTipDialog = new AppTipDialog(getActivity(), msg);

        // On confirm, a message containing "已办理上车" also routes to the login screen; in every case
        // the host activity is finished if it is still attached.
        appTipDialog.setConfirmBtnListener(new AppTipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                //重新登陆
                if (msg.contains("已办理上车")) {
                    ARouterActivityUtils.startToLoginActivity();
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        appTipDialog.show();
    }

    SpannableString msp = null;
}
