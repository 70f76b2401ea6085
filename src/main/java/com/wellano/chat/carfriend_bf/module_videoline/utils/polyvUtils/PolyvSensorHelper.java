/*
 * Watches device tilt and switches the Activity between portrait and landscape when the physical
 * angle reaches a band the screen is not yet in. Callers must call enable to start listening and
 * disable to stop it, and toggle sets the two flags that gate the switching. The listener holds
 * the Activity only weakly and is built on the application context, so it does not keep the
 * Activity alive. For example, with switchFlag and isLandscape both true and the screen in
 * portrait, a reading of 90 calls setLandscape. The next reading, now in landscape, clears
 * isLandscape, so a later reading of 0 can switch back.
 */
package com.wellano.chat.carfriend_bf.module_videoline.utils.polyvUtils;

import android.app.Activity;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * 该类主要处理手机的方向传感器的事件处理
 */
public class PolyvSensorHelper {
    private OrientationEventListener eventListener;
    /**
     * When false, readings only update isLandscape and never rotate the screen.
     */
    private boolean switchFlag;
    /**
     * Not the current screen state. It marks which switch is allowed next: true lets a landscape
     * reading rotate, false lets a portrait reading rotate.
     */
    private boolean isLandscape;

    public PolyvSensorHelper(Activity activity) {
        final WeakReference wr_activity = new WeakReference(activity);

        this.eventListener = new OrientationEventListener(activity.getApplicationContext()) {
            public void onOrientationChanged(int orientation) {
                Activity activity = (Activity) wr_activity.get();
                if (activity != null) {
                    boolean isPortrait = PolyvScreenUtils.isPortrait(activity);
                    // Portrait bands are 0–10, 350–359 and 170–190 degrees. The unknown reading of
                    // -1 and angles outside every band are ignored.
                    if ((orientation <= 10 && orientation > -1) || orientation >= 350 || (orientation <= 190 && orientation >= 170)) {
                        if (!isPortrait && PolyvSensorHelper.this.switchFlag && !PolyvSensorHelper.this.isLandscape) {
                            PolyvScreenUtils.setPortrait(activity);
                        }

                        if (isPortrait && !PolyvSensorHelper.this.isLandscape) {
                            PolyvSensorHelper.this.isLandscape = !PolyvSensorHelper.this.isLandscape;
                        }
                    } else if ((orientation <= 100 && orientation >= 80) || (orientation <= 280 && orientation >= 260)) {
                        if (isPortrait && PolyvSensorHelper.this.switchFlag && PolyvSensorHelper.this.isLandscape) {
                            PolyvScreenUtils.setLandscape(activity);
                        }

                        if (!isPortrait && PolyvSensorHelper.this.isLandscape) {
                            PolyvSensorHelper.this.isLandscape = !PolyvSensorHelper.this.isLandscape;
                        }
                    }
                }

            }
        };
    }

    public void enable() {
        this.eventListener.enable();
    }

    public void disable() {
        this.eventListener.disable();
    }

    /**
     * Both values are applied together. For example, toggle(true, true) lets the next
     * landscape-band reading rotate a portrait screen.
     */
    public void toggle(boolean switchFlag, boolean isLandscape) {
        this.switchFlag = switchFlag;
        this.isLandscape = isLandscape;
    }
}
