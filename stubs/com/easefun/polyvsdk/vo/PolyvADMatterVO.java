// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. An advertisement before or during a video, with the page it links to. Ads come
// from the Polyv CDN, which can't be had here, so the stand-in player shows none.
package com.easefun.polyvsdk.vo;

public class PolyvADMatterVO {
    private String addrUrl;

    public String getAddrUrl() {
        return addrUrl;
    }
}
