package com.wellano.chat.carfriend_bf.module_main.myorder;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.js.WebViewInterface;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.wxapi.WXPayEntryActivityTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The student's orders, as the Mine tab opens them (WebMyOrderActivity): a page of the school's web site. */
public class WebMyOrderActivityTest extends FromMainTest {
    private WebMyOrderActivity openOrders(MainActivity main) {
        click(main.findViewById(R.id.mine_layout));
        click(main.findViewById(R.id.mine_order_rl));
        // opens the intent the Mine tab's order row started.
        return (WebMyOrderActivity) open(started(WebMyOrderActivity.class));
    }

    @Test
    public void ordersPageOpensWithTheLoginAndItsPaymentsStayUnpaid() {
        login("13800000001", "123456");
        WebMyOrderActivity orders = openOrders(openMain());
        WebView web = orders.findViewById(R.id.schoolreg_webview);
        // the page address is htmlUrl with the school's order page appended.
        assertEquals(GlobalParameter.htmlUrl + "/beifang/myorder.html", shadowOf(web).getLastLoadedUrl());
        // the page knows the student by the login's session cookie
        String cookie = CookieManager.getInstance().getCookie(GlobalParameter.htmlUrl);
        // the cookie value runs from after its name to the next ";": "a=1;
        // Webapi_LoginOn_client=abc; b=2" gives "abc".
        String session = cookie.substring(cookie.indexOf("Webapi_LoginOn_client=") + "Webapi_LoginOn_client=".length()).split(";")[0];
        // the session the page sends belongs to the user who logged in.
        assertEquals("10001", server.store().sessionUser(session).get("ID").getAsString());

        // WeChat pay (Alipay: WebPayActivityTest): the page asks, no WeChat answers; a cancel from WeChat is told as such
        WebViewInterface bridge = (WebViewInterface) shadowOf(web).getJavascriptInterface("MobileJs");
        bridge.wxPay("{\"appid\":\"wx-app\",\"prepayid\":\"wx-prepay-1\"}", GlobalParameter.htmlUrl + "/beifang/payresult.html");
        // the pay request is run on the main looper, so it is idled before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请安装最新版微信客户端", ShadowToast.getTextOfLatestToast());
        // -2 is WeChat's code for a payment the user cancelled.
        WXPayEntryActivityTest.payAnswer(-2);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

        // links of the page: a phone number opens the dialer, others stay in the page
        WebViewClient client = shadowOf(web).getWebViewClient();
        // a tel: link becomes a VIEW intent with the same number.
        client.shouldOverrideUrlLoading(web, "tel:010-55501234");
        Intent dial = lastStarted();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:010-55501234"), dial.getData());
        String detail = GlobalParameter.htmlUrl + "/beifang/orderdetail.html?id=1";
        client.shouldOverrideUrlLoading(web, detail);
        // any other link loads in the same web view.
        assertEquals(detail, shadowOf(web).getLastLoadedUrl());
    }
}
