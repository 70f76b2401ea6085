package com.wellano.chat.carfriend_bf.module_main.bean;

/**
 * One banner ad: its picture and the page it opens ("#" opens nothing).
 */
public class BannerAdItem {
    /**
     * Gson fills both fields from the answer's img and url keys.
     */
    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
