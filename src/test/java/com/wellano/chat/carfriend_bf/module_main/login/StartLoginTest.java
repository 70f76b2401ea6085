/*
 * Checks the login MainActivity runs on opening with the account stored by an earlier login().
 * Each test logs in, changes the server's records without the app knowing, then opens
 * MainActivity. It then waits for the data the login brings back, or checks where the login sends
 * the user.
 */
package com.wellano.chat.carfriend_bf.module_main.login;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The silent login that the main screen runs at each start with the stored account. */
public class StartLoginTest extends AccountTest {

    @Test
    public void mainScreenLogsInAgainAndFetchesTheSchoolsFunctions() {
        login("13800000001", "123456");
        // meanwhile the user renamed themself on another phone and the school closed its documents
        synchronized (server.store()) {
            server.store().set(user("13800000001"), "NICKNAME", "明明");
            JsonArray modules = server.store().find("schoolModules", "code", "SLJX").getAsJsonArray("modules");
            // The second-to-last module is removed; the preferences check below shows it is the
            // school-documents entry.
            modules.remove(modules.size() - 2);
        }
        // Clearing the functions means the wait below can pass only after the main screen has
        // fetched them again.
        GlobalParameter.functions = null;

        open(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "明明".equals(PreferenceUtils.getNickName()) && GlobalParameter.functions != null;
            }
        });
        // 11 entries remain after the one module was removed.
        assertEquals(11, GlobalParameter.functions.size());
        assertFalse(PreferenceUtils.getString("functions").contains("驾校资料"));
    }

    @Test
    public void accountThatMustVerifyItsPhoneIsSentToTheSmsCheck() {
        login("13800000003", "123456");
        // The flag is set after login(), so only the login run by the main screen meets it.
        server.store().set(user("13800000003"), "MUSTVERIFY", "1");

        open(MainActivity.class, new Intent(app, MainActivity.class));
        toast("您的账号需要验证手机号后才能登录");
        Intent verify = started(ProRegistActivity.class);
        assertEquals("reLogin", verify.getStringExtra("source"));
        assertEquals("13800000003", verify.getStringExtra("phoneNumber"));
        assertEquals("123456", verify.getStringExtra("passWord"));
        // The stored user ID is cleared, so the account is not left logged in while the phone
        // check is pending.
        assertEquals("", PreferenceUtils.getUserId());
    }
}
