/*
 * Shows the login screen and runs two ways to sign in: a username and password form posted to the
 * server's login endpoint, and a WeChat authorization whose response arrives on the event bus and
 * is exchanged at a second endpoint. Text watchers keep the login button dimmed and unclickable
 * until both fields have text. onClick copies the field values into userName and password, and
 * login() reads them from there. A successful login writes the returned profile into
 * PreferenceUtils, saves a User, sets JPush tags, uploads the push registration while the stored
 * flag is not "0", and posts "updateUserUI". When the "target" extra is "toMINE", backing out is
 * blocked and a successful login opens MainActivity on tab 3.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.bean.EventBusMsg;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.model.User;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.callback.Callback;
import com.wellano.chat.carfriend_bf.lib_common.utils.BingUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.EditTextUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.MD5;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.utils.SpitApiUrlTool;
import com.wellano.chat.carfriend_bf.lib_common.utils.StringUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.R2;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.push.MobulePushReceiver;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
@Route(path = "/module_main/LoginActivity")
public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Application id passed both to WXAPIFactory.createWXAPI and to registerApp in
     * isWXAppInstalledAndSupported.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    // 支持微信登录所需的最低微信 SDK 版本
    private static final int TIMELINE_SUPPORTED_VERSION = 570425345;

    /**
     * Account field; its text, after StringUtils.remove with a space character, becomes userName.
     */
    @BindView(R2.id.input_zh)
    EditText mPhone;
    /**
     * Password field; what it displays is switched by cb_eye between masked and plain text.
     */
    @BindView(R2.id.input_pwd)
    EditText mPwd;
    @BindView(R2.id.login_btn)
    TextView mLoginBtn;
    @BindView(R2.id.login_forgetpwd_tv)
    TextView mForgetpwdTv;
    /**
     * Checked shows the password as plain text; unchecked masks it again.
     */
    @BindView(R2.id.cb_eye)
    CheckBox cb_eye;

    /**
     * Starts WeChat authorization through onClick.
     */
    @BindView(R2.id.wechat_login)
    TextView wechat_login;
    /**
     * Clear button for mPhone, wired in init by EditTextUtils.clearButtonListener.
     */
    @BindView(R2.id.iv_phone)
    ImageView iv_phone;
    /**
     * Clear button for mPwd, wired in the same way as iv_phone.
     */
    @BindView(R2.id.iv_pwd)
    ImageView iv_pwd;


    /**
     * WeChat API handle. It is null until the first WeChat tap, where isWXAppInstalledAndSupported
     * creates it. onClick always runs that check before api.sendReq, so the send never sees a null
     * handle.
     */
    private IWXAPI api;
    private String TAG = "LoginActivity";
    private Activity mContext;
    /**
     * Filled either by onClick from the form or by WXLogin from the server reply, then read by
     * login(). Also forwarded to ProRegistActivity when the server answers with type "10001".
     */
    private String userName;
    /**
     * Set together with userName. login() sends only its MD5 digest, but the type "10001" branch
     * passes this value on as an extra.
     */
    private String password;
    private boolean isOutLogin =false;
    /**
     * Compared with "toMINE" in setListener, in the login success branch and in onKeyDown. A null
     * value simply fails those comparisons.
     */
    private String target;//带着一个目标

    @Override
    protected int getLayoutId() {
        // Layout resource that holds every view bound by the @BindView fields above.
        return R.layout.login_layout;
    }

    /**
     * Sets up the title bar, reads the target extra, wires the clear buttons and sends a broadcast
     * each time the screen opens.
     */
    @Override
    protected void init() {
        mContext = this;
        setTitle("");
        setRightText("注册");
        setrighttextColor(Color.parseColor("#1b8eef"));
        target = getIntent().getStringExtra("target");
        // Registration, password recovery, re-login and WeChat sign-up all open ProRegistActivity
        // and differ only in the "source" extra. Here the title bar's right-hand text sends
        // "PhoneRegister".
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ProRegistActivity.class);
                intent.putExtra("source", "PhoneRegister");
                startActivity(intent);
            }
        });
        // Each call links an input to the image view next to it.
        EditTextUtils.clearButtonListener(mPhone, iv_phone);
        EditTextUtils.clearButtonListener(mPwd, iv_pwd);

        // A broadcast with action "close.mine.activity" reaches any receiver registered for that
        // action.
        Intent mainIntent = new Intent();
        mainIntent.setAction("close.mine.activity");
        sendBroadcast(mainIntent);

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {

        // This watcher and the one on mPwd mirror each other. Each tests its own new text together
        // with the other field's current text, so the button state is correct whichever field
        // changes last.
        mPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())
                        || TextUtils.isEmpty(mPwd.getText().toString())) {
                    mLoginBtn.setClickable(false);
                    // Alpha 76 out of 255 is about 30 percent opacity, the dimmed look used
                    // whenever the button cannot be clicked.
                    mLoginBtn.getBackground().setAlpha(76);
                } else {
                    mLoginBtn.setClickable(true);
                    mLoginBtn.getBackground().setAlpha(255);
                }
            }
        });

        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the account watcher, seen from the password side.
                if (TextUtils.isEmpty(s.toString())
                        || TextUtils.isEmpty(mPhone.getText().toString())) {
                    mLoginBtn.setClickable(false);
                    mLoginBtn.getBackground().setAlpha(76);
                } else {
                    mLoginBtn.setClickable(true);
                    mLoginBtn.getBackground().setAlpha(255);
                }
            }
        });

        cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor back to the end of the text after the transformation is
                // swapped, so typing continues where the user left off.
                mPwd.setSelection(mPwd.length());
            }
        });
        // Both views send their clicks to this activity's onClick, which tells them apart by view
        // id.
        mLoginBtn.setOnClickListener(this);
        mForgetpwdTv.setOnClickListener(this);
        // Watchers fire only on text changes, so an empty form needs this starting state;
        // otherwise the button would stay clickable until the first keystroke.
        mLoginBtn.setClickable(false);
        mLoginBtn.getBackground().setAlpha(76);
        // With "toMINE" the title-bar back button is disabled. Otherwise back clears stored login
        // info and posts "updateUserUI" so subscribers refresh to the signed-out state, the same
        // steps onKeyDown takes for the hardware back key.
        if(TextUtils.equals("toMINE",target)){
           setbackClickable(false);
        }else {
            setBackBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //清空登录信息
                    PreferenceUtils.clearUserLoginInfo();
                    EventBusMsg msg = new EventBusMsg();
                    msg.setMsg("updateUserUI");
                    EventBus.getDefault().post(msg);
                    finish();
                }
            });
        }
    }

    @Override
    @OnClick({R2.id.login_btn, R2.id.login_forgetpwd_tv, R2.id.wechat_login})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_btn) {
            // Spaces are removed before validation, so "138 0000 0000" is submitted as
            // "13800000000". A field holding only spaces becomes empty and is rejected by login().
            userName = StringUtils.remove(mPhone.getText().toString(), ' ');
            password = StringUtils.remove(mPwd.getText().toString(), ' ');
            login();
        } else if (id == R.id.login_forgetpwd_tv) {
            Intent forgetIntent = new Intent(this, ProRegistActivity.class);
            forgetIntent.putExtra("source", "ForgetPhone");
            startActivity(forgetIntent);
        } else if (id == R.id.wechat_login) {
            // This check also creates and registers api, so it must come before sendReq.
            if (!isWXAppInstalledAndSupported()) {
                PromtTools.showToast(mBaseActivity, "请安装最新版微信客户端");
                return;
            }
            // The "wxlogin" state comes back inside the SendAuth.Resp, and onEventMainThread
            // compares it before calling WXLogin.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wxlogin";
            api.sendReq(req);
        }

    }

    /**
     * Creates api on first use, registers APP_ID and returns true only if the installed WeChat
     * reports a supported API level of at least TIMELINE_SUPPORTED_VERSION and WeChat is
     * installed.
     */
    private boolean isWXAppInstalledAndSupported() {
        if (api == null){
            api = WXAPIFactory.createWXAPI(LoginActivity.this, APP_ID);
        }
        api.registerApp(APP_ID);
        int wxSdkVersion = api.getWXAppSupportAPI();
        return wxSdkVersion >= TIMELINE_SUPPORTED_VERSION && api.isWXAppInstalled();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No request codes are handled here; the call is passed to the base class and logged.
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("loge", "onActivityResult: " );
    }

    //登录
    private void login() {
        // Checks run in this order: network, then account, then password. Each failure shows a
        // toast and returns before the progress dialog opens, so no dialog is left showing.
        if (!DeviceUtils.isNetWorkAvailable(mContext)) {
            PromtTools.showToast(mContext, "网络未连接");
            return;
        }
        if (TextUtils.isEmpty(userName)) {
            PromtTools.showToast(mContext, "登录账号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            PromtTools.showToast(mContext, "登录密码不能为空");
            return;
        }
        // From here on, every callback path has to close this dialog.
        PromtTools.showProgressDialog(this, "正在登录...");
        String requestUrl = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/login";
        Map<String, String> params = new HashMap<>();
        params.put("username", userName);
        // The server receives the hex MD5 digest of the password under "passwordmd5", never the
        // typed text.
        params.put("passwordmd5", MD5.hexdigest(password));
        Log.e("TAG", "newLogin: --------"
                + requestUrl + "?username=" + userName);

        OkHttpUtils.post()
                .params(params)
                .url(requestUrl)
                .build()
                .execute(new Callback<String>() {

                    @Override
                    public String parseNetworkResponse(Response response, int id)
                            throws Exception {
                        // The raw body string read here is the value handed to onResponse.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, a message that contains one particular host name is replaced
                        // by a general connection failure notice. Any other non-empty message is
                        // shown as is, and an empty message shows no dialog.
                        PromtTools.closeProgressDialog();
                        String errMsg = e.getMessage();
                        if (!TextUtils.isEmpty(errMsg) && errMsg.contains("api.driving-app.example")) {
                            new AlertDialog(mContext).builder().setMsg("连接服务器失败").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        } else if (!TextUtils.isEmpty(errMsg)) {
                            new AlertDialog(mContext).builder().setMsg(errMsg).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("login", "onResponse");
                        try {
                            JSONObject jb = new JSONObject(response);
                            // Top-level fields are read through JsonUtils, but
                            // jb.getJSONObject("data") below throws when "data" is missing, which
                            // ends in the parse-error alert.
                            String code = JsonUtils.getStringFromJsonObj(jb, "code");
                            String message = JsonUtils.getStringFromJsonObj(jb, "message");
                            String msgType = JsonUtils.getStringFromJsonObj(jb, "type");
                            if (TextUtils.equals(msgType, "10001")) {
                                PreferenceUtils.clearUserLoginInfo();
                                PromtTools.closeProgressDialog();
                                PromtTools.showToast(mContext, message);
                                // The cleaned credentials are carried over so the registration
                                // screen can reuse them.
                                Intent intent = new Intent(mContext, ProRegistActivity.class);
                                intent.putExtra("source", "reLogin");
                                intent.putExtra("phoneNumber", userName);
                                intent.putExtra("passWord", password);
                                startActivity(intent);
                                return;
                            } else if (TextUtils.equals(code, "0")) {
                                GlobalParameter.isLogionout = true;
                                JSONObject data = jb.getJSONObject("data");
                                // Only ID, USERNAME and PHONENUM go into this User, which
                                // LoginUtil.savaUser stores after the preferences are written.
                                User user = new User();
                                PreferenceUtils.getXybh();
                                //保存当前用户密码
                                PreferenceUtils.setUserPassWord(password);
                                // Every field from here down to SQCX is written whether or not the
                                // response contains it, replacing any earlier stored value with
                                // whatever JsonUtils returns.
                                PreferenceUtils.setXxzh(JsonUtils.getStringFromJsonObj(data, "XXZH"));
                                PreferenceUtils.setUserId(JsonUtils.getStringFromJsonObj(data, "ID"));
                                user.setId(JsonUtils.getStringFromJsonObj(data, "ID"));
                                PreferenceUtils.setUserName(JsonUtils.getStringFromJsonObj(data, "USERNAME"));
                                user.setUSERNAME(JsonUtils.getStringFromJsonObj(data, "USERNAME"));
                                PreferenceUtils.setUserPhone(JsonUtils.getStringFromJsonObj(data, "PHONENUM"));
                                user.setPHONENUM(JsonUtils.getStringFromJsonObj(data, "PHONENUM"));
                                PreferenceUtils.setJgid(JsonUtils.getStringFromJsonObj(data, "JGID"));
                                PreferenceUtils.setXm(JsonUtils.getStringFromJsonObj(data, "XM"));
                                PreferenceUtils.setSfzh(JsonUtils.getStringFromJsonObj(data, "SFZH"));
                                PreferenceUtils.setJxmc(JsonUtils.getStringFromJsonObj(data, "JXMC"));
                                PreferenceUtils.setSchoolCode(JsonUtils.getStringFromJsonObj(data, "JXCODE"));
                                PreferenceUtils.setNickName(JsonUtils.getStringFromJsonObj(data, "NICKNAME"));
                                PreferenceUtils.setCity(JsonUtils.getStringFromJsonObj(data, "DZ"));
                                PreferenceUtils.setXybh(JsonUtils.getStringFromJsonObj(data, "XYBH"));
                                PreferenceUtils.setSchoolPwd(JsonUtils.getStringFromJsonObj(data, "SCHOOLPWD"));
                                PreferenceUtils.setBanXing(JsonUtils.getStringFromJsonObj(data, "SSBX"));
                                PreferenceUtils.setWXBind(JsonUtils.getStringFromJsonObj(data, "ISBINDWX"));
                                PreferenceUtils.setUserHeadImg(JsonUtils.getStringFromJsonObj(data, "HANDIMAGE"));
                                PreferenceUtils.setCx(JsonUtils.getStringFromJsonObj(data, "SQCX"));

                                LoginUtil.savaUser(mContext, user);

                                // SQCXMC and SQCXCODE are written only when present, so values
                                // from an earlier login survive a response that leaves them out.
                                String sqcxmc = JsonUtils.getStringFromJsonObj(data, "SQCXMC");
                                if (!TextUtils.isEmpty(sqcxmc)) {
                                    PreferenceUtils.setString("SQCXMC", sqcxmc);
                                }
                                String  sqcxcode= JsonUtils.getStringFromJsonObj(data, "SQCXCODE");
                                if (!TextUtils.isEmpty(sqcxcode)) {
                                    PreferenceUtils.setString("SQCXCODE", sqcxcode);
                                }


                                // APIURL is split into a map keyed by service name, and only
                                // "bookingcarapi" and "drivingschoolapi" are read. Without APIURL
                                // the stored book URL keeps its earlier value, which decides the
                                // branch taken further down.
                                if (!TextUtils.isEmpty(JsonUtils.getStringFromJsonObj(data, "APIURL"))) {
                                    HashMap<String, String> url_map = SpitApiUrlTool.spitUrl2Map(JsonUtils.getStringFromJsonObj(data, "APIURL"));
                                    PreferenceUtils.setBookUrl(url_map.get("bookingcarapi"));
                                    PreferenceUtils.setDrivingschoolapi(url_map.get("drivingschoolapi"));
                                }
                                // The server message is stored so the dialog below can read it
                                // back.
                                PreferenceUtils.setString("登录成功message", message);
                                //JPush Set Tags
                                Set<String> descriptions = new HashSet<>();
                                // Two constant tags are set together with sequence number 0.
                                descriptions.add(GlobalParameter.xcb_xyd);
                                descriptions.add(GlobalParameter.xcb_xyd_wbd);
                                JPushInterface.setTags(LoginActivity.this,0,descriptions);
                                String stuNum = JsonUtils.getStringFromJsonObj(data, "STUNUM");
                                if (!TextUtils.isEmpty(stuNum)) {
                                    PreferenceUtils.setStuNum(stuNum);
                                }
                                EventBusMsg msg = new EventBusMsg();
                                msg.setMsg("updateUserUI");
                                // Subscribers are told to refresh from the values just stored.
                                EventBus.getDefault().post(msg);

                                // With a stored book URL, BingUtils.SetUserbinding is called with
                                // 1. Otherwise a dialog that cannot be cancelled shows the login
                                // message, and its only button finishes the activity.
                                if (!PreferenceUtils.getBookUrl().equals("")) {
                                    BingUtils.SetUserbinding(mContext, 1);
                                } else {
                                    new AlertDialog(mContext).builder().setCancelable(false).
                                            setMsg(PreferenceUtils.getString("登录成功message")).
                                            setNegativeButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mContext.finish();
                                                }
                                            }).show();
                                }

                                // The function list is fetched only when JXCODE is present; the
                                // classify list is always fetched.
                                if (!TextUtils.isEmpty(JsonUtils.getStringFromJsonObj(data, "JXCODE")))
                                    LoginUtil.getFunctionList();

                                LoginUtil.GetClassifyList();

                                //推送绑定
                                if (!TextUtils.isEmpty(JPushInterface.getRegistrationID(LoginActivity.this))) {
                                    // The JPush registration id is cached only when it is
                                    // non-empty.
                                    PreferenceUtils.setString("Registration",JPushInterface.getRegistrationID(LoginActivity.this));
                                }
                                // 如果没有绑定，就绑定手机
                                if (!TextUtils.isEmpty(PreferenceUtils.getString("Registration")) && !(PreferenceUtils.getString("jpush_bang_ding").equals("0"))) {
                                    // The flag is set to "0" before uploadBind runs, so later
                                    // logins skip the upload for as long as the flag stays "0".
                                    PreferenceUtils.setString("jpush_bang_ding", "0");
                                    MobulePushReceiver.uploadBind(LoginActivity.this, PreferenceUtils.getString("Registration"));
                                }

                                // In "toMINE" mode, "registerFinish" is posted, MainActivity opens
                                // with selectTab 3, and this screen closes.
                                if(TextUtils.equals("toMINE",target)){
                                    EventBusMsg msgrf = new EventBusMsg();
                                    msgrf.setMsg("registerFinish");
                                    EventBus.getDefault().post(msgrf);

                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    intent.putExtra("selectTab",3);
                                    startActivity(intent);
                                    finish();
                                }

                            } else {
                                // Non-success code: the server message is shown when there is one;
                                // otherwise the dialog just closes.
                                PromtTools.closeProgressDialog();
                                if (!TextUtils.isEmpty(message)) {
                                    new AlertDialog(LoginActivity.this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show();
                                }
                            }
                            // Runs after both the success and the failure branch; the "10001"
                            // branch has already closed the dialog and returned.
                            PromtTools.closeProgressDialog();


                        } catch (Exception e) {
                            // Any exception thrown while handling the response, including a
                            // missing "data" object, ends here with a generic parse-error alert.
                            e.printStackTrace();
                            PromtTools.closeProgressDialog();
                            new AlertDialog(LoginActivity.this).builder().setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }

                    }

                });

    }

    /**
     * Sends the WeChat authorization code to the server with a GET request. If the account is
     * already bound, the reply supplies credentials and login() continues as for the form;
     * otherwise the WeChat identity fields are passed to ProRegistActivity.
     */
    private void WXLogin(String code) {
        PromtTools.showProgressDialog(this, "正在登录...");
        String requestUrl = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/loginwx";
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        OkHttpUtils.get()
                .params(params)
                .url(requestUrl)
                .build()
                .execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PromtTools.closeProgressDialog();
                        // The raw exception message is shown as a toast, with no host check unlike
                        // login().
                        PromtTools.showToast(mContext, e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("loge", "onResponse");
                        // The dialog closes here first, because the bound path calls login(),
                        // which opens its own dialog.
                        PromtTools.closeProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Unlike login(), getString throws when "code" or "message" is
                            // missing, which sends control to the catch block.
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if (TextUtils.equals("0", code)) {
                                JSONObject data = object.getJSONObject("data");
                                String isBind = JsonUtils.getStringFromJsonObj(data, "ISBINDWX");
                                if (TextUtils.equals("1", isBind)) {
                                    //已绑定 直接登录
                                    userName = JsonUtils.getStringFromJsonObj(data, "USERNAME");
                                    // This password goes through login() again, so the server
                                    // receives its MD5 digest like a typed one.
                                    password = JsonUtils.getStringFromJsonObj(data, "PASSWORD");
                                    login();
                                } else {
                                    //未绑定
                                    String WXUNIONID = JsonUtils.getStringFromJsonObj(data, "WXUNIONID");
                                    String WXOPENID = JsonUtils.getStringFromJsonObj(data, "WXOPENID");
                                    String HANDIMAGE = JsonUtils.getStringFromJsonObj(data, "HANDIMAGE");
                                    String NICKNAME = JsonUtils.getStringFromJsonObj(data, "NICKNAME");
                                    Intent intent = new Intent(LoginActivity.this, ProRegistActivity.class);
                                    intent.putExtra("WXUNIONID", WXUNIONID);
                                    intent.putExtra("WXOPENID", WXOPENID);
                                    intent.putExtra("HANDIMAGE", HANDIMAGE);
                                    intent.putExtra("NICKNAME", NICKNAME);
                                    intent.putExtra("source", "WXRegister");
                                    startActivity(intent);
                                }
                            } else {
                                // A non-zero code shows the server message in a dialog that can
                                // only be dismissed.
                                showBindTip(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("loge", "onResponse: " + e.toString());

                            // Reached only by a JSONException while reading the reply; the
                            // progress dialog has already been closed above.
                            new AlertDialog(LoginActivity.this).builder().setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                        }


                    }
                });
    }

    /**
     * Shows the message with a single button whose handler does nothing, so tapping it only
     * dismisses the dialog.
     */
    private void showBindTip(String message) {
        new AlertDialog(this).builder().setMsg(message).
                setNegativeButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page statistics start here with the simple class name as the page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Page statistics end with the same name used in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    @Subscribe
    public void onEventMainThread(Object event) {
        // Any event whose toString() equals "loginActivityClose" closes the screen; this test runs
        // before the type check.
        if (event.toString().equals("loginActivityClose")) {
            finish();
        } else if (event instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) event;
            // Only a SendAuth.Resp carrying the "wxlogin" state set in onClick starts WXLogin with
            // the returned code.
            if (TextUtils.equals("wxlogin", resp.state)) {
                WXLogin(resp.code);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In "toMINE" mode the back key is consumed and nothing happens. Otherwise login info
            // is cleared, "updateUserUI" is posted and the activity finishes, and the key event is
            // still passed on to the base class.
            if(TextUtils.equals("toMINE",target)){
                return true;
            }else {
                PreferenceUtils.clearUserLoginInfo();
                EventBusMsg msg = new EventBusMsg();
                msg.setMsg("updateUserUI");
                EventBus.getDefault().post(msg);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
