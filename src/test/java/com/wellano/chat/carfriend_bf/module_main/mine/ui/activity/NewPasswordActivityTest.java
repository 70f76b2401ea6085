package com.wellano.chat.carfriend_bf.module_main.mine.ui.activity;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.ClubAndMineTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 修改密码: the password row of 个人信息, or its 认证 row after the current password (VerifyPwdActivity). */
public class NewPasswordActivityTest extends ClubAndMineTest {

    /** Types the new password twice and sends it; answers the toast it gives. */
    private static String send(NewPasswordActivity screen, String password, String again) {
        type(screen, R.id.newpwd_pwd_et, password);
        type(screen, R.id.newpwd_confirm_et, again);
        click(screen, R.id.cardview);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theCurrentPasswordThenAGoodNewOne() {
        // personalInfo logs in as this user first; the same number logs in again at the end with
        // the new password.
        PersonalInfoActivity info = personalInfo("13800000001");
        click(info, R.id.pinfo_pwd_rl);
        started(NewPasswordActivity.class);
        // the 认证 row goes through VerifyPwdActivity first, which passes wherefrom "1" on to it.
        click(info, R.id.pinfo_rel_renzheng);
        VerifyPwdActivity verify = next(VerifyPwdActivity.class);
        assertEquals("1", verify.getIntent().getStringExtra("wherefrom"));
        type(verify, R.id.verify_pwd_et, "654321");
        click(verify, R.id.verify_next_tv);
        // a wrong current password stays on the verify screen with a toast; only the right one
        // leads on.
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.verify_pwd_et, "123456");
        click(verify, R.id.verify_next_tv);
        NewPasswordActivity password = next(NewPasswordActivity.class);
        // the field keeps at most 16 characters
        type(password, R.id.newpwd_pwd_et, "abxk3700gtsh7014qdlb");
        assertEquals("abcd1234abcd1234", text(password, R.id.newpwd_pwd_et));

        // the checks come in this order: length, then at least two kinds of character, then too
        // simple, then whether both fields agree. "abcd1234" passes the kinds rule but is still
        // refused as too simple.
        assertEquals("请输入8至16位新密码！", send(password, "abc12", "abc12"));
        assertEquals("密码长度8-16位，数字、字符、英文至少包含两种", send(password, "abcdefgh", "abcdefgh"));
        assertEquals("您输入的密码太简单，存在盗号风险！", send(password, "abcd1234", "abcd1234"));
        assertEquals("确认密码和新密码不一致，请重新输入", send(password, "Abcd1234!", "Abcd1234?"));
        send(password, "Abcd1234!", "Abcd1234!");
        toast("密码修改成功，请重新登录");
        // logged out: the login screen, and both steps closed
        started(LoginActivity.class);
        // logging out leaves an empty stored user name, not a missing one.
        assertEquals("", PreferenceUtils.getUserName());
        assertTrue(password.isFinishing());
        assertTrue(verify.isFinishing());
        // the new password is the one that logs in
        login("13800000001", "Abcd1234!");
    }
}
