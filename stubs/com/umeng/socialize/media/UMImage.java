// Stand-in for the Umeng share SDK, which no registry serves (sharing needs the target app on
// the phone): only what the app uses. An image resource to send with a share (nothing is sent,
// see ShareAction).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
