package com.wellano.chat.carfriend_bf.module_main.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;

/**
 * 线上缴费: the school's fee payment page in WebviewActivity, which brings the login cookie, the
 * MobileJs bridge and the Alipay and WeChat payments of the page.
 */
@Route(path = "/module_main/WebPayActivity")
public class WebPayActivity extends WebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so that WebviewActivity finds url and title in this intent
        // when it builds the page. They replace any url and title the caller put there.
        getIntent().putExtra("url", GlobalParameter.htmlUrl + "/beifang/pay.html");
        getIntent().putExtra("title", "在线缴费");
        super.onCreate(savedInstanceState);
    }
}
