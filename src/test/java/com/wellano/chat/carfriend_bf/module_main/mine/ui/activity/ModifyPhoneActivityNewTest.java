package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new phone number in two steps: the number (with a slide check when the phone was sent a code
 * lately), then the SMS code sent to it. The slide check's sizes are those of a 1080 pixel phone.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ModifyPhoneActivityNewTest extends ClubAndMineTest {
    private static final String NEW_PHONE = "13912345678";

    @Test
    public void theNewNumberIsCheckedBySlideAndSmsCode() {
        PersonalInfoActivity info = personalInfo("13800000001");
        click(info, R.id.pinfo_phone_rl);
        ModifyPhoneActivityNew number = next(ModifyPhoneActivityNew.class);
        assertEquals("13800000001", text(number, R.id.newphone_curphone_tv));
        // Ten digits are rejected.
        type(number, R.id.newphone_phone_et, "1391234567");
        click(number, R.id.cardview);
        assertEquals("请输入11位有效手机号", ShadowToast.getTextOfLatestToast());
        type(number, R.id.newphone_phone_et, NEW_PHONE);
        click(number, R.id.cardview);
        // The first request for this number sends a code without a slide check.
        toast("验证码已发送，5分钟内有效");
        ModifyPhoneActivity code = next(ModifyPhoneActivity.class);
        assertTrue(text(code, R.id.new_phone_tv).endsWith(NEW_PHONE));

        // no code came: a minute later the user goes back and asks again
        click(code, R.id.title_back);
        later(NEW_PHONE, 61000);
        click(number, R.id.cardview);
        Dialog slide = slideCheck();
        drag(slide, 20);
        toast("验证失败，请重新拖动滑块");
        JsonObject cut = server.store().find("slideCaptchas", "phone", NEW_PHONE);
        // Same scaling as in the sign-up test: x times the view's width, divided by 390 after the
        // multiplication.
        drag(slide, cut.get("x").getAsInt() * slide.findViewById(R.id.swipeCaptchaView).getWidth() / 390);
        code = next(ModifyPhoneActivity.class);
        // a minute on, the code may be sent again, here without another slide check
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(code, R.id.newphone_verifyCode_btn));
        later(NEW_PHONE, 61000);
        ShadowToast.reset();
        // From the code screen the resend needs no slide check.
        click(code, R.id.newphone_verifyCode_btn);
        toast("验证码已发送，5分钟内有效");

        String sent = smsCode(NEW_PHONE);
        // Whichever of "0000" and "1111" differs from the sent code, so the server is sure to
        // reject it.
        type(code, R.id.newphone_code_et, sent.equals("0000") ? "1111" : "0000");
        click(code, R.id.confirmModify);
        tap(dialog("验证码错误"), "确定");
        type(code, R.id.newphone_code_et, sent);
        click(code, R.id.confirmModify);
        toast("手机号修改成功，请重新登录");
        JsonObject user = server.store().find("users", "ID", "10001");
        assertEquals(NEW_PHONE, Store.str(user, "PHONENUM"));
        // The user name follows the phone number.
        assertEquals(NEW_PHONE, Store.str(user, "USERNAME"));
        // logged out, on the login screen; the steps and the profile have closed
        next(LoginActivity.class);
        assertEquals("", PreferenceUtils.getUserId());
        assertTrue(code.isFinishing());
        assertTrue(number.isFinishing());
        assertTrue(info.isFinishing());
    }
}
