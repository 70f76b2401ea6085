package com.wellano.chat.carfriend_bf.module_main.bean;

import java.util.List;

/**
 * Answer of the banner ad list (ad/GetPageAdview_jucheyou), read by Gson: the ads are in data.
 */
public class BannerAd {
    /**
     * Null when the answer has no data field.
     */
    private List<BannerAdItem> data;

    public List<BannerAdItem> getData() {
        return data;
    }
}
