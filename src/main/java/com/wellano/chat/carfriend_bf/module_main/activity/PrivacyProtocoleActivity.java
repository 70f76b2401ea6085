/*
 * Shows a web page under a title, taken from the title and url extras, or else a fixed protocol
 * page built on GlobalParameter.htmlUrl. onCreate starts the load and then initWebView applies
 * JavaScript, caching, user agent, file access, cookie and client settings. The hardware back key
 * inside the WebView and the title bar back button both step back through page history before
 * leaving the screen. setCookie copies one stored login cookie into the WebView cookie store for a
 * host chosen by the debug flag.
 */
package com.wellano.chat.carfriend_bf.module_main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.lib_common.base.BaseFragmentActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.wellano.chat.carfriend_bf.module_main.R;

import java.util.List;

import okhttp3.Cookie;

/**
 * 描述:隐私协议
 */
public class PrivacyProtocoleActivity extends BaseFragmentActivity{
    private String title;
    private String url;
    private WebView mWebView;
    private TextView tvTitle;
    private String htmlUrl;
    private boolean isFirst = true;
    private boolean isLogin = false;
    private Handler mHandler = new Handler();
    private String TAG = "WebJiaKaoActivity";
    /**
     * Suffix appended to the app's files directory; the result is the path for both the WebView
     * database and the app cache.
     */
    private static final String APP_CACHE_DIRNAME = "/webcache";
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up here, after super.onCreate, because findViews is left empty.
        mWebView = (WebView) findViewById(R.id.webview);
        tvTitle = (TextView) findViewById(R.id.title_content);
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            htmlUrl = getIntent().getStringExtra("url");
            tvTitle.setText(title);
            mWebView.loadUrl(htmlUrl);
        } else {
            tvTitle.setText("隐私协议");
            mWebView.loadUrl(GlobalParameter.htmlUrl + "/xuechebu/protocol.html?jgid=0&code=xcbysxy");

        }
        initWebView();
    }
    @Override
    protected void findViews() {
    }

    @Override
    protected void init() {

    }

    public void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Online pages load normally; offline only a cached copy is used, so a page never visited
        // before shows nothing.
        if (isNetworkConnected()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);

        String cacheDirPath = getFilesDir().getAbsolutePath()
                + APP_CACHE_DIRNAME;
        mWebView.getSettings().setDatabasePath(cacheDirPath);

        String ua = mWebView.getSettings().getUserAgentString();
        // Replaces every "Android" in the default user agent with "android_beifang" so the server
        // can tell requests from this app.
        mWebView.getSettings().setUserAgentString(ua.replace("Android", "android_beifang"));

        mWebView.getSettings().setAppCachePath(cacheDirPath);
        //设置是否开启缓存
        mWebView.getSettings().setAppCacheEnabled(true);
        // File URLs are blocked, including script from file pages reading other files or other
        // origins.
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Cookie acceptance is a global CookieManager setting, so it applies to every WebView in
        // the app.
        CookieManager.getInstance().setAcceptCookie(true);
        mWebView.setWebChromeClient(new WebChromeClient(){

        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to the system dialer through ACTION_VIEW; any other link
                // loads in this same WebView. Returning true in both cases skips the WebView's
                // default handling.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; back with history goes back one page and consumes the
                // key, and false lets the activity deal with back.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {  //判断是否是 按下事件
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {// 表示按返回键
                        // 时的操作
                        mWebView.goBack();   //后退
                        return true;   // 已处理
                    }
                }
                return false;
            }
        });

    }

    /**
     * 本地设置cookies
     */
    private void setCookie() {
        SharedPrefsCookiePersistor cookiePersistor = new SharedPrefsCookiePersistor
                (getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> list = cookiePersistor.loadAll();
        Cookie cookie = null;
        // When several stored cookies share the name, the last match wins because each later one
        // overwrites cookie.
        for (int nCookie = 0; nCookie < list.size(); nCookie++) {
            if ("Webapi_LoginOn_client".equals(list.get(nCookie).name())) {
                cookie = list.get(nCookie);
            }
        }
        if (cookie != null) {
            // Gives a header-style string such as name=value; domain=host, which CookieManager
            // parses for the chosen URL.
            String cook = cookie.name() + "=" + cookie.value() + "; " + "domain" + "=" +
                    cookie.domain();
            if (GlobalParameter.isDebug) {
                cookieManager.setCookie("http://test.app.example/", cook);
            } else {
                cookieManager.setCookie("http://m.app.example/", cook);
            }


        }
    }

    /**
     * 设置返回方法
     */
    @Override
    protected void setTitleBackBtn(View leftBack) {
        if (leftBack != null) {
            leftBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the hardware back handling: go back one page while history exists,
                    // otherwise close the screen.
                    if (mWebView.canGoBack()) {//表示按返回键
                        // 时的操作
                        mWebView.goBack();   //后退

                    } else {
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检查网络是否可用
     */
    public boolean isNetworkConnected() {
        //得到网络连接信息
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context
                .CONNECTIVITY_SERVICE);
        //去进行判断网络是否连接
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        // No active network gives false, and a connection still being set up counts as connected.
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiakao_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
