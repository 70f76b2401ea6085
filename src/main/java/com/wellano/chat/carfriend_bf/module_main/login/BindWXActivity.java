/*
 * Offers an optional WeChat account link during registration. On open it logs in again with the
 * phone and password from the intent. Tapping bindWX sends a WeChat authorization request tagged
 * "wxbindregister". The reply arrives through onEventMainThread, which hands its code to
 * bindAccount. On a successful bind the server's nickname and avatar go to PerfectInfoActivity;
 * the "跳过" action opens the same screen without them, and back is blocked, so skip and bind are
 * the only exits.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.dialog.AlertDialog;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BindWXActivity extends BaseFragmentActivity {
    /**
     * Created lazily inside isWXAppInstalledAndSupported. The click handler calls that check
     * before sendReq, so api is set when sendReq runs.
     */
    private IWXAPI api;
    /**
     * Stays empty until bindAccount first needs it, then is read from PreferenceUtils and reused
     * on later binds.
     */
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wx;
    }

    @Override
    protected void findViews() {
        findViewById(R.id.bindWX).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!isWXAppInstalledAndSupported()) {
                    PromtTools.showToast(mBaseActivity, "请安装最新版微信客户端");
                } else {
                    SendAuth.Req req = new SendAuth.Req();
                    // The state string must equal the one tested in onEventMainThread, or the
                    // matching response is ignored.
                    req.scope = "snsapi_userinfo";
                    req.state = "wxbindregister";
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * True only when WeChat is installed and its supported API level is at least the minimum
     * compared below. registerApp runs on every call, not only when api is first created.
     */
    private boolean isWXAppInstalledAndSupported() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        }
        api.registerApp("YOUR_WX_APP_ID");
        boolean sIsWXAppInstalledAndSupported = api.getWXAppSupportAPI() >= 0x22000001
                && api.isWXAppInstalled();
        return sIsWXAppInstalledAndSupported;
    }

    @Override
    protected void init() {
        setRightText("跳过");
        setBackShow(false);
        // Skipping still opens PerfectInfoActivity with from=0, but without the name, avatar or
        // type extras that jumpToInfo adds.
        setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindWXActivity.this, PerfectInfoActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
                finish();
            }
        });
        reLogin();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 禁止返回
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No login is attempted when phone or password is null or empty. Both listener callbacks are
     * empty, so nothing here reacts to the login result.
     */
    private void reLogin() {
        //重新登录拿token
        String phone = getIntent().getStringExtra("phone");
        String password = getIntent().getStringExtra("password");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            return;
        }

        LoginUtil.newLogin(phone, password, this, new LoginUtil.GetInfoListener() {
            @Override
            public void success(String userName) {
            }

            @Override
            public void failure(String errorMsg) {
            }
        });
    }

    /**
     * Posts the WeChat auth code with userid and sfregister=1. Only a response code of "0" counts
     * as success; any other code shows the server message in a dialog. JSON missing code, message,
     * data, nickname or headimgurl shows the parse-error dialog instead.
     */
    private void bindAccount(String code) {
        PromtTools.showProgressDialog(this);
        String url = GlobalParameter.httpBaseUrl + "/usercenter/userinfo/wxloginbindapp";
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(userId)) {
            userId = PreferenceUtils.getUserId();
        }
        map.put("userid", userId);
        map.put("code", code);
        map.put("sfregister", "1");
        AsyRequestData.post(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String content) {
                PromtTools.closeProgressDialog();
                Log.e("loge", "processData: " + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (TextUtils.equals("0", code)) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String nickname = data.getString("nickname");
                        String headimgurl = data.getString("headimgurl");
                        if (!TextUtils.isEmpty(headimgurl)) {
                            if (!headimgurl.contains("http") && !headimgurl.contains("https")) {
                                headimgurl = "http://" + headimgurl;
                            }
                        }
                        // reLogin reads the same intent extras as on open, and runs before
                        // jumpToInfo finishes this activity.
                        reLogin();
                        jumpToInfo(nickname, headimgurl);
                    } else {
                        new AlertDialog(BindWXActivity.this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog(BindWXActivity.this).builder().setMsg("数据解析异常！").setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
            }

            @Override
            public void onFailure(String message) {
                PromtTools.closeProgressDialog();
                new AlertDialog(BindWXActivity.this).builder().setMsg(message).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }
        });

    }

    /**
     * Finishing after startActivity removes this screen from the back stack, so the profile screen
     * cannot return here.
     */
    private void jumpToInfo(String nickname, String headimgurl) {
        Intent intent = new Intent(this, PerfectInfoActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("name", nickname);
        intent.putExtra("urlicon", headimgurl);
        intent.putExtra("type", "iswxtype");
        startActivity(intent);
        finish();
    }

    @Subscribe
    @Override
    public void onEventMainThread(Object message) {
        // Every event-bus object arrives here. Only a SendAuth.Resp whose state equals the tag set
        // in the click handler starts a bind; other responses are ignored.
        if (message instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) message;
            if (TextUtils.equals("wxbindregister", resp.state)) {
                bindAccount(resp.code);
            }
        }
    }
}
