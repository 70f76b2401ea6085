/*
 * Checks that WXPayEntryActivity, launched with a PayResp wrapped by
 * WXEntryActivityTest.fromWeChat, stores the error code as text in GlobalParameter.WXPAYCODE and
 * posts that same text on EventBus. After a successful answer the activity is finishing. Each
 * payAnswer call overwrites the stored code, so it holds the latest answer.
 */
package com.wellano.chat.carfriend_bf.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXPayEntryActivityTest extends AppTest {
    /** WeChat's pay answer reaches the app through WXPayEntryActivity. */
    public static Activity payAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx-prepay-1";
        return Robolectric.buildActivity(WXPayEntryActivity.class, WXEntryActivityTest.fromWeChat(resp)).setup().get();
    }

    @Test
    public void payAnswerIsKeptAndPostedAsText() {
        // This class has no @Before, so the test registers its own recorder before the first
        // answer.
        WXEntryActivityTest.Events events = new WXEntryActivityTest.Events();
        EventBus.getDefault().register(events);
        Activity paid = payAnswer(0);
        assertTrue(paid.isFinishing());
        assertEquals("0", GlobalParameter.WXPAYCODE);
        payAnswer(-2);
        assertEquals("-2", GlobalParameter.WXPAYCODE);
        // Both codes arrive as Strings, in the order the answers were given.
        assertEquals(Arrays.<Object>asList("0", "-2"), events.posted);
    }
}
