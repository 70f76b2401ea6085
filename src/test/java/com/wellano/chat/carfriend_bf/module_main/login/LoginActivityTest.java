/*
 * Drives the password login screen end to end against a test server: it opens the screen from the
 * main screen's Mine tab, types a phone and password through typeIn, then checks the dialogs, the
 * stored preferences, the local user table, the push tags and the server's own store. Each test
 * seeds account data through server.store() and the helpers inherited from AccountTest. Effects
 * that arrive later, such as the school's functions, the forum categories and the report back to
 * the server, are awaited with waitFor conditions instead of being asserted at once. The tests
 * cover success, failures the server reports, leaving the screen, leaving while a report is still
 * pending, and the SMS check an account marked MUSTVERIFY must pass.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.DbPostOpenHelper;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.BaseModelManager;
import com.wellano.chat.carfriend_bf.lib_common.db.model.User;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import backend.Store;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with a password, from the Mine page of the main screen. */
public class LoginActivityTest extends AccountTest {

    /**
     * Fills both fields and taps the login button, then returns the same screen, so a call can
     * wrap open or next directly, as the SMS test does.
     */
    private LoginActivity typeIn(LoginActivity login, String phone, String password) {
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_pwd_et, password);
        click(login.findViewById(R.id.login_btn));
        return login;
    }

    @Test
    public void passwordLoginStoresTheUserAndShowsItOnMine() {
        final JsonObject user = user("13800000001");
        // These three account fields are blanked on the server first, so the test can later see
        // the login's report fill them with 2024001, VIP班 and 1100000000000001.
        for (String field : new String[]{"XXZH", "SSBX", "STUNUM"}) {
            server.store().set(keep(user, field), field, "");
        }
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        click(main.findViewById(R.id.mine_layout));
        click(main.findViewById(R.id.mine_login_rl));
        LoginActivity login = typeIn(next(LoginActivity.class), "13800000001", "123456");

        // the school confirms the student's data, then the server's welcome closes the screen
        tap(dialog("登录成功"), "确定");
        // The login screen is finishing only once the success dialog's 确定 has been tapped.
        assertTrue(login.isFinishing());
        assertEquals("小明", text(main, R.id.mine_username_tv));
        assertEquals("10001", PreferenceUtils.getUserId());
        assertEquals("示例驾校", PreferenceUtils.getJxmc());
        assertEquals("2024001", PreferenceUtils.getXxzh());
        assertEquals("1100000000000001", PreferenceUtils.getStuNum());
        assertEquals("VIP班", PreferenceUtils.getBanXing());
        // Comparing sets makes the check independent of the order in which the two tags were
        // registered.
        assertEquals(new HashSet<String>(Arrays.asList("xcb_xyd", "xcb_xyd_1")), JPushInterface.currentTags());
        // Reading index 0 relies on the logged-in user being the first row of the local User
        // table.
        List<User> users = BaseModelManager.getInstance().getAllModels(User.class, DbPostOpenHelper.class, app);
        assertEquals("13800000001", users.get(0).getPHONENUM());
        // with the school's functions and the forum's categories
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The functions and the forum categories load separately, so one condition waits
                // for both before either is checked.
                return GlobalParameter.functions != null && PreferenceUtils.getString("CLASSIFY_JSON").contains("考试经验");
            }
        });
        assertEquals(12, GlobalParameter.functions.size());
        assertTrue(PreferenceUtils.getString("functions").contains("驾校资料"));
        // and the school's data is reported to the app's server
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // user is final so the anonymous Condition can read it; Store.str reads the
                // server-side record, so this passes only after the report has reached the server.
                return "2024001".equals(Store.str(user, "XXZH")) && "VIP班".equals(Store.str(user, "SSBX"))
                        && "1100000000000001".equals(Store.str(user, "STUNUM"));
            }
        });
    }

    @Test
    public void wrongPasswordOrUnknownAccountShowsTheServersMessage() {
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        View button = login.findViewById(R.id.login_btn);
        type(login, R.id.login_phone_et, "13800000001");
        // With only the phone filled in, the button is not clickable, so a password is needed
        // before any request is sent.
        assertFalse(button.isClickable());

        // The same screen is reused for both attempts; confirming each error dialog leaves it open
        // for the next try.
        typeIn(login, "13800000001", "654321");
        tap(dialog("密码错误，请重新输入"), "确定");
        typeIn(login, "13900000000", "654321");
        tap(dialog("该账号不存在，请先注册"), "确定");
        assertFalse(login.isFinishing());
        // An empty user id means no login was stored by either failed attempt.
        assertEquals("", PreferenceUtils.getUserId());
    }

    @Test
    public void leavingTheLoginScreenLogsOutOnMine() {
        login("13800000001", "123456");
        MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        // settle lets the main screen's own login on start finish before the Mine tab is read.
        settle(); // the main screen's own login again
        click(main.findViewById(R.id.mine_layout));
        assertEquals("小明", text(main, R.id.mine_username_tv));
        // asked to log in again (as after a password change), the user leaves instead
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // Backing out of a forced login is what logs the user out; the Mine tab falls back to
        // 登录/注册.
        click(login.findViewById(R.id.title_back));
        assertTrue(login.isFinishing());
        assertEquals("", PreferenceUtils.getUserId());
        assertEquals("登录/注册", text(main, R.id.mine_username_tv));
    }

    @Test
    public void aStudentWhoLeavesWhileTheSchoolsNumberIsReportedStaysLoggedOut() {
        // XXZH is blanked on the server so the report made during this login can be observed.
        server.store().set(keep(user("13800000001"), "XXZH"), "XXZH", "");
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        // the login's binding at the school finds the number and reports it to the account
        login("13800000001", "123456");
        // The user leaves right after logging in; settle lets the pending report finish, so the
        // server holds the number while the phone stays logged out.
        click(login.findViewById(R.id.title_back));
        settle();
        assertEquals("2024001", Store.str(user("13800000001"), "XXZH"));
        assertEquals("", PreferenceUtils.getUserId());
    }

    @Test
    public void accountThatMustVerifyItsPhoneLogsInAfterTheSmsCheck() {
        LoginActivity login = typeIn(open(LoginActivity.class, new Intent(app, LoginActivity.class)),
                "13800000004", "abc12345");
        // The server's message is shown as a toast before the verification screen opens.
        toast("您的账号需要验证手机号后才能登录");
        ProRegistActivity verify = next(ProRegistActivity.class);
        assertEquals("验证手机号", text(verify, R.id.regist_title));
        // only the account's own phone gets the code
        type(verify, R.id.regist_phone_et, "13800000001");
        click(verify.findViewById(R.id.getCode));
        assertEquals("验证手机号不可修改", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.regist_phone_et, "13800000004");
        click(verify.findViewById(R.id.getCode));

        SmsVerifyActivity sms = next(SmsVerifyActivity.class);
        // smsCode reads the code the test server issued for that number.
        type(sms, R.id.verifyEdit, smsCode("13800000004"));
        click(sms.findViewById(R.id.nextStep));
        // The default of 0 means a missing selectTab extra would fail this check; 3 is the tab the
        // main screen is asked to show.
        assertEquals(3, started(MainActivity.class).getIntExtra("selectTab", 0));
        assertTrue(sms.isFinishing());
        assertTrue(login.isFinishing());
        assertEquals("10004", PreferenceUtils.getUserId());
        // After the check the server stores MUSTVERIFY as "0", so later logins skip the SMS step.
        assertEquals("0", Store.str(user("13800000004"), "MUSTVERIFY"));
    }
}
