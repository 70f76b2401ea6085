/*
 * Drives the push receiver from the outside by broadcasting the intents the push library would
 * deliver, then checks what the app did with each one. It checks the unread count kept in
 * preferences, the home page's message badge, and which screen a tapped push opens. Every
 * broadcast goes through push(), which lets the app settle before the next assertion. The first
 * test runs as a logged-in student; the second never logs in, to show which categories ask for a
 * login first.
 */
package com.wellano.chat.carfriend_bf.module_main.push;

import android.content.Intent;
import android.view.View;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.login.LoginActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;

/** Pushes as the push service hands them to the app (MobulePushReceiver): counted, and opened by a tap. */
public class MobulePushReceiverTest extends FromMainTest {

    /**
     * Limiting the intent to this app's package keeps the broadcast to the app's own receivers. A
     * null extra leaves EXTRA_EXTRA unset, as a received push carries no payload in these tests.
     */
    private void push(String action, String extra) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        app.sendBroadcast(intent);
        settle();
    }

    @Test
    public void pushesAreCountedAndATapOpensTheirList() {
        login("13800000001", "123456");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        // Two received pushes leave the stored counter at 2, so after a fresh login the counter
        // starts at zero and each received push adds one.
        assertEquals(2, PreferenceUtils.getInt("PushMsg"));
        // with the app open, the home page shows that a message came
        View dot = openMain().findViewById(R.id.tv_home_msg);
        // The badge stays hidden although two pushes are counted, because they came before the
        // main screen opened. Only a push that arrives while the screen is open shows it, as the
        // next two lines check.
        assertEquals(View.GONE, dot.getVisibility());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        assertEquals(View.VISIBLE, dot.getVisibility());

        // a school notice: the list of its category, at the address the push brings
        String notices = server.url() + "/xcb/api/Push/GetPushMsgList?classifyid=1";
        // Category 1 with a target and an API address opens the school-notice list. MsgApiUrl is
        // passed through as APIURL, so the list loads from the test server and rows waits for its
        // three notices.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MsgClassifyId\":\"1\",\"MsgModel\":\"3\",\"MsgTargetActivity\":\"1\","
                + "\"MsgClassifyName\":\"驾校通知\",\"MsgApiUrl\":\"" + notices + "\"}");
        Intent open = started(MsgJxActivity.class);
        assertEquals(notices, open.getStringExtra("APIURL"));
        PushMsgCenterActivityTest.rows(open(open), 3);

        // a study reminder (category 2)
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MsgClassifyId\":\"2\"}");
        assertEquals("学车提醒", started(MsgStudyWarnActivity.class).getStringExtra("MsgClassifyName"));
    }

    @Test
    public void tapOnAPhoneWithNoStudentAsksForLoginWhereTheCategoryNeedsIt() {
        // No login has happened in this test, so category 2 routes to LoginActivity instead of the
        // reminder list.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MsgClassifyId\":\"2\"}");
        started(LoginActivity.class);
        // Category 1 asks for a login as well, even with a full payload, when no student is
        // stored.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MsgClassifyId\":\"1\",\"MsgModel\":\"3\",\"MsgTargetActivity\":\"1\","
                + "\"MsgClassifyName\":\"驾校通知\",\"MsgApiUrl\":\"\"}");
        started(LoginActivity.class);

        // news are for everyone
        String news = server.url() + "/xcb/api/Push/GetPushMsgList?classifyid=4";
        // Category 4 with MsgTargetActivity 2 opens the newer list screen without a login and
        // carries its address through as APIURL.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"MsgClassifyId\":\"4\",\"MsgModel\":\"1\",\"MsgTargetActivity\":\"2\","
                + "\"MsgClassifyName\":\"学车资讯\",\"MsgApiUrl\":\"" + news + "\"}");
        assertEquals(news, started(MsgJxActivityNew.class).getStringExtra("APIURL"));
    }
}
