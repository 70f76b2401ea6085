/*
 * Drives WebviewActivity and ShowWebHtmlActivity with HtlmActivityTest's helpers. A start through
 * ShowWebHtmlActivity.lanuch loads the URL and takes its header from page titles of twelve
 * characters or fewer. tel: links become a view intent for the dialer, while other links load in
 * the same view. A weixin: link that no app resolves keeps the page. WeChat answers after the
 * MobileJs bridge's wxPay give toasts and, on success, load the return URL. This phone has no
 * WeChat, so the return URL is set on WebViewInterface.WX_PAY_RETRUEN_URL directly before the
 * answers arrive.
 */
package com.wellano.chat.carfriend_bf.lib_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.tencent.smtt.sdk.WebViewClient;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.js.WebViewInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivityTest.page;
import static com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivityTest.shadowWeb;
import static com.wellano.chat.carfriend_bf.lib_common.activity.HtlmActivityTest.web;
import static com.wellano.chat.carfriend_bf.wxapi.WXPayEntryActivityTest.payAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebviewActivityTest extends AppTest {
    /**
     * Goes through AppTest.open, so the screen is closed at the test's end.
     */
    private WebviewActivity open(String url) {
        return open(WebviewActivity.class, new Intent().putExtra("url", url));
    }

    @Test
    public void lanuchOpensThePageUnderItsOwnTitle() {
        // as NoticeView opens the link of a notice
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = GlobalParameter.htmlUrl + "/notice/1.html";
        // lanuch with an empty title starts ShowWebHtmlActivity from the bare host; the host's
        // shadow keeps that intent so it can be opened as the system would open it.
        ShowWebHtmlActivity.lanuch(host, ShowWebHtmlActivity.class, "", url);
        Intent started = shadowOf(host).getNextStartedActivity();
        ShowWebHtmlActivity activity = open(ShowWebHtmlActivity.class, started);
        assertEquals(url, shadowWeb(activity).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.right_icon).getVisibility());

        WebViewClient client = web(activity).getWebViewClient();
        // A six-character title fits, so the header shows it.
        client.onPageFinished(page(activity, "考场检修通知"), url);
        assertEquals("考场检修通知", text(activity, R.id.title_content));
        // titles longer than 12 characters are not shown
        client.onPageFinished(page(activity, "关于科目二考场本周六设备检修暂停约车的通知"), url);
        // The 21-character title is refused and the header keeps the previous one.
        assertEquals("考场检修通知", text(activity, R.id.title_content));
    }

    @Test
    public void telLinkOpensTheDialer() {
        WebviewActivity activity = open(GlobalParameter.htmlUrl + "/beifang/contact.html");
        WebViewClient client = web(activity).getWebViewClient();

        // Returning true keeps the web view from loading the tel: link; instead an ACTION_VIEW
        // intent with the same tel: URI is started.
        assertTrue(client.shouldOverrideUrlLoading(web(activity), "tel:010-55501234"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:010-55501234"), dial.getData());

        // other links stay in the page
        String next = GlobalParameter.htmlUrl + "/beifang/map.html";
        // The return value is not checked here; what matters is that the client loaded the link
        // into the same view.
        client.shouldOverrideUrlLoading(web(activity), next);
        assertEquals(next, shadowWeb(activity).getLastLoadedUrl());
    }

    @Test
    public void wechatLinkWithoutWechatKeepsThePage() {
        shadowOf(app).checkActivities(true);
        String url = GlobalParameter.htmlUrl + "/pay/order.html";
        WebviewActivity activity = open(url);
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(web(activity), "weixin://wap/pay?prepayid=wx-prepay-1"));
        // The last loaded URL is still the order page, so the failed hand-off to WeChat did not
        // navigate away.
        assertEquals(url, shadowWeb(activity).getLastLoadedUrl());
    }

    @Test
    public void wechatPayAnswerLeadsToThePagesReturnUrl() {
        WebviewActivity activity = open(GlobalParameter.htmlUrl + "/pay/order.html");
        // The bridge object the screen registered under the name MobileJs, fetched through the web
        // view's shadow.
        WebViewInterface bridge = (WebViewInterface) shadowWeb(activity).getJavascriptInterface("MobileJs");
        String returnUrl = GlobalParameter.htmlUrl + "/pay/result.html";
        bridge.wxPay("{\"appid\":\"wx-app\",\"prepayid\":\"wx-prepay-1\"}", returnUrl);
        // Runs the work left on the main looper by wxPay before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
        // with WeChat installed wxPay keeps the return URL and WeChat answers later
        WebViewInterface.WX_PAY_RETRUEN_URL = returnUrl;

        // Answer 0 toasts success and loads the kept return URL; -1 and -2 only toast, failure and
        // cancel.
        payAnswer(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(returnUrl, shadowWeb(activity).getLastLoadedUrl());
        payAnswer(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        payAnswer(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }
}
