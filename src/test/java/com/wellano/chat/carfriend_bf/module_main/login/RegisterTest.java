/*
 * Walks phone sign-up from the login screen through ProRegistActivity, SmsVerifyActivity and
 * RegisterActivity, then the WeChat offer, the profile and the status choice. phoneEntry and
 * passwordStep build the shared first steps, so each test starts at the step it checks. Code
 * timing has two clocks: looper time drives the app's countdown, and later() moves the server's
 * sent and expires times back. Tests that depend on timing advance both. Results are asserted on
 * screen, in the server's users rows and in the app's preferences.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.PhotoPickerActivity;
import com.wellano.chat.carfriend_bf.lib_common.photopicker.clipimage.ClipImageActivity;
import com.wellano.chat.carfriend_bf.lib_common.utils.MD5;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.activity.PrivacyProtocoleActivity;
import com.wellano.chat.carfriend_bf.module_main.mine.ui.activity.BindSchoolActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing up with a phone number: from the login screen's "注册" to the main screen. */
public class RegisterTest extends AccountTest {

    /** The login screen's "注册" and the phone number that gets the code. */
    private ProRegistActivity phoneEntry(String phone) {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // On the login screen the title bar's other button opens sign-up, not the password reset
        // link.
        click(login.findViewById(R.id.title_other));
        ProRegistActivity entry = next(ProRegistActivity.class);
        type(entry, R.id.regist_phone_et, phone);
        return entry;
    }

    /** From the phone number to the password screen. */
    private RegisterActivity passwordStep(String phone) {
        click(phoneEntry(phone).findViewById(R.id.getCode));
        SmsVerifyActivity sms = next(SmsVerifyActivity.class);
        // The number may be typed with spaces, but the server records it without them. smsCode
        // therefore gets the stripped form: "139 0000 0011" is looked up as 13900000011.
        type(sms, R.id.verifyEdit, smsCode(phone.replace(" ", "")));
        click(sms.findViewById(R.id.nextStep));
        return next(RegisterActivity.class);
    }

    @Test
    public void phoneSignUpRunsFromTheCodeToTheMainScreen() throws IOException {
        // The spaced number checks that the app removes the spaces before sending it; the user row
        // is later found under 13900000011.
        RegisterActivity password = passwordStep("139 0000 0011");
        type(password, R.id.reg_pwd_et, "Abc12345");
        ((CheckBox) password.findViewById(R.id.check)).setChecked(true);
        click(password.findViewById(R.id.setPassword));

        // signed up and logged in: WeChat binding is offered, the user skips it
        BindWXActivity wechat = next(BindWXActivity.class);
        // BindWXActivity logs in with the new account. The skip is clicked only once that login
        // has stored a user ID.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !PreferenceUtils.getUserId().isEmpty();
            }
        });
        click(wechat.findViewById(R.id.title_other));

        // the profile: a head image from the gallery, cut to a square, and a nickname
        PerfectInfoActivity profile = next(PerfectInfoActivity.class);
        // All three permissions are granted up front, so the head image click goes straight to
        // PhotoPickerActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(profile.findViewById(R.id.img_user_head));
        // The picker itself is not run: its result, one picture path under SELECTED_PHOTOS, is
        // handed back to the profile screen as if the user had chosen it.
        shadowOf(profile).receiveResult(started(PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Collections.singletonList(picture("me.jpg", Color.MAGENTA)))));
        click(next(ClipImageActivity.class).findViewById(R.id.clip_ok));
        toast("头像上传成功");
        type(profile, R.id.nickname_text_et, "新学员");
        click(profile.findViewById(R.id.confirm));

        // not yet at a school: the main screen opens on the Mine page
        ChooseStatusActivity status = next(ChooseStatusActivity.class);
        click(status.findViewById(R.id.rl_toSign));
        // getIntExtra defaults to 0, so the value 3 can only come from the extra that
        // ChooseStatusActivity put on the intent.
        assertEquals(3, started(MainActivity.class).getIntExtra("selectTab", 0));
        assertTrue(status.isFinishing());
        JsonObject user = user("13900000011");
        assertEquals(Store.str(user, "ID"), PreferenceUtils.getUserId());
        assertEquals("新学员", Store.str(user, "NICKNAME"));
        assertTrue(MD5.hexdigest("Abc12345").equalsIgnoreCase(Store.str(user, "PASSWORDMD5")));
        // The avatar URL kept in preferences equals the HANDIMAGE the server stored after the
        // upload.
        assertEquals(Store.str(user, "HANDIMAGE"), PreferenceUtils.getUserHeadImg());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void secondCodeWithinHalfAnHourAsksForTheSlideCheck() {
        ProRegistActivity entry = phoneEntry("13900000014");
        click(entry.findViewById(R.id.getCode));
        next(SmsVerifyActivity.class);
        // no code came: a minute later the user asks again
        later("13900000014", 61000);
        click(entry.findViewById(R.id.getCode));
        Dialog slide = slideCheck();

        // The test treats 20 pixels as off the gap: the check fails, a toast appears and the
        // slider returns to progress 0.
        drag(slide, 20);
        toast("验证失败，请重新拖动滑块");
        assertEquals(0, ((SeekBar) slide.findViewById(R.id.dragBar)).getProgress());
        // the piece onto the gap, where the stand-in cut it out of the picture
        JsonObject cut = server.store().find("slideCaptchas", "phone", "13900000014");
        // The server's x is measured on a picture 390 wide, so it is scaled to the view's width.
        // For example, x=195 on a 1080-pixel view gives 195*1080/390 = 540. Multiplying before
        // dividing avoids losing precision in integer division.
        drag(slide, cut.get("x").getAsInt() * slide.findViewById(R.id.swipeCaptchaView).getWidth() / 390);
        SmsVerifyActivity sms = next(SmsVerifyActivity.class);
        assertFalse(slide.isShowing());
        // The token the server stored with the cut is handed to the code screen as verifydata.
        assertEquals(Store.str(cut, "token"), sms.getIntent().getStringExtra("verifydata"));
        // Two codes: the first request and the one sent after the slide check passed.
        assertEquals(2, codesSent("13900000014"));
    }

    @Test
    public void studentOfASchoolBindsItThenLogsInAgain() {
        login("13800000003", "123456");
        ChooseStatusActivity status = open(ChooseStatusActivity.class, new Intent(app, ChooseStatusActivity.class));
        click(status.findViewById(R.id.rl_signed));
        BindSchoolActivity bind = next(BindSchoolActivity.class);
        type(bind, R.id.bdschool_idcard_et, "110101200202020033");
        type(bind, R.id.bdschool_name_et, "王小刚");
        click(bind.findViewById(R.id.confirm_info));

        // bound: the user logs in again to use the school's functions
        BindSchoolResultActivity result = next(BindSchoolResultActivity.class);
        // Binding finishes the status screen and clears the stored user ID, so the school's data
        // only comes in with a new login.
        assertTrue(status.isFinishing());
        assertEquals("", PreferenceUtils.getUserId());
        click(result.findViewById(R.id.startDrive));
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000003");
        type(login, R.id.login_pwd_et, "123456");
        click(login.findViewById(R.id.login_btn));
        // The main screen's intent, opened on tab 3, exists before the login dialog is dismissed.
        assertEquals(3, started(MainActivity.class).getIntExtra("selectTab", 0));
        tap(dialog("登录成功"), "确定");
        assertTrue(login.isFinishing());
        // The school name and school account come from the school the login now finds for this
        // user.
        assertEquals("样例学车中心", PreferenceUtils.getJxmc());
        assertEquals("2024003", PreferenceUtils.getXxzh());
    }

    @Test
    public void codeIsCheckedSentAgainAfterAMinuteAndExpires() {
        ProRegistActivity entry = phoneEntry("13900000012");
        click(entry.findViewById(R.id.getCode));
        SmsVerifyActivity sms = next(SmsVerifyActivity.class);
        assertEquals("验证码已发送至13900000012", text(sms, R.id.receivePhone));
        String first = smsCode("13900000012");
        assertEquals(1, codesSent("13900000012"));

        // An empty code and a two-digit code are each refused on the client with a toast, before
        // any request is made.
        click(sms.findViewById(R.id.nextStep));
        assertEquals("请输入手机号验证码", ShadowToast.getTextOfLatestToast());
        type(sms, R.id.verifyEdit, "12");
        click(sms.findViewById(R.id.nextStep));
        assertEquals("请输入正确的手机号验证码", ShadowToast.getTextOfLatestToast());
        // The wrong code is four digits and always differs from the real one: 1111 if the real
        // code is 0000, otherwise 0000. The server then answers with its error dialog.
        type(sms, R.id.verifyEdit, first.equals("0000") ? "1111" : "0000");
        click(sms.findViewById(R.id.nextStep));
        tap(dialog("验证码错误"), "确定");

        // a new code only after the 60 s countdown
        TextView again = sms.findViewById(R.id.getSmsCode);
        // While counting down, the label shows only its suffix and the view does not take clicks.
        assertEquals("后重新获取", again.getText().toString());
        assertFalse(again.isClickable());
        // Both clocks move here: idleFor runs out the app's 60-second countdown, and later() ages
        // the server's record past its one-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        later("13900000012", 61000);
        assertEquals("重新获取验证码", again.getText().toString());
        // Toasts are cleared so the toast checked next can only come from this resend.
        ShadowToast.reset();
        click(again);
        toast("验证码已发送，5分钟内有效");
        assertFalse(again.isClickable());
        assertEquals(2, codesSent("13900000012"));
        String second = smsCode("13900000012");

        // only the latest code, and for five minutes
        later("13900000012", 5 * 60 * 1000 + 1000);
        type(sms, R.id.verifyEdit, second);
        click(sms.findViewById(R.id.nextStep));
        tap(dialog("验证码已过期，请重新获取"), "确定");
    }

    @Test
    public void passwordMustFollowTheRulesAndTheAgreementBeAccepted() {
        RegisterActivity password = passwordStep("13900000013");
        // no way back from here
        assertTrue(password.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // The three tries fail in order. 12345678 has only digits, one kind. abc12345 meets the
        // rule but is judged too simple. Abc12345 passes both checks and fails only on the
        // unticked agreement.
        type(password, R.id.reg_pwd_et, "12345678");
        click(password.findViewById(R.id.setPassword));
        assertEquals("密码长度8-16位，数字、字符、英文至少包含两种", ShadowToast.getTextOfLatestToast());
        type(password, R.id.reg_pwd_et, "abc12345");
        click(password.findViewById(R.id.setPassword));
        assertEquals("您输入的密码太简单，存在盗号风险！", ShadowToast.getTextOfLatestToast());
        type(password, R.id.reg_pwd_et, "Abc12345");
        click(password.findViewById(R.id.setPassword));
        assertEquals("请阅读并同意《北方驾校平台服务协议》！", ShadowToast.getTextOfLatestToast());
        // No account exists for the number until the agreement is accepted, so a failed try leaves
        // nothing on the server.
        assertEquals(null, user("13900000013"));

        // the agreement is one tap away
        TextView agreement = password.findViewById(R.id.reg_protocol_tv);
        Spanned link = (Spanned) agreement.getText();
        // The agreement text is a Spanned whose first ClickableSpan is the link; calling its
        // onClick acts as a tap on it.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(agreement);
        PrivacyProtocoleActivity page = next(PrivacyProtocoleActivity.class);
        assertEquals("北方驾校平台服务协议", text(page, R.id.title_content));
        // The protocol page loads from the server's base URL with jgid=0 and code=zcxy.
        assertEquals(server.url() + "/m/xuechebu/protocol.html?jgid=0&code=zcxy",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
