package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Market {

    /**
     * Opens this app's page in an app store, to rate it.
     */
    public static Intent getIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }
}
