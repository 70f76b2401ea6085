package com.wellano.chat.carfriend_bf.module_videoline;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the video course share: a logged-in student, the course opened as the home
 * grid's entry 11 opens it (module_main FunctionControl: ARouter /module_videoline/
 * VideoHomeActivityNew), the screens it starts and the player's time.
 */
@Config(shadows = VideoCourseTest.ShadowWaveClock.class)
public abstract class VideoCourseTest extends AppTest {
    /**
     * The home's progress gauge (lib_common CircleWaveView) redraws from a thread that paces
     * itself with SystemClock.sleep, which Robolectric turns into moving its clock on at once, so
     * that the thread would flood the main looper: off the main thread, sleep really sleeps here.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class ShadowWaveClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            // On the main looper the paused clock's own sleep is kept, so code on the main thread
            // moves the test's time on without blocking the test.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                // Sleep returned early, so the interrupt flag is set again for the caller to see.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Each test starts from the seed's data (the server runs for the whole test class). */
    @Before
    public void seedData() {
        startFromTheSeed("videoAccess", "videoProgress", "videoCollects", "videoComments", "videoPraises", "videoReports");
    }

    /** What a login leaves: the session cookie of the user (the video server reads no user id). */
    protected static void login(String userId) {
        // The session is opened straight in the server's store, so no login request or login
        // screen takes part.
        session(server.store().openSession(userId));
        PreferenceUtils.setUserId(userId);
        PreferenceUtils.setIsLogin(true);
    }

    /** Whether the user granted the app to change system settings (the lesson's brightness). */
    protected static void writeSettings(boolean granted) {
        Context app = RuntimeEnvironment.getApplication();
        // WRITE_SETTINGS is a special grant kept as an app op per uid and package, not a runtime
        // permission, so it is set here and not with grantPermissions.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The grid's entry 11, once the page that opens has shown its subject. */
    protected VideoHomeActivityNew openHome() {
        // Without a context, ARouter starts the screen from the application, so the started intent
        // is read from the application's shadow.
        ARouter.getInstance().build("/module_videoline/VideoHomeActivityNew").navigation();
        final VideoHomeActivityNew home = open(VideoHomeActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The subject's texts come from the server after the screen opens; fv_total_tv stays empty
        // until they are shown.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !text(page(home, 0), R.id.fv_total_tv).isEmpty();
            }
        });
        return home;
    }

    /** The screen that a tap on `from` started. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, shadowOf(from).getNextStartedActivity());
    }

    /** The page view of the home's pager: 0 subject 1, 1 subject 4. */
    protected static View page(FragmentActivity home, int position) {
        // This is the tag FragmentPagerAdapter gives its fragments (pager id and position). It is
        // null for a page the pager has not made yet.
        Fragment fragment = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.video_pager + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    /** Lets the player's time pass (the stand-in player plays one second per second). */
    protected static void play(int seconds) {
        // idleFor moves the paused clock on and runs everything that falls due on the main looper
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets a frame pass, in which the screen lays out what changed. */
    protected static void frame() {
        // 20 ms is longer than one 60 Hz frame (about 16.7 ms), so a pending layout pass runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The message of the dialog on show (lib_common AlertDialog). */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This gives null when no dialog was shown or the latest one was dismissed. Only the
        // latest dialog is looked at.
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.txt_msg)).getText().toString() : null;
    }

    /** A record of a table of the video server, by two of its fields. */
    protected static JsonObject record(String table, String field1, String value1, String field2, String value2) {
        for (JsonObject row : server.store().table(table)) {
            // Calling equals on the values means a row without the field (str gives null) never
            // matches. value1 and value2 must not be null. The first row that matches wins.
            if (value1.equals(str(row, field1)) && value2.equals(str(row, field2))) {
                return row;
            }
        }
        return null;
    }

    protected static String str(JsonObject row, String field) {
        // This is only for plain fields: Gson's getAsString throws for a JSON null, an object or
        // an array.
        return row == null || !row.has(field) ? null : row.get(field).getAsString();
    }
}
