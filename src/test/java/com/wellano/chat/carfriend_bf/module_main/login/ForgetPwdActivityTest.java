/*
 * Resets a forgotten password, starting from the login screen's link and running through phone
 * entry, SMS code and new password, then a login with that password. phoneEntry() reaches
 * ProRegistActivity and asserts its title, which marks this flow apart from sign-up. The reset is
 * checked both in the server's user row, as the MD5 of the new password, and by logging in as user
 * 10005. A second test shows that an unknown number is refused before any code is sent.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.utils.MD5;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A forgotten password, reset from the login screen with an SMS code. */
public class ForgetPwdActivityTest extends AccountTest {

    private ProRegistActivity phoneEntry() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        click(login.findViewById(R.id.login_forgetpwd_tv));
        ProRegistActivity entry = next(ProRegistActivity.class);
        assertEquals("验证手机号", text(entry, R.id.regist_title));
        return entry;
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        ProRegistActivity entry = phoneEntry();
        type(entry, R.id.regist_phone_et, "13800000005");
        click(entry.findViewById(R.id.getCode));
        SmsVerifyActivity sms = next(SmsVerifyActivity.class);
        // smsCode reads the latest code the server recorded for this number in its sms table, as
        // the user would read it from the message.
        type(sms, R.id.verifyEdit, smsCode("13800000005"));
        click(sms.findViewById(R.id.nextStep));

        ForgetPwdActivity reset = next(ForgetPwdActivity.class);
        assertEquals("重置登录密码", text(reset, R.id.passwordTitle));
        // In reset mode the agreement row is INVISIBLE, and setPassword is clicked without ticking
        // any check box.
        assertEquals(View.INVISIBLE, reset.findViewById(R.id.protocolLayout).getVisibility());
        type(reset, R.id.reg_pwd_et, "Xyz98765");
        click(reset.findViewById(R.id.setPassword));
        toast("密码修改成功，请重新登录");
        assertTrue(reset.isFinishing());
        // equalsIgnoreCase is used because the test does not rely on the letter case of the stored
        // hex digest.
        assertTrue(MD5.hexdigest("Xyz98765").equalsIgnoreCase(Store.str(user("13800000005"), "PASSWORDMD5")));

        // back on the login screen the new password opens the account
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000005");
        type(login, R.id.login_pwd_et, "Xyz98765");
        click(login.findViewById(R.id.login_btn));
        tap(dialog("登录成功"), "确定");
        // The stored user ID shows the login reached the account whose password was reset.
        assertEquals("10005", PreferenceUtils.getUserId());
    }

    @Test
    public void unregisteredPhoneGetsNoCode() {
        ProRegistActivity entry = phoneEntry();
        type(entry, R.id.regist_phone_et, "13900000041");
        click(entry.findViewById(R.id.getCode));
        tap(dialog("该手机号未注册"), "确定");
        // A count of zero shows the server refused the number before writing any code to its sms
        // table.
        assertEquals(0, codesSent("13900000041"));
    }
}
