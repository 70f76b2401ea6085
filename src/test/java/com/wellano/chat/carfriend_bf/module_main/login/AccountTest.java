package com.wellano.chat.carfriend_bf.module_main.login;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.view.SwipeCaptchaView;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the account flows add to the module's: the next screen of a flow, typing,
 * and the SMS codes the stand-in sends (it prints each one, as a phone would show it, and keeps
 * it in its table "sms").
 */
public abstract class AccountTest extends FromMainTest {

    /** The screen of this class that the app started last, opened as the system opens it. */
    protected <T extends Activity> T next(Class<T> screen) {
        // The intent the app sent is checked first, then the screen is opened with it.
        return open(screen, started(screen));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The latest code the stand-in sent to the phone. */
    protected static String smsCode(String phone) {
        JsonObject latest = null;
        // The last match wins. This relies on the table listing rows in the order they were added.
        for (JsonObject sms : server.store().table("sms")) {
            if (phone.equals(Store.str(sms, "phone"))) {
                latest = sms;
            }
        }
        assertNotNull("no code was sent to " + phone, latest);
        return Store.str(latest, "code");
    }

    protected static int codesSent(String phone) {
        int codes = 0;
        for (JsonObject sms : server.store().table("sms")) {
            // Counts every code ever sent to the phone, expired or not.
            codes += phone.equals(Store.str(sms, "phone")) ? 1 : 0;
        }
        return codes;
    }

    /** Time passes for the stand-in: the codes of the phone were sent ms earlier than they were. */
    protected static void later(String phone, long ms) {
        // Holds the store's lock, so the server thread never reads a row with only one of its
        // times shifted.
        synchronized (server.store()) {
            for (JsonObject sms : server.store().table("sms")) {
                if (phone.equals(Store.str(sms, "phone"))) {
                    // Both times move by the same amount, so a code keeps its lifetime. With ms =
                    // 60000, a code looks sent a minute earlier.
                    sms.addProperty("sent", sms.get("sent").getAsLong() - ms);
                    sms.addProperty("expires", sms.get("expires").getAsLong() - ms);
                }
            }
        }
    }

    /** An account of the stand-in, by phone. */
    protected static JsonObject user(String phone) {
        return server.store().find("users", "PHONENUM", phone);
    }

    /** The slide check on screen, once it is there. */
    protected static Dialog slideCheck() {
        final Dialog[] found = new Dialog[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Dismissed dialogs are skipped. If several checks are showing, the last one
                // listed is returned.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && d.findViewById(R.id.dragBar) != null) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Drags the slider until the piece is this many pixels from the picture's left edge, and lets go. */
    protected static void drag(Dialog slide, int offset) {
        SeekBar bar = slide.findViewById(R.id.dragBar);
        SwipeCaptchaView picture = slide.findViewById(R.id.swipeCaptchaView);
        // The track is the bar's width inside its padding. Offsets are scaled from picture units
        // to it: with a track of 500, a max swipe of 250 and an offset of 100, x = paddingLeft +
        // 200.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + (float) offset * track / picture.getMaxSwipeValue();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The press starts at the track's left edge, at progress 0. The release is what ends the
        // drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the work the release posted, so the check's result is on screen on return.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
