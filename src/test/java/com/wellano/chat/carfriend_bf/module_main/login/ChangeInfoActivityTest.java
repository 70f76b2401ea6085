/*
 * Tests the logins where the school answers that the student's record changed or that the student
 * withdrew; both lead to ChangeInfoActivity. A private login helper types the credentials and
 * dismisses the school's dialog. Each test then checks the preference flags, the push tags and the
 * next screen. In the first test the school's password is changed in the store before login, so
 * the update must carry the new password into the app and log in again.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.os.Looper;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school's data of a student, taken over again when the school's record changed (answers 301/302). */
public class ChangeInfoActivityTest extends AccountTest {

    /**
     * Opens a fresh login screen and logs in. It taps the dialog whose text the caller expects,
     * and returns the screen so the caller can assert that it finishes.
     */
    private LoginActivity login(String phone, String password, String schoolSays) {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_pwd_et, password);
        click(login.findViewById(R.id.login_btn));
        tap(dialog(schoolSays), "确定");
        return login;
    }

    @Test
    public void changedSchoolRecordIsTakenOverAndTheStudentLoggedInAgain() {
        // the school gave the student a new password
        server.store().set(server.store().find("students", "xybh", "X2024001"), "password", "777777");
        // The password typed is the old one; the school's record now holds 777777, which is what
        // produces the mismatch answer.
        LoginActivity login = login("13800000001", "123456", "您的学员信息与驾校登记的信息不一致，请核对后修改");
        assertTrue(login.isFinishing());
        assertEquals("yes", PreferenceUtils.getUpDataUserInfo());
        // Both push tags are set even though the login did not go through to the main screen.
        assertEquals(new HashSet<String>(Arrays.asList("xcb_xyd", "xcb_xyd_wbd")), JPushInterface.currentTags());

        ChangeInfoActivity change = next(ChangeInfoActivity.class);
        assertEquals("张*明", text(change, R.id.bind_user_name_tv));
        assertEquals("1****************1", text(change, R.id.tv_idcard_name));
        assertEquals("示例驾校", text(change, R.id.tv_school_name));
        click(change.findViewById(R.id.title_other));
        // the confirmation holds its button for a few seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tap(dialog("此操作将更新您的以下数据：更新您在示例驾校的个人信息\n请确认是本人操作，个人信息将更新至最新！"), "确定");
        toast("更新成功！");
        assertTrue(change.isFinishing());
        // After the update the app keeps the school's new password locally.
        assertEquals("777777", PreferenceUtils.getSchoolPwd());
        // the login that follows finds the student at the school
        settle();
        assertEquals("", PreferenceUtils.getUpDataUserInfo());
        assertEquals("no", PreferenceUtils.getYiTui());
    }

    @Test
    public void withdrawnStudentIsSentThereToo() {
        login("13800000002", "888888", "您已退学，如有疑问请联系驾校");
        next(ChangeInfoActivity.class);
        // The withdrawn answer sets the flags the other way round from the first test: withdrawn
        // "yes", update "no".
        assertEquals("yes", PreferenceUtils.getYiTui());
        assertEquals("no", PreferenceUtils.getUpDataUserInfo());
    }
}
