/*
 * Shows the name and ID passed in by BindSchoolActivity, plus the stored user phone, and lets the
 * user press "继续认证" to send the bind request directly with AsyRequestData.get. Success clears
 * cached login info, posts "updateUserUI" and "registerFinish" and opens BindSchoolResultActivity.
 * A refusal shows the server message, and the dialog's button refreshes the "mine" UI and closes
 * only this screen. A separate button offers a support call, which needs the CALL_PHONE permission
 * first.
 */
package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.BindSchoolResultActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class ConfirmBindSchoolActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tv_name;
    private TextView bdschool_idcard_tv;
    private TextView tv_phone;
    /**
     * These three are filled from the "name", "idcard" and "code" extras in init and stay null if
     * the extras are absent.
     */
    private String name;
    private String idcard;
    private String schoolCode;
    private TextView tv_callphone;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_bind_school;

    }

    @Override
    protected void findViews() {
        tv_callphone = (TextView) findViewById(R.id.tv_callphone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        bdschool_idcard_tv = (TextView) findViewById(R.id.bdschool_idcard_tv);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        // Only the call button is wired to this activity's onClick.
        tv_callphone.setOnClickListener(this);

    }

    @Override
    protected void init() {
        setTitle("确认信息");
        setRightText("继续认证");

        if (getIntent()!=null){
            name = getIntent().getStringExtra("name");
            idcard = getIntent().getStringExtra("idcard");
            schoolCode = getIntent().getStringExtra("code");
        }

        tv_name.setText(name);
        bdschool_idcard_tv.setText(idcard);
        // Shows the same stored phone that bindRequest sends as both "username" and "phonenum".
        tv_phone.setText(PreferenceUtils.getUserPhone());

        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindRequest();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_callphone) {
            callPhone();
        }
    }

    private void callPhone() {
        // With the permission, a dialog is shown: the "确定" (negative) button places the call via
        // ACTION_CALL and "取消" does nothing. Without it, the permission is requested with request
        // code 1 and no call is made in that pass.
        boolean hasPermissions = EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE);
        if (hasPermissions) {
            new AlertDialog(this).builder().setCancelable(true).setTitle("提示").setMsg("是否拨打免费客服电话012-34567890？").setNegativeButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "01234567890"));
                    startActivity(intent);
                }
            }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    "请您为样例学车中心打开呼叫通话权限",
                    1,
                    Manifest.permission.CALL_PHONE);
        }
    }

    /**
     * 绑定学校的请求
     */
    private void bindRequest() {

        String  phoneNum = PreferenceUtils.getUserPhone();
        if (!DeviceUtils.isNetWorkAvailable(mContext)) {
            PromtTools.showToast(mContext, "网络未连接");
            return;
        }

        // Both callbacks close this dialog, so every answer that comes back, including a failure,
        // dismisses it.
        PromtTools.showProgressDialog(this, "正在绑定");

        String url = GlobalParameter.httpBaseUrl+"/usercenter/userinfo/bindjxinfo";
        Map<String, String> bindSchool = new HashMap<>();
        bindSchool.put("username", phoneNum);
        // The server receives the ID number under the key "schoolusername".
        bindSchool.put("schoolusername", idcard);
        bindSchool.put("name", name);
        bindSchool.put("code", schoolCode);
        bindSchool.put("phonenum",PreferenceUtils.getUserPhone());


        AsyRequestData.get(url, bindSchool, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String data) {
                // The dialog is closed before parsing, so a malformed reply still leaves no
                // spinner.
                PromtTools.closeProgressDialog();
                try {
                    JSONObject object = new JSONObject(data);
                    // A missing "code" or "message" key throws JSONException. It is caught below
                    // and only logged, so the user sees no toast or dialog.
                    String code = object.getString("code");
                    String message = object.getString("message");
                    //绑定成功
                    if ("0".equals(code)) {
                        //清除缓存中绑定学校前的数据
                        PreferenceUtils.clearUserLoginInfo();

                        //通知MINE页面更新UI
                        EventBusMsg updateMsg = new EventBusMsg();
                        updateMsg.setMsg("updateUserUI");
                        EventBus.getDefault().post(updateMsg);
                        //通知相关页面关闭
                        EventBusMsg msg = new EventBusMsg();
                        msg.setMsg("registerFinish");
                        // Reaches BindSchoolActivity's subscriber, which finishes it, so both
                        // binding screens close on success.
                        EventBus.getDefault().post(msg);

                        MobclickAgent.onEvent(getApplicationContext(), "bind_school_success");
                        Intent intent = new Intent(ConfirmBindSchoolActivity.this, BindSchoolResultActivity.class);
                        intent.putExtra("target", "toMINE");
                        startActivity(intent);
                        finish();
                    }else{
                        // The refresh is posted only when the dialog button is pressed; that
                        // handler then finishes this screen and returns to BindSchoolActivity.
                        new AlertDialog(ConfirmBindSchoolActivity.this).builder().setMsg(message).setNegativeButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //通知MINE页面更新UI
                                EventBusMsg updateMsg = new EventBusMsg();
                                updateMsg.setMsg("updateUserUI");
                                EventBus.getDefault().post(updateMsg);
                                finish();
                            }
                        }).show();
                        MobclickAgent.onEvent(getApplicationContext(), "bind_school_failed");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A request failure logs a failed-binding event and shows the error text as a
                // toast, not a dialog, leaving this screen open.
                MobclickAgent.onEvent(getApplicationContext(), "bind_school_failed");
                PromtTools.closeProgressDialog();
                PromtTools.showToast(mContext, error);
            }
        });
    }

}
