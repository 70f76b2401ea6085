package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BingUtilsTest extends AppTest {
    private Activity login;

    /** The user 10001 has just logged in with the school's student code and password. */
    @Before
    public void loggedIn() {
        login = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceUtils.setBookUrl(server.url() + "/book");
        PreferenceUtils.setUserId("10001");
        PreferenceUtils.setJgid("1");
        PreferenceUtils.setString("登录成功message", "登录成功");
        HttpUrl api = HttpUrl.parse(server.url());
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar().saveFromResponse(api, Collections.singletonList(
                Cookie.parse(api, "Webapi_LoginOn_client=" + server.store().openSession("10001") + "; Path=/")));
    }

    /** The mismatch paths leave the loading dialog up; it is shared by every screen. */
    @After
    public void closeLoading() {
        PromtTools.closeProgressDialog();
    }

    private static void student(String xybh, String password) {
        PreferenceUtils.setXybh(xybh);
        PreferenceUtils.setSchoolPwd(password);
    }

    /** The alert that binding ends with, once it shows this message. */
    private Dialog alertSaying(final String message) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                TextView msg = d == null ? null : (TextView) d.findViewById(R.id.txt_msg);
                return msg != null && d.isShowing() && message.equals(msg.getText().toString());
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void matchingStudentIsStoredAndReported() {
        student("X2024001", "654321");
        BingUtils.SetUserbinding(login, 1);

        final JsonObject user = server.store().find("users", "ID", "10001");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "2024001".equals(Store.str(user, "XXZH")) && "VIP班".equals(Store.str(user, "SSBX"))
                        && "1100000000000001".equals(Store.str(user, "STUNUM"));
            }
        });
        assertEquals("2024001", PreferenceUtils.getXxzh());
        assertEquals("1100000000000001", PreferenceUtils.getStuNum());
        assertEquals("VIP班", PreferenceUtils.getBanXing());
        assertEquals("张小明", PreferenceUtils.getXm());
        assertEquals("110101200001010011", PreferenceUtils.getSfzh());
        assertEquals("C1", PreferenceUtils.getString("SQCXCODE"));
        assertEquals("no", PreferenceUtils.getYiTui());
        assertEquals(new HashSet<String>(Arrays.asList("xcb_xyd", "xcb_xyd_1")), JPushInterface.currentTags());

        alertSaying("登录成功").findViewById(R.id.btn_neg).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void mismatchAndWithdrawalAskToCorrectTheData() {
        student("X2024001", "000000");
        BingUtils.SetUserbinding(login, 1);
        alertSaying("您的学员信息与驾校登记的信息不一致，请核对后修改").findViewById(R.id.btn_neg).performClick();
        assertTrue(login.isFinishing());
        assertEquals("yes", PreferenceUtils.getUpDataUserInfo());
        assertEquals("no", PreferenceUtils.getYiTui());
        assertEquals("您的学员信息与驾校登记的信息不一致，请核对后修改", PreferenceUtils.getString("301codeMsg"));
        assertEquals(new HashSet<String>(Arrays.asList("xcb_xyd", "xcb_xyd_wbd")), JPushInterface.currentTags());

        Activity booking = Robolectric.buildActivity(Activity.class).setup().get();
        student("X2023088", "112233");
        BingUtils.SetUserbinding(booking, 0);
        alertSaying("您已退学，如有疑问请联系驾校").findViewById(R.id.btn_neg).performClick();
        assertEquals("yes", PreferenceUtils.getYiTui());
        assertEquals("no", PreferenceUtils.getUpDataUserInfo());
        assertEquals("您已退学，如有疑问请联系驾校", PreferenceUtils.getString("302codeMsg"));
        assertEquals("", PreferenceUtils.getXxzh());
    }
}
