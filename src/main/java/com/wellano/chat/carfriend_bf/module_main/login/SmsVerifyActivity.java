/*
 * Drives the phone-code verification screen: the phone number and the other values needed later
 * arrive as Intent extras read in findViews and kept in fields for the request methods. The extra
 * "source" picks one of four checks, each sending the typed code to a different server path and
 * then opening the registration, password-reset or main screen, or logging in. Every request shows
 * a progress dialog, calls AsyRequestData.get, closes the dialog, parses a JSON reply whose "code"
 * of "0" counts as success, and otherwise shows its "message" in an AlertDialog. A 60-second
 * TimeCount keeps the resend buttons disabled while it runs, and EventBus messages close this or
 * other screens.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.VerifyEditText;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码
 */
public class SmsVerifyActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Holds the typed code; getContent is read at submit time and read again inside the success
     * callbacks to forward the same code to the next screen.
     */
    private VerifyEditText verifyEdit;
    /**
     * Shared by the verifyCode and wxBind callbacks; the other navigation paths build a local
     * Intent instead.
     */
    private Intent intent;
    private TextView nextStep, timeDown, getSmsCode, getVoiceCode;
    /**
     * Copied from Intent extras in findViews; an extra that was not supplied stays null and is
     * passed on as-is into request maps or forwarded extras.
     */
    private String source, verifydata, WXUNIONID, WXOPENID, userPhone, passWord,
            HANDIMAGE, NICKNAME;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_verify;
    }

    @Override
    protected void findViews() {

        // Chooses the check in onClick: "WXRegister", "ForgetPhone" and "reLogin" have their own
        // methods, and any other value, null included, goes to verifyCode.
        source = getIntent().getStringExtra("source");
        // Only used as the vercodeimg parameter when a new code is requested in getRandCode.
        verifydata = getIntent().getStringExtra("verifydata");
        WXUNIONID = getIntent().getStringExtra("WXUNIONID");
        WXOPENID = getIntent().getStringExtra("WXOPENID");
        // Only read by verifyRelogin, which logs in with this password after the code is accepted.
        passWord = getIntent().getStringExtra("passWord");


        HANDIMAGE = getIntent().getStringExtra("HANDIMAGE");
        NICKNAME = getIntent().getStringExtra("NICKNAME");

        userPhone = getIntent().getStringExtra("userPhone");
        TextView receivePhone = findViewById(R.id.receivePhone);
        receivePhone.setText("验证码已发送至" + userPhone);

        nextStep = findViewById(R.id.nextStep);
        verifyEdit = findViewById(R.id.verifyEdit);
        // Both callbacks are empty, so finishing the input triggers nothing; the code is only
        // submitted when nextStep is clicked.
        verifyEdit.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void notComplete(VerifyEditText view, String inputContent) {

            }

            @Override
            public void inputComplete(VerifyEditText view, String inputContent) {

            }
        });
        timeDown = findViewById(R.id.timeDown);

        getSmsCode = findViewById(R.id.getSmsCode);
        getVoiceCode = findViewById(R.id.getVoiceCode);
    }

    @Override
    protected void setListener() {
        // Needs the views assigned in findViews, since it attaches listeners to them and starts
        // the timer that updates them.
        super.setListener();

        nextStep.setOnClickListener(this);
        getSmsCode.setOnClickListener(this);
        getVoiceCode.setOnClickListener(this);

        // timer is set by its field initializer when the object is built, so it already exists
        // here; starting it at once locks the resend buttons for 60 seconds because the screen
        // says the code was already sent, and the voice button is grayed to show it.
        if (timer != null) {
            timer.start();
            getVoiceCode.setTextColor(getResources().getColor(R.color.cotent_gray));
        }
    }

    @Override
    protected void init() {

    }

    @Override
    public void onClick(View v) {

        // Two guards run before any request: an empty code shows the first toast and a code under
        // 4 characters the second, so "123" is rejected while "1234" is sent on.
        if (v.getId() == R.id.nextStep) {
            if (TextUtils.isEmpty(verifyEdit.getContent())) {
                Toast.makeText(mContext, "请输入手机号验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (verifyEdit.getContent().length() < 4) {
                Toast.makeText(mContext, "请输入正确的手机号验证码", Toast.LENGTH_SHORT).show();
                return;
            }

            // TextUtils.equals also accepts a null source, which then matches none of these and
            // falls through to verifyCode.
            if (TextUtils.equals("WXRegister", source)) {
                wxBind();
            } else if (TextUtils.equals("ForgetPhone", source)) {
                verifyForgetCode();
            } else if (TextUtils.equals("reLogin", source)) {
                verifyRelogin();
            } else {
                verifyCode();
            }
        } else if (v.getId() == R.id.getSmsCode) {
            // Both buttons share getRandCode; only the codemark value differs, "1" from getSmsCode
            // and "2" from getVoiceCode.
            getRandCode("1");

        } else if (v.getId() == R.id.getVoiceCode) {
            getRandCode("2");
        }
    }

    /**
     * Sends username and code to ActivateValidate; when accepted it logs in with the stored phone
     * and password, and on login success posts "loginActivityClose", opens MainActivity on tab 3
     * and finishes this screen.
     */
    private void verifyRelogin() {
        PromtTools.showProgressDialog(this, "验证中...");
        Map<String, String> map = new HashMap<>();
        map.put("username", userPhone);
        map.put("code", verifyEdit.getContent());

        String url = GlobalParameter.httpBaseUrl + "/UserCenter/UserInfo/ActivateValidate";
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String smsCode) {
                // Closed before parsing so the progress dialog cannot stay up when the reply fails
                // to parse.
                PromtTools.closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(smsCode);
                    String message = jsonObject.getString("message");
                    // Comparing through toString accepts the code whether the JSON holds the
                    // number 0 or the string "0".
                    if (jsonObject.get("code").toString().equals("0")) {
                        LoginUtil.newLogin(userPhone, passWord, SmsVerifyActivity.this, new LoginUtil.GetInfoListener() {
                            @Override
                            public void success(String userInfo) {
                                // A plain String event, handled by whichever subscriber listens
                                // for it, not by onEventMainThread below, which takes EventBusMsg.
                                EventBus.getDefault().post("loginActivityClose");

                                Intent intent = new Intent(SmsVerifyActivity.this, MainActivity.class);
                                intent.putExtra("selectTab", 3);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void failure(String erroInfoMsg) {
                                new AlertDialog(SmsVerifyActivity.this).builder().setMsg(erroInfoMsg)
                                        .setPositiveButton("确定", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                            }
                                        }).show();
                            }
                        });
                    } else {
                        new AlertDialog(SmsVerifyActivity.this).builder()
                                .setMsg(message)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not JSON or lacks "message" or "code"; "message"
                    // is read before the code check, so its absence fails even a successful reply.
                    new AlertDialog(SmsVerifyActivity.this).builder().setMsg("数据解析异常！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String erroInfoMsg) {
                PromtTools.closeProgressDialog();
                new AlertDialog(SmsVerifyActivity.this).builder().setMsg(erroInfoMsg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    /**
     * 找回密码短信码校验
     */
    private void verifyForgetCode() {
        // Sends phone, code and waytype "1" to UpdatePassword; on success opens ForgetPwdActivity
        // with the code and phone, and this screen is not finished, so going back returns here.
        PromtTools.showProgressDialog(SmsVerifyActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("phonenum", userPhone);
        map.put("phonecode", verifyEdit.getContent());
        map.put("waytype", "1");


        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/UpdatePassword";
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String smsCode) {
                Log.e("loge", "verifyForgetCode  --  processData: " + smsCode);
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(smsCode);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (TextUtils.equals("0", code)) {
                        // onClick only calls this method when source is "ForgetPhone", so this
                        // check always passes.
                        if (TextUtils.equals("ForgetPhone", source)) {
                            Intent intent = new Intent(SmsVerifyActivity.this, ForgetPwdActivity.class);
                            intent.putExtra("smsCode", verifyEdit.getContent());
                            intent.putExtra("userPhone", userPhone);
                            startActivity(intent);
                        }
                    } else {
                        new AlertDialog(SmsVerifyActivity.this).builder()
                                .setMsg(message)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog(SmsVerifyActivity.this).builder().setMsg("数据解析异常！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String erroInfoMsg) {
                PromtTools.closeProgressDialog();
                new AlertDialog(SmsVerifyActivity.this).builder().setMsg(erroInfoMsg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    /**
     * 注册短信码校验
     */
    private void verifyCode() {
        // Sends phone, code and waytype "1" to /user/register; only when source is "PhoneRegister"
        // does success open RegisterActivity and finish this screen, and for other sources a
        // success just closes the progress dialog.
        PromtTools.showProgressDialog(SmsVerifyActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("phonenum", userPhone);
        map.put("phonecode", verifyEdit.getContent());
        map.put("waytype", "1");


        String url = GlobalParameter.httpBaseUrl + "/user/register";
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String smsCode) {
                Log.e("loge", "processData: " + smsCode);
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(smsCode);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (TextUtils.equals("0", code)) {
                        if (TextUtils.equals("PhoneRegister", source)) {
                            // Forwards source and the accepted code so RegisterActivity can finish
                            // the registration without asking again.
                            intent = new Intent(SmsVerifyActivity.this, RegisterActivity.class);
                            intent.putExtra("userPhone", userPhone);
                            intent.putExtra("source", source);
                            intent.putExtra("smsCode", verifyEdit.getContent());
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        new AlertDialog(SmsVerifyActivity.this).builder()
                                .setMsg(message)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog(SmsVerifyActivity.this).builder().setMsg("数据解析异常！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String erroInfoMsg) {
                PromtTools.closeProgressDialog();
                new AlertDialog(SmsVerifyActivity.this).builder().setMsg(erroInfoMsg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    /**
     * 微信绑定手机号
     */
    private void wxBind() {
        // Same parameters as verifyCode plus the WeChat union and open ids, sent to wxregister;
        // the reply's "type" then picks between logging in with returned credentials and
        // continuing to registration.
        PromtTools.showProgressDialog(SmsVerifyActivity.this);
        Map<String, String> map = new HashMap<>();
        map.put("phonenum", userPhone);
        map.put("phonecode", verifyEdit.getContent());
        map.put("waytype", "1");
        map.put("wxunionid", WXUNIONID);
        map.put("wxopenid", WXOPENID);

        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxregister";
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String msg) {
                PromtTools.closeProgressDialog();

                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String message = jsonObject.getString("message");
                    if (jsonObject.get("code").toString().equals("0")) {
                        String type = jsonObject.getString("type");
                        // Type "1" carries data.USERNAME and data.PASSWORD, used for an immediate
                        // login; type "0" moves to RegisterActivity; any other type opens nothing
                        // but still posts the close event below.
                        if (TextUtils.equals("1", type)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String USERNAME = data.getString("USERNAME");
                            String PASSWORD = data.getString("PASSWORD");
                            LoginUtil.newLogin(USERNAME, PASSWORD, SmsVerifyActivity.this, new LoginUtil.GetInfoListener() {
                                @Override
                                public void success(String userInfo) {
                                    // The login reply's "message" becomes the dialog text; if it
                                    // fails to parse the error is only printed, so no dialog
                                    // appears and the user stays on this screen.
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(userInfo);
                                        String message = jsonObject.getString("message");
                                        showLoginSuccessDialog(message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void failure(String erroInfoMsg) {
                                    // Login failure here is shown as a toast, not a dialog as in
                                    // the other paths.
                                    Toast.makeText(SmsVerifyActivity.this, erroInfoMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else if (TextUtils.equals("0", type)) {
                            // Carries the WeChat ids, avatar and nickname received by this screen
                            // so RegisterActivity can link the new account to them.
                            intent = new Intent(SmsVerifyActivity.this, RegisterActivity.class);
                            intent.putExtra("userPhone", userPhone);
                            intent.putExtra("source", source);
                            intent.putExtra("smsCode", verifyEdit.getContent());
                            intent.putExtra("WXUNIONID", WXUNIONID);
                            intent.putExtra("WXOPENID", WXOPENID);

                            intent.putExtra("HANDIMAGE", HANDIMAGE);
                            intent.putExtra("NICKNAME", NICKNAME);

                            startActivity(intent);
                            finish();
                        }
                        // Posted on every successful reply whatever the type; since newLogin
                        // reports back later, this can be posted before that login has finished.
                        EventBus.getDefault().post("loginActivityClose");
                    } else {
                        new AlertDialog(SmsVerifyActivity.this).builder()
                                .setMsg(message)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog(SmsVerifyActivity.this).builder().setMsg("数据解析异常！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String erroInfoMsg) {
                PromtTools.closeProgressDialog();
                new AlertDialog(SmsVerifyActivity.this).builder()
                        .setMsg(erroInfoMsg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    //登陆成功提示框
    private void showLoginSuccessDialog(String msg) {
        // Not cancelable, so confirming is the only way out, which opens MainActivity on tab 3 and
        // finishes this screen.
        new AlertDialog(SmsVerifyActivity.this).builder()
                .setCancelable(false)
                .setMsg(msg).setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SmsVerifyActivity.this, MainActivity.class);
                        intent.putExtra("selectTab", 3);
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    //获取随机码
    private void getRandCode(String type) {
        // Sends phone, verifydata and codemark to GetSmsRandCode; both resend buttons are disabled
        // before the request so a second tap cannot send a duplicate.
        PromtTools.showProgressDialog(SmsVerifyActivity.this);

        getSmsCode.setClickable(false);
        getVoiceCode.setClickable(false);

        String url = GlobalParameter.httpBaseUrl + "/sms/GetSmsRandCode";
        Map<String, String> map = new HashMap<>();
        map.put("Phonenum", userPhone);
        // sfregister is added only on the phone registration path; other sources omit it.
        if (TextUtils.equals("PhoneRegister", source)) {
            map.put("sfregister", "1");
        }
        map.put("vercodeimg", verifydata);
        map.put("smstype", "1");
        map.put("isfindpwd", "0");
        map.put("codemark", type);

        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String smsCode) {
                PromtTools.closeProgressDialog();

                try {
                    Log.d("TAG", "processData: " + smsCode);
                    JSONObject jsonObject = new JSONObject(smsCode);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("0")) {
                        // On success the countdown runs again and keeps both buttons locked until
                        // onFinish re-enables them.
                        timer.start();

                        getSmsCode.setClickable(false);
                        getVoiceCode.setClickable(false);
                        getVoiceCode.setTextColor(getResources().getColor(R.color.cotent_gray));

                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // On a rejected request, a parse error or a network failure both buttons
                        // are re-enabled so the user can try again at once.
                        getSmsCode.setClickable(true);
                        getVoiceCode.setClickable(true);
                        new AlertDialog(SmsVerifyActivity.this).builder()
                                .setMsg(message)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getSmsCode.setClickable(true);
                    getVoiceCode.setClickable(true);
                    new AlertDialog(SmsVerifyActivity.this).builder().setMsg("数据解析异常！")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            }

            @Override
            public void onFailure(String erroInfoMsg) {
                PromtTools.closeProgressDialog();

                getSmsCode.setClickable(true);
                getVoiceCode.setClickable(true);

                new AlertDialog(SmsVerifyActivity.this).builder()
                        .setMsg(erroInfoMsg)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventBusMsg msg) {
        // A null or empty message is ignored; only "registerFinish" closes this screen, letting a
        // later registration step close it from elsewhere.
        String type = msg.getMsg();
        if (TextUtils.isEmpty(type))
            return;
        if (type.equals("registerFinish")) {
            finish();
        }
    }

    /**
     * 60000 ms total with a tick every 1000 ms, so onTick runs about once a second for a minute
     * before onFinish.
     */
    TimeCount timer = new TimeCount(60000, 1000);

    /**
     * An inner class, so its callbacks update this activity's views directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            // Clears the seconds label, changes the SMS button text, re-enables both buttons and
            // gives the voice button its active color back.
            timeDown.setText("");
            getSmsCode.setText("重新获取验证码");

            getSmsCode.setClickable(true);
            getVoiceCode.setClickable(true);
            getVoiceCode.setTextColor(getResources().getColor(R.color.orange2));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division: 42500 ms left shows "42s", 999 ms left shows
            // "0s".
            timeDown.setText((millisUntilFinished / 1000) + "s");
            getSmsCode.setText("后重新获取");

            // Keeps both buttons locked through every tick; the isClickable checks only skip calls
            // that would change nothing.
            if (getSmsCode.isClickable()) {
                getSmsCode.setClickable(false);
            }
            if (getVoiceCode.isClickable()) {
                getVoiceCode.setClickable(false);
            }
        }
    }
}
