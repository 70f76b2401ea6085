package com.wellano.chat.carfriend_bf.module_main.activity;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.js.WebViewInterface;
import com.wellano.chat.carfriend_bf.lib_common.view.X5WebView;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The fee payment, as the home grid's "在线缴费" opens it (WebPayActivity): the school's pay page. */
public class WebPayActivityTest extends FromMainTest {

    @Test
    public void payPageOpensWithItsTitleAndAFailedAlipayPaysNothing() {
        login("13800000001", "123456");
        click(gridEntry(openMain(), "在线缴费"));
        WebPayActivity pay = (WebPayActivity) open(started(WebPayActivity.class));
        X5WebView web = pay.findViewById(R.id.schoolreg_webview);
        // The X5WebView hands out a platform WebView here. Its Robolectric shadow records the last
        // URL loaded and the JavaScript interfaces added under a name.
        ShadowWebView page = shadowOf((android.webkit.WebView) web.getView());
        assertEquals(GlobalParameter.htmlUrl + "/beifang/pay.html", page.getLastLoadedUrl());
        assertEquals("在线缴费", text(pay, R.id.title_content));

        // the page's Alipay button with an order the page could not make: nothing is paid
        ((WebViewInterface) page.getJavascriptInterface("MobileJs")).aliPay("");
        // An empty order string must end in the failure dialog, and its 确定 has to dismiss it.
        tap(dialog("支付失败！"), "确定");
    }
}
