package com.wellano.chat.carfriend_bf.lib_common.js;

import android.content.Context;

import com.wellano.chat.carfriend_bf.lib_common.utils.ADFilterTool;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web view client that answers requests to ad hosts (array adBlockUrl) with an empty response.
 * Requests of the page's own url are never filtered.
 */
public class NoAdWebViewClient extends WebViewClient {

    private Context context;
    private String homeUrl;

    public NoAdWebViewClient(Context context, String homeUrl) {
        this.context = context;
        this.homeUrl = homeUrl;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Substring match: any url that contains homeUrl, even in its query, skips the ad check,
        // so the page itself always loads.
        if (homeUrl != null && url.contains(homeUrl)) {
            return super.shouldInterceptRequest(view, url);
        }
        if (ADFilterTool.hasAd(context, url.toLowerCase())) {
            // A response with no mime type, encoding or data gives the page an empty answer
            // instead of the ad.
            return new WebResourceResponse(null, null, null);
        }
        return super.shouldInterceptRequest(view, url);
    }
}
