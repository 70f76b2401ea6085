/*
 * Covers four WeChat cases: login with an already bound account, a new WeChat account signing up
 * with a new phone, a WeChat account joining a registered phone, and binding right after a phone
 * sign-up. WeChat's app is not installed, so a test clicks the WeChat button, sees the install
 * toast, then delivers a SendAuth.Resp to WXEntryActivity through weChatAnswers. The state picks
 * the flow (wxlogin or wxbindregister), and the code picks which WeChat account the server
 * returns. Results are checked in preferences and in the user rows' WXUNIONID, NICKNAME and
 * HANDIMAGE.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.wxapi.WXEntryActivity;
import com.wellano.chat.carfriend_bf.wxapi.WXEntryActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Logging in and signing up with WeChat. WeChat's app is not on this phone (the buttons say so);
 * its answer to a sign-in request comes as WeChat sends it, through WXEntryActivity.
 */
public class WeChatLoginTest extends AccountTest {

    /**
     * Builds WeChat's reply and opens WXEntryActivity with the intent that
     * WXEntryActivityTest.fromWeChat makes from it, as the system would.
     */
    private void weChatAnswers(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = state;
        open(WXEntryActivity.class, WXEntryActivityTest.fromWeChat(resp));
    }

    private LoginActivity loginScreen() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login.findViewById(R.id.wechat_login));
        // The click only shows the install toast; the login itself goes ahead when weChatAnswers
        // delivers the reply.
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
        return login;
    }

    /** The phone number that WeChat's account is to join, and its SMS code. */
    private SmsVerifyActivity phoneChecked(String phone) {
        ProRegistActivity entry = next(ProRegistActivity.class);
        // The phone screen opened from the WeChat path carries the bind-phone title, unlike the
        // sign-up and reset titles.
        assertEquals("绑定手机号", text(entry, R.id.regist_title));
        type(entry, R.id.regist_phone_et, phone);
        click(entry.findViewById(R.id.getCode));
        SmsVerifyActivity sms = next(SmsVerifyActivity.class);
        type(sms, R.id.verifyEdit, smsCode(phone));
        click(sms.findViewById(R.id.nextStep));
        return sms;
    }

    @Test
    public void boundWeChatAccountLogsIn() {
        LoginActivity login = loginScreen();
        weChatAnswers("wxcode-0005", "wxlogin");
        tap(dialog("登录成功"), "确定");
        assertTrue(login.isFinishing());
        // The code wxcode-0005 maps to a WeChat account already bound to user 10005, so no phone
        // step appears.
        assertEquals("10005", PreferenceUtils.getUserId());
        assertEquals("小微", PreferenceUtils.getNickName());
    }

    @Test
    public void newWeChatAccountSignsUpWithANewPhone() {
        LoginActivity login = loginScreen();
        weChatAnswers("wxcode-new", "wxlogin");
        phoneChecked("13900000021");
        RegisterActivity password = next(RegisterActivity.class);
        // By the time the password screen is up, the login screen has finished.
        assertTrue(login.isFinishing());
        type(password, R.id.reg_pwd_et, "Abc12345");
        ((CheckBox) password.findViewById(R.id.check)).setChecked(true);
        click(password.findViewById(R.id.setPassword));

        // the profile starts from WeChat's name and head image
        PerfectInfoActivity profile = next(PerfectInfoActivity.class);
        // The nickname field is filled in from the WeChat account's name.
        assertEquals("微信新朋友", text(profile, R.id.nickname_text_et));
        // The confirm click waits until the new account's login has stored a user ID.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !PreferenceUtils.getUserId().isEmpty();
            }
        });
        click(profile.findViewById(R.id.confirm));
        next(ChooseStatusActivity.class);
        JsonObject user = user("13900000021");
        assertEquals("wxunion-new", Store.str(user, "WXUNIONID"));
        assertEquals("微信新朋友", Store.str(user, "NICKNAME"));
        // The avatar ends with the WeChat account's image path, so the profile kept WeChat's head
        // image.
        assertTrue(Store.str(user, "HANDIMAGE").endsWith("/wx/headimg/wxopen-new.png"));
    }

    @Test
    public void weChatAccountJoinsTheAccountOfARegisteredPhone() {
        loginScreen();
        weChatAnswers("wxcode-phone", "wxlogin");
        // For a registered phone the code check logs in at once: no password step comes before the
        // success dialog.
        phoneChecked("13800000003");
        tap(dialog("登录成功"), "确定");
        assertEquals(3, started(MainActivity.class).getIntExtra("selectTab", 0));
        assertEquals("10003", PreferenceUtils.getUserId());
        assertEquals("wxunion-phone", Store.str(user("13800000003"), "WXUNIONID"));
    }

    @Test
    public void weChatIsBoundRightAfterAPhoneSignUp() {
        // RegisterActivity opens the offer with the new account's phone and password
        BindWXActivity offer = open(BindWXActivity.class, new Intent(app, BindWXActivity.class)
                .putExtra("phone", "13800000001").putExtra("password", "123456"));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !PreferenceUtils.getUserId().isEmpty();
            }
        });
        click(offer.findViewById(R.id.bindWX));
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
        // The state wxbindregister routes the reply to this offer, not to the login flow.
        weChatAnswers("wxcode-bind", "wxbindregister");

        PerfectInfoActivity profile = next(PerfectInfoActivity.class);
        assertEquals("阿杰", text(profile, R.id.nickname_text_et));
        // The offer finishes once the bind succeeds, and the profile opens with WeChat's name.
        assertTrue(offer.isFinishing());
        assertEquals("wxunion-bind", Store.str(user("13800000001"), "WXUNIONID"));
    }
}
