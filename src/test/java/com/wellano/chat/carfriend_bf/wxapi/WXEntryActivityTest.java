/*
 * Tests that WXEntryActivity, started with the intent WeChat would send, shows a toast for refused
 * and cancelled logins and for share answers, and posts nothing on EventBus. fromWeChat turns a
 * BaseResp into that intent. auth and answer build and launch each case, and Events, registered
 * before each test, records whatever is posted meanwhile.
 */
package com.wellano.chat.carfriend_bf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.wellano.chat.carfriend_bf.AppTest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTest {
    /** What reaches EventBus while a test runs. */
    public static class Events {
        public final List<Object> posted = new ArrayList<Object>();

        /**
         * With an Object parameter this subscriber receives every posted event whatever its class,
         * in posting order, so a test can assert that nothing, or exactly some values, went out.
         */
        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }
    }

    private final Events events = new Events();

    /** The intent WeChat starts an entry activity with: the answer's bundle and WeChat's signed message. */
    public static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // The response's fields are copied into the bundle when this runs, so a later change to
        // the response only takes effect through a new call.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The checksum extra is built from the same content string, SDK version and package name
        // that are given as the extras before it.
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    private static SendAuth.Resp auth(int errCode, String state) {
        // The code is fixed; only the error code and the state differ between cases.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wxcode-1";
        resp.state = state;
        return resp;
    }

    private static Activity answer(BaseResp resp) {
        return Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
    }

    @Test
    public void refusedCancelledAndShareAnswersAreOnlyShown() {
        // (the answers to a login or a binding go on to the app: WeChatLoginTest, PersonalInfoActivityTest)
        answer(auth(-4, "wxlogin"));
        assertEquals("拒绝微信授权", ShadowToast.getTextOfLatestToast());
        answer(auth(-2, "wxlogin"));
        assertEquals("取消微信授权", ShadowToast.getTextOfLatestToast());
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        answer(share);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // Reusing the share answer works because answer rebuilds the intent from the response's
        // current fields.
        share.errCode = -2;
        assertTrue(answer(share).isFinishing());
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // None of the four answers, logins or shares, reached EventBus.
        assertTrue(events.posted.isEmpty());
    }
}
