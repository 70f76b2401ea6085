/*
 * Drives HtlmActivity opened with url, title and isshareshow extras. The tests cover the loaded
 * URL, the header title and the share sheet, a header taken from the page title when none is
 * passed, reloads and a toast on WeChat payment answers, and a toast when no app opens a weixin:
 * link. The static helpers web, shadowWeb and page are shared with WebviewActivityTest. page lets
 * a test feed the web view client a view that reports a chosen title.
 */
package com.wellano.chat.carfriend_bf.lib_common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebViewClient;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.R;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.view.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.wellano.chat.carfriend_bf.wxapi.WXPayEntryActivityTest.payAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HtlmActivityTest extends AppTest {
    /**
     * WXYUANSHENGPEI is static and outlives the test instance, so without this reset a later test
     * would start from the value a test set.
     */
    @After
    public void webPayment() {
        GlobalParameter.WXYUANSHENGPEI = "0";
    }

    static X5WebView web(Activity activity) {
        return (X5WebView) activity.findViewById(R.id.schoolreg_webview);
    }

    static ShadowWebView shadowWeb(Activity activity) {
        // getView is cast to the platform WebView, whose Robolectric shadow records the loaded
        // URLs and the reload calls.
        return shadowOf((android.webkit.WebView) web(activity).getView());
    }

    /** A page as the web view reports it to its client, with the title the page has. */
    static X5WebView page(Activity activity, final String pageTitle) {
        // An anonymous subclass that differs only in getTitle, so the client reads the title the
        // test chose.
        return new X5WebView(activity, null) {
            @Override
            public String getTitle() {
                return pageTitle;
            }
        };
    }

    @Test
    public void schoolIntroShowsPageTitleAndShare() {
        // as FunctionControl opens 驾校简介
        String url = GlobalParameter.htmlUrl + "/beifang/article.html?pdcode=BFJX_JXJJ";
        HtlmActivity activity = open(HtlmActivity.class, new Intent().putExtra("url", url)
                .putExtra("title", "驾校简介").putExtra("isshareshow", true));

        assertEquals(url, shadowWeb(activity).getLastLoadedUrl());
        assertEquals("驾校简介", text(activity, R.id.title_content));
        View share = activity.findViewById(R.id.right_icon);
        assertEquals(View.VISIBLE, share.getVisibility());
        // The tap shows the share dialog at once, so the latest dialog Robolectric recorded is
        // that sheet.
        share.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // 微信好友: there is no WeChat on this phone
        ((ViewGroup) sheet.findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void untitledPageTakesTheTitleOfThePage() {
        String url = GlobalParameter.htmlUrl + "/news/1.html";
        HtlmActivity activity = open(HtlmActivity.class, new Intent().putExtra("url", url));
        // Without the isshareshow extra the share icon is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.right_icon).getVisibility());

        WebViewClient client = web(activity).getWebViewClient();
        // The start reports a view whose title is the URL itself; the header must end up with the
        // finished page's title.
        client.onPageStarted(page(activity, url), url, null);
        client.onPageFinished(page(activity, "科目二考试须知"), url);
        assertEquals("科目二考试须知", text(activity, R.id.title_content));
    }

    @Test
    public void wechatPayAnswerReloadsThePageOrTellsOfCancel() {
        HtlmActivity activity = open(HtlmActivity.class, new Intent().putExtra("url", GlobalParameter.htmlUrl + "/pay/order.html"));
        ShadowWebView web = shadowWeb(activity);

        payAnswer(0);
        payAnswer(-1);
        // Answers 0 and -1 both reload the page, one reload each; -2 shows a toast instead.
        assertEquals(2, web.getReloadInvocations());
        payAnswer(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        // the answer of the app's own (native) payment is not for this page
        GlobalParameter.WXYUANSHENGPEI = "1";
        payAnswer(0);
        // With the flag at "1" the answer leaves the reload count at 2, and handling it puts the
        // flag back to "0".
        assertEquals(2, web.getReloadInvocations());
        assertEquals("0", GlobalParameter.WXYUANSHENGPEI);
    }

    @Test
    public void wechatPayLinkWithoutWechatSaysSoAndKeepsThePage() {
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent, as on a phone without WeChat.
        shadowOf(app).checkActivities(true);
        String url = GlobalParameter.htmlUrl + "/pay/order.html";
        HtlmActivity activity = open(HtlmActivity.class, new Intent().putExtra("url", url));
        // True means the client handled the weixin: link itself; the toast and the unchanged last
        // URL show that the page stays.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(web(activity), "weixin://wap/pay?prepayid=wx-prepay-1"));
        assertEquals("无法打开支付应用", ShadowToast.getTextOfLatestToast());
        assertEquals(url, shadowWeb(activity).getLastLoadedUrl());
    }
}
