// Stand-in for the Umeng share SDK, which no registry serves (sharing needs the target app on
// the phone): only what the app uses. A web page to share; ShareAction sends nothing, so its
// details are not kept.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
