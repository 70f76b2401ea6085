/*
 * Lets a user set a new login password after an SMS code step, reusing the registration layout.
 * init reads the phone number and code from the launching Intent and wires the show/hide checkbox
 * and clear button, and setListener makes the save button call submit. submit checks the password
 * locally, then posts it with the phone and code to the update-password endpoint. On code "0" it
 * clears stored login info and opens LoginActivity; otherwise the server message or error appears
 * in a dialog. Analytics page start and end are recorded in onResume and onDestroy.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.EditTextUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.R2;
import com.wellano.chat.carfriend_bf.module_main.login.utils.Verify;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码下一步
 */

public class ForgetPwdActivity extends BaseFragmentActivity {
    @BindView(R2.id.reg_pwd_et)
    EditText mPwd;
    @BindView(R2.id.cb_eye)
    CheckBox cb_eye;
    @BindView(R2.id.iv_pwd)
    ImageView iv_pwd;
    @BindView(R2.id.setPassword)
    TextView setPassword;
    @BindView(R2.id.passwordTitle)
    TextView passwordTitle;
    @BindView(R2.id.protocolLayout)
    LinearLayout protocolLayout;

    /**
     * Filled in init from the Intent extras "smsCode" and "userPhone"; if the caller omits an
     * extra, the field is null and that null goes into the request map.
     */
    private String smsCode;
    private String userPhone;
    @Override
    protected int getLayoutId() {
        // This is the registration layout, so init retitles it and hides protocolLayout to fit the
        // reset screen.
        return R.layout.activity_register;
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {
        passwordTitle.setText("重置登录密码");
        smsCode = getIntent().getStringExtra("smsCode");
        userPhone = getIntent().getStringExtra("userPhone");
        // INVISIBLE keeps the layout's space, unlike GONE, so surrounding views do not shift.
        protocolLayout.setVisibility(View.INVISIBLE);
        EditTextUtils.clearButtonListener(mPwd, iv_pwd);

        cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the typed text in plain form, while
                // PasswordTransformationMethod masks it again.
                if (isChecked)
                    //设置EditText的密码为可见的
                    mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    //设置密碼为隐藏的
                    mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                //让光标和文字在一起走
                mPwd.setSelection(mPwd.length());
            }
        });
    }

    @Override
    protected void setListener() {
        //保存按钮
        setPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交重置密码的申请
                submit();
            }
        });

    }
    //重置密码
    private void submit() {
        // The checks run in order, and the first one that fails shows its toast and returns before
        // any request: empty text, then Verify.isContainsSpace returning false, then a strength
        // score below 60. For example, a score of 59 stops here and 60 passes.
        if (TextUtils.isEmpty(mPwd.getText().toString())) {
            PromtTools.showToast(getApplicationContext(), "密码不能为空");
            return;
        }
        if (!Verify.isContainsSpace(mPwd.getText().toString())) {
            PromtTools.showToast(this, "密码长度8-16位，数字、字符、英文至少包含两种");
            return;
        }
        if (Verify.passwordStrong(mPwd.getText().toString()) < 60) {
            PromtTools.showToast(this, "您输入的密码太简单，存在盗号风险！");
            return;
        }
        String url = GlobalParameter.httpBaseUrl+"/usercenter/userinfo/UpdatePassword";
        // The server reads these four keys; the password is sent as the field's raw text.
        Map<String, String> map = new HashMap<>();
        map.put("phonenum",userPhone);
        map.put("newpassword",mPwd.getText().toString());
        map.put("phonecode",smsCode);
        map.put("waytype","2");
        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String s) {
                Log.e("loge","processData: "+s);
                try {
                    JSONObject repObj =new JSONObject(s);
                    // getString throws JSONException when "code" is absent, and so does the
                    // JSONObject constructor on a non-JSON body; both land in the catch below.
                    if (repObj.getString("code").equals("0")){
                        // Local login info is cleared before LoginActivity opens, and finish
                        // removes this screen so Back does not return to it.
                        PreferenceUtils.clearUserLoginInfo();//清除本地配置的用户信息
                        Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        PromtTools.showToast(getApplicationContext(),repObj.getString("message"));
                        finish();
                    }else {
                        // The dialog's button listener is empty, so a rejected reset leaves the
                        // user here to edit the password and retry.
                        new AlertDialog(ForgetPwdActivity.this).builder().setMsg(repObj.getString("message")).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog(ForgetPwdActivity.this).builder().setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();

                }

            }

            @Override
            public void onFailure(String s) {
                // The failure string s is shown unchanged as the dialog message.
                new AlertDialog(ForgetPwdActivity.this).builder().setMsg(s).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }
        });

    }



    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onDestroy, using the class's simple name as the page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }
}
