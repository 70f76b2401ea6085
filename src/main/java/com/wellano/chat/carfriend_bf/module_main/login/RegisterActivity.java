/*
 * Final step of sign-up: the user sets a login password for a phone number whose SMS code and
 * origin arrive in the launching Intent, along with WeChat identity fields for the WeChat path.
 * init reads those extras and sets up the password field, the agreement link and the show-password
 * toggle. onClick checks the password and the agreement box, then sends one of two registration
 * requests, chosen by the source extra. On a success code the activity saves the phone, opens the
 * next screen, broadcasts a close signal and finishes. The back key is swallowed, so the screen
 * closes only after a success or a registerFinish event.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.EditTextUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.R2;
import com.wellano.chat.carfriend_bf.module_main.activity.PrivacyProtocoleActivity;
import com.wellano.chat.carfriend_bf.module_main.login.utils.Verify;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "RegisterActivity";
    /**
     * These view fields are filled by RegisterActivity_ViewBinding from the ids named below; they
     * are null before binding and again after unbind.
     */
    @BindView(R2.id.cb_eye)
    CheckBox cb_eye;
    @BindView(R2.id.reg_pwd_et)
    EditText mPwd;
    @BindView(R2.id.reg_protocol_tv)
    TextView mProtocolTv;
    @BindView(R2.id.setPassword)
    TextView setPassword;
    @BindView(R2.id.iv_pwd)
    ImageView iv_pwd;
    @BindView(R2.id.passwordTitle)
    TextView passwordTitle;
    @BindView(R2.id.check)
    CheckBox check;

    // 从Intent接收的参数
    private String smsCode;
    /**
     * These fields and smsCode above are copied from Intent extras in init and read later by the
     * request callbacks; a missing extra stays null.
     */
    private String userPhone;
    private String source;
    /**
     * The four upper-case fields serve only the WeChat path: three go into its request, and
     * NICKNAME goes only to the follow-up screen.
     */
    private String WXUNIONID;
    private String WXOPENID;
    private String HANDIMAGE;
    private String NICKNAME;

    /*
        编辑的密码
         */
    private String psw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        passwordTitle.setText("设置登录密码");

        // The extras are read here, before any click can happen, because onClick and both request
        // methods depend on them.
        smsCode = getIntent().getStringExtra("smsCode");
        userPhone = getIntent().getStringExtra("userPhone");
        source = getIntent().getStringExtra("source");
        WXUNIONID = getIntent().getStringExtra("WXUNIONID");
        WXOPENID = getIntent().getStringExtra("WXOPENID");
        HANDIMAGE = getIntent().getStringExtra("HANDIMAGE");
        NICKNAME = getIntent().getStringExtra("NICKNAME");

        //editText清除按键
        EditTextUtils.clearButtonListener(mPwd, iv_pwd);
        EditTextUtils.inputInterceptSpace(mPwd);

        /**
         * 注册协议
         */
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
        };
        // The whole agreement name string becomes one link, drawn in base_color without underline;
        // clicking it opens PrivacyProtocoleActivity with the agreement page URL and title as
        // extras.
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.reg_protocol_name));
        clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.base_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(RegisterActivity.this, PrivacyProtocoleActivity.class);
                // The URL joins the configured base html address with a fixed path and query.
                intent.putExtra("url", GlobalParameter.htmlUrl + "/xuechebu/protocol.html?jgid=0&code=zcxy");
                intent.putExtra("title", "北方驾校平台服务协议");
                startActivity(intent);
            }
        };
        // The span runs from index 0 to length, so every character of the string is clickable;
        // 0x21 is passed as the span flags.
        spannableString.setSpan(clickableSpan, 0, spannableString.length(), 0x21);

        // A transparent highlight hides the coloured background that would otherwise flash on the
        // tapped link.
        mProtocolTv.setHighlightColor(Color.TRANSPARENT);
        // append keeps any text the view already has from the layout and adds the link after it.
        mProtocolTv.append(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.onClick.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());

        cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows plain text and unchecked masks it; nothing in this class sets the
                // box, so only user taps change it.
                if (b) {
                    // 显示为普通文本
                    mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 显示为密文
                    mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode is swapped.
                mPwd.setSelection(mPwd.length());
            }
        });
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void setListener() {
    }

    @OnClick(R2.id.setPassword)
    public void onClick(View v) {
        // The id check keeps the body from running for any view other than setPassword.
        if (v.getId() == R.id.setPassword) {
            // trim drops leading and trailing whitespace before the checks, and the trimmed value
            // is what both requests send.
            psw = mPwd.getText().toString().trim();
            // The checks run in order: format, then a strength score below 60, then the agreement
            // box. The first failure shows its toast and returns. Example: a password that passes
            // the format check but scores 55 stops at the second toast, and no request is made.
            if (!Verify.isContainsSpace(psw)) {
                PromtTools.showToast(this,"密码长度8-16位，数字、字符、英文至少包含两种");
                return;
            }else if(Verify.passwordStrong(psw)<60){
                PromtTools.showToast(this,"您输入的密码太简单，存在盗号风险！");
                return;
            }else if(!check.isChecked()){
                PromtTools.showToast(this,"请阅读并同意《北方驾校平台服务协议》！");
                return;
            }
            // TextUtils.equals accepts null, so a missing or unknown source passes the checks but
            // sends no request and shows nothing.
            if (TextUtils.equals("WXRegister",source)){
                wxRegist();
            }else if (TextUtils.equals("PhoneRegister",source)){
                phoneRegist();
            }
        }
    }

    /**
     * 微信注册
     */
    private void wxRegist() {
        // Both callbacks close the progress dialog as their first step, so every response or
        // failure removes it.
        PromtTools.showProgressDialog(this, "设置中，请等待");
        Map<String, String> maps = new HashMap<>();
        maps.put("phonenum", userPhone);
        maps.put("password", psw);
        maps.put("phonecode", smsCode);
        maps.put("waytype", "2");
        maps.put("wxunionid", WXUNIONID);
        maps.put("wxopenid", WXOPENID);
        maps.put("handimage", HANDIMAGE);
        // The request is asynchronous, and the callback reads psw and the other fields again, so
        // it uses their values at response time.
        AsyRequestData.get(GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxregister", maps, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Logger.d(TAG, result);
                PromtTools.closeProgressDialog();
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    // message is read before code, so a response without a message key throws
                    // JSONException and shows the parse-error dialog even when code is 0.
                    String message = jo.getString("message");
                    // code is compared as text, so numeric 0 and string "0" both count as success;
                    // for example {"code":0} gives "0". A missing code key also throws
                    // JSONException.
                    if (jo.get("code").toString().equals("0")) {
                        //代表注册成功，直接更新数据并登录成功
                        LoginUtil.newLogin(userPhone, psw, RegisterActivity.this, null);
                        PreferenceUtils.setUserPhone(userPhone);
                        PreferenceUtils.setUserName(userPhone);
                        PromtTools.showToast(mContext, message);
                        // The WeChat path goes on to PerfectInfoActivity with the avatar URL,
                        // nickname and a type marker, not to the bind screen that phoneRegist
                        // opens.
                        Intent intent = new Intent(RegisterActivity.this, PerfectInfoActivity.class);
                        intent.putExtra("phone", userPhone);
                        intent.putExtra("password", psw);
                        intent.putExtra("urlicon",HANDIMAGE);
                        intent.putExtra("name",NICKNAME);
                        intent.putExtra("type","iswxtype");

                        startActivity(intent);
                        // A plain String event, not an EventBusMsg, is posted so other screens can
                        // close before this one finishes.
                        EventBus.getDefault().post("loginActivityClose");
                        finish();
                    } else {
                        // For a non-zero code the server message is shown in a dialog whose button
                        // handler does nothing else, and the user stays here to retry.
                        new AlertDialog(RegisterActivity.this).builder().setMsg(
                                message)
                                .setPositiveButton("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog(RegisterActivity.this).builder()
                            .setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String error) {
                // A transport failure shows the error text from the request helper, and the
                // activity stays open.
                PromtTools.closeProgressDialog();
                new AlertDialog(RegisterActivity.this).builder().setMsg(error)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    /**
     * 手机号注册
     */
    private void phoneRegist() {
        // Same request and response handling as wxRegist, without the WeChat fields and against a
        // different endpoint.
        PromtTools.showProgressDialog(this, "设置中，请稍候");
        Map<String, String> maps = new HashMap<>();
        maps.put("phonenum", userPhone);
        maps.put("password", psw);
        maps.put("phonecode", smsCode);
        maps.put("waytype", "2");

        AsyRequestData.get(GlobalParameter.httpBaseUrl + "/user/register", maps, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                Logger.d(TAG, result);
                PromtTools.closeProgressDialog();
                JSONObject jo;
                try {
                    jo = new JSONObject(result);
                    String message = jo.getString("message");
                    if (jo.get("code").toString().equals("0")) {
                        //代表注册成功，直接更新数据并登录成功
                        LoginUtil.newLogin(userPhone, psw, RegisterActivity.this, null);
                        PreferenceUtils.setUserPhone(userPhone);
                        PreferenceUtils.setUserName(userPhone);
                        PromtTools.showToast(mContext, message);
                        // Phone sign-up goes on to BindWXActivity with the phone and password.
                        Intent intent = new Intent(RegisterActivity.this, BindWXActivity.class);
                        intent.putExtra("phone", userPhone);
                        intent.putExtra("password", psw);
                        startActivity(intent);
                        EventBus.getDefault().post("loginActivityClose");

                        finish();

                    } else {
                        new AlertDialog(RegisterActivity.this).builder().setMsg(
                                message)
                                .setPositiveButton("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog(RegisterActivity.this).builder()
                            .setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String error) {
                PromtTools.closeProgressDialog();
                new AlertDialog(RegisterActivity.this).builder().setMsg(error)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name for analytics is the runtime simple class name, so a subclass would report
        // its own name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    //屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the user cannot leave this screen with it; all
        // other keys get the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventBusMsg msg) {
        String msg1 = msg.getMsg();
        // Null or empty messages are ignored; only an exact "registerFinish" closes the screen.
        if (!TextUtils.isEmpty(msg1)) {
            if (msg1.equals("registerFinish")) {
                finish();
            }
        }
    }
}
