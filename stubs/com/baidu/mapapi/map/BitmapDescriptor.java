// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses. An icon for
// the map; an image from the app's assets is read when the map first draws it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {
    final String assetName;
    private Bitmap bitmap;
    private boolean loaded;

    BitmapDescriptor(String assetName) {
        this.assetName = assetName;
    }

    /** The image, scaled from xhdpi to the screen's density; null when the asset can't be read. */
    Bitmap getBitmap(Context context) {
        if (!loaded) {
            loaded = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDensity = DisplayMetrics.DENSITY_XHIGH;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            try {
                InputStream in = context.getAssets().open(assetName);
                try {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
