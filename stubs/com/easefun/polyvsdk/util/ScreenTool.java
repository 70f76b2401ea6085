// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. Screen helpers of the player screens: the screen's size, and the status bar,
// which is hidden while the screen is in landscape (full-screen video) and shown in portrait.
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

public class ScreenTool {
    private ScreenTool() {
    }

    /** {width, height} of the screen in pixels, as it is held now. */
    public static int[] getNormalWH(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** In landscape, a status bar that the user pulls out is hidden again after delayMillis. */
    public static void setHideStatusBarListener(final Activity activity, final long delayMillis) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // the user pulled the status bar out of a full screen
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reSetStatusBar(activity);
                        }
                    }, delayMillis);
                }
            }
        });
    }

    /** Hides the status bar in landscape and shows it in portrait. */
    public static void reSetStatusBar(Activity activity) {
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.getWindow().getDecorView().setSystemUiVisibility(landscape ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0);
    }
}
