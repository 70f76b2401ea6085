/*
 * Lets a user refresh their driving-school profile from the server and then log in again silently.
 * init fills three labels from stored preferences, masking the ID number and name. The "立即更新"
 * title action opens a confirm dialog, and confirming calls changeInfoRequest. That request writes
 * the fresh fields back to PreferenceUtils, posts "UpDataBg", runs loginAutho and closes the
 * screen. A support label offers a phone call once the call permission is held.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.SpitApiUrlTool;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 重新同步信息并登录
 */
@Route(path = "/module_main/ChangeInfoActivity")
public class ChangeInfoActivity extends BaseFragmentActivity {
    @BindView(R.id.bind_user_name_tv)
    TextView bindUserNameTv;
    @BindView(R.id.tv_school_name)
    TextView tvSchoolName;
    /**
     * Not annotated, so ButterKnife leaves it alone; findViews looks it up and attaches the call
     * handler.
     */
    TextView tvKefu;
    @BindView(R.id.tv_idcard_name)
    TextView tvIdcardName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_schoolinfo;
    }

    @Override
    protected void findViews() {
        tvKefu = (TextView) findViewById(R.id.layout_error_tv_kefu);
        tvKefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });
    }

    /**
     * With CALL_PHONE granted, a dialog appears whose confirm button, set through
     * setNegativeButton, starts ACTION_CALL directly. Without the permission, only the request
     * with code 1 is made and no call is placed.
     */
    private void callPhone() {
        String[] permissions = {Manifest.permission.CALL_PHONE};
        boolean hasPermission = EasyPermissions.hasPermissions(this, permissions);
        if (hasPermission) {
            new AlertDialog(ChangeInfoActivity.this).builder()
                    .setCancelable(true)
                    .setTitle("提示")
                    .setMsg("是否拨打免费客服电话\n010-55501234")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "010-55501234"));
                            startActivity(intent);
                        }
                    })
                    .setPositiveButton("取消", new View.OnClickListener() {
                        public void onClick(View v) {

                        }
                    }).show();
        } else {
            EasyPermissions.requestPermissions(this, "请您为示例学车中心打开呼叫通话权限", 1, Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    protected void init() {
        setTitle("更新信息");
        setRightText("立即更新");
        //修改时显示之前的信息展示
        String sfzh = PreferenceUtils.getSfzh();
        // Keeps the first and last characters with stars between, so an 18-character ID shows 1
        // character, 16 stars and 1 character. An empty stored value leaves the label as laid out.
        if (!sfzh.equals("")) {
            String head = sfzh.substring(0, 1);
            String nc = changeXing(sfzh, 2);
            String footer = sfzh.substring(sfzh.length() - 1, sfzh.length());
            String idStr = head + nc + footer;
            tvIdcardName.setText(idStr);
        }
        String name = PreferenceUtils.getXm();
        if (!name.equals("")) {
            // A two-character name keeps its first character, so "AB" becomes "A*". Longer names
            // keep both ends: "ABC" becomes "A*C" and "ABCD" becomes "A**D".
            if (name.length() == 2) {
                String head = name.substring(0, 1);
                String nc = "*";
                name = head + nc;
            } else {
                String head = name.substring(0, 1);
                String nc = changeXing(name, 2);
                String footer = name.substring(name.length() - 1, name.length());
                name = head + nc + footer;
            }
            bindUserNameTv.setText(name);
        }
        tvSchoolName.setText(PreferenceUtils.getJxmc());
    }

    /**
     * Returns s.length() - startIndex stars, but only when s has more than two characters;
     * otherwise it returns an empty string. The guard uses a fixed 2, which matches startIndex
     * here because every call passes 2.
     */
    private String changeXing(String s, int startIndex) {
        String str = "";
        if (s.length() - 2 > 0) {
            for (int i = 0; i < s.length() - startIndex; i++) {
                str = str + "*";
            }
        }
        return str;
    }

    /**
     * The left button confirms and the right one cancels. Only confirm sends the request, and both
     * dismiss the dialog.
     */
    private void showConfirmBook(String tip) {
        final DoubleButtonDialog tipDialog = DoubleButtonDialog.getInstance(this);
        tipDialog.setOkRight("取消")
                .setOkLeft("确定")
                .setMessage(tip)
                .showTimer()
                .setTitleShow(false);
        tipDialog.setOnLeftClickListener(new DoubleButtonDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                changeInfoRequest();
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnRightClickListener(new DoubleButtonDialog.OnRightClickListener() {
            @Override
            public void onRightClick() {
                tipDialog.dismiss();
            }

        });
        tipDialog.show();
    }

    @Override
    protected void setListener() {
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String warn = "此操作将更新您的以下数据：更新您在" + PreferenceUtils.getJxmc() + "的个人信息\n请确认是本人操作，个人信息将更新至最新！";
                showConfirmBook(warn);
            }
        });

        setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns with a toast when offline. The GET passes no parameters of its own.
     */
    private void changeInfoRequest() {
        if (!DeviceUtils.isNetWorkAvailable(mContext)) {
            PromtTools.showToast(mContext, "网络未连接");
            return;
        }
        PromtTools.showProgressDialog(ChangeInfoActivity.this, "加载中..");
        String urlOld = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/updatejxinfo";
        AsyRequestData.get(urlOld, null, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String response) {
                // Closed first so the dialog goes away on success, on a server error, and when the
                // catch below swallows an exception.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if ("0".equals(result)) {
                        // A missing key in data throws before later setters run. The fields stored
                        // before it stay updated, and the event, login and finish are skipped.
                        JSONObject data = jsonObject.getJSONObject("data");
                        PreferenceUtils.setXxzh(data.getString("XXZH"));
                        PreferenceUtils.setUserId(data.getString("ID"));
                        PreferenceUtils.setUserName(data.getString("USERNAME"));
                        PreferenceUtils.setUserPhone(data.getString("PHONENUM"));
                        PreferenceUtils.setJgid(data.getString("JGID"));
                        PreferenceUtils.setXm(data.getString("XM"));
                        PreferenceUtils.setSfzh(data.getString("SFZH"));
                        PreferenceUtils.setJxmc(data.getString("JXMC"));
                        PreferenceUtils.setSchoolCode(data.getString("JXCODE"));
                        PreferenceUtils.setNickName(data.getString("NICKNAME"));
                        PreferenceUtils.setCity(data.getString("DZ"));
                        PreferenceUtils.setXybh(data.getString("XYBH"));
                        PreferenceUtils.setSchoolPwd(data.getString("SCHOOLPWD"));
                        PreferenceUtils.setBanXing(data.getString("SSBX"));

                        // Only the bookingcarapi entry of the split APIURL is stored. An empty
                        // APIURL leaves the stored booking address unchanged.
                        String apiurl = data.getString("APIURL");
                        if (!apiurl.equals("")) {
                            Map mapValue = SpitApiUrlTool.spitUrl2Map(apiurl);
                            PreferenceUtils.setBookUrl((String) mapValue.get("bookingcarapi"));
                        }
                        // Clears the stored update marker and notifies other screens via
                        // "UpDataBg" before the silent login and finish.
                        PreferenceUtils.setUpDataUserInfo("");
                        EventBusMsg msg = new EventBusMsg();
                        msg.setMsg("UpDataBg");
                        EventBus.getDefault().post(msg);
                        loginAutho();
                        finish();
                        PromtTools.showToast(mContext, "更新成功！");
                    } else {
                        if (message != null)
                            PromtTools.showToast(mContext, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                if (message != null)
                    PromtTools.showToast(mContext, message);
                PromtTools.closeProgressDialog();
            }
        });
    }

    /**
     * Returns early only when both stored values are empty; if just one is empty, newLogin still
     * runs. The null listener means no result comes back here.
     */
    private void loginAutho() {
        //修改信息之后静默连接一下
        String psw = PreferenceUtils.getUserPassWord();
        String phone = PreferenceUtils.getUserName();
        if (phone.equals("") && psw.equals("")) {
            return;
        }
        LoginUtil.newLogin(phone, psw, this, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in onResume and onDestroy, not as an onResume/onPause
        // pair.
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind creates ChangeInfoActivity_ViewBinding, which fills the three @BindView
        // fields from the window's decor view.
        ButterKnife.bind(this);
    }
}
