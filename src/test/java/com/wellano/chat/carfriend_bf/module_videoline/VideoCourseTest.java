package com.wellano.chat.carfriend_bf.module_videoline;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.app.Dialog;
import android.content.Intent;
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
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests of the video course share: a logged-in student, the course opened as the home
 * grid's entry 11 opens it (module_main FunctionControl: ARouter /module_videoline/
 * VideoHomeActivityNew), the screens it starts and the player's time.
 */
@Config(shadows = VideoCourseTest.ShadowWaveClock.class)
public abstract class VideoCourseTest extends AppTest {
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    /**
     * The home's progress gauge (lib_common CircleWaveView) redraws from a thread that paces
     * itself with SystemClock.sleep, which Robolectric turns into moving its clock on at once, so
     * that the thread would flood the main looper: off the main thread, sleep really sleeps here.
     */
    @Implements(value = SystemClock.class, isInAndroidSdk = false)
    public static class ShadowWaveClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The video server's tables that the screens change, as the seed has them. */
    private static final String[] TABLES = {"videoAccess", "videoProgress", "videoCollects", "videoComments",
            "videoPraises", "videoReports"};
    private static final Map<String, List<JsonObject>> SEED = new HashMap<String, List<JsonObject>>();
    private static Object seededServer;

    /** Each test starts from the seed's data (the server runs for the whole test class). */
    @Before
    public void seedData() {
        if (seededServer != server) {
            seededServer = server;
            for (String table : TABLES) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : server.store().table(table)) {
                    rows.add(row.deepCopy());
                }
                SEED.put(table, rows);
            }
            return;
        }
        for (String table : TABLES) {
            for (JsonObject row : server.store().table(table)) {
                server.store().remove(table, row);
            }
            for (JsonObject row : SEED.get(table)) {
                server.store().add(table, row.deepCopy());
            }
        }
    }

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
    }

    /** What a login leaves: the session cookie of the user (the video server reads no user id). */
    protected static void login(String userId) {
        session(server.store().openSession(userId));
        PreferenceUtils.setUserId(userId);
        PreferenceUtils.setIsLogin(true);
    }

    /** Replaces the session cookie (an unknown token: the session has ended on the server). */
    protected static void session(String token) {
        HttpUrl url = HttpUrl.parse(server.url());
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar().saveFromResponse(url, Collections.singletonList(
                Cookie.parse(url, "Webapi_LoginOn_client=" + token + "; Path=/")));
    }

    /** Whether the user granted the app to change system settings (the lesson's brightness). */
    protected static void writeSettings(boolean granted) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The grid's entry 11, once the page that opens has shown its subject. */
    protected VideoHomeActivityNew openHome() {
        ARouter.getInstance().build("/module_videoline/VideoHomeActivityNew").navigation();
        final VideoHomeActivityNew home = open(VideoHomeActivityNew.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !text(page(home, 0), R.id.fv_total_tv).isEmpty();
            }
        });
        return home;
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("a screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The screen that a tap on `from` started. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(screen, shadowOf(from).getNextStartedActivity());
    }

    /** The page view of the home's pager: 0 subject 1, 1 subject 4. */
    protected static View page(FragmentActivity home, int position) {
        Fragment fragment = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.video_pager + ":" + position);
        return fragment == null ? null : fragment.getView();
    }

    /** Lets the player's time pass (the stand-in player plays one second per second). */
    protected static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets a frame pass, in which the screen lays out what changed. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** The message of the dialog on show (lib_common AlertDialog). */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(com.wellano.chat.carfriend_bf.lib_common.R.id.txt_msg)).getText().toString() : null;
    }

    /** A record of a table of the video server, by two of its fields. */
    protected static JsonObject record(String table, String field1, String value1, String field2, String value2) {
        for (JsonObject row : server.store().table(table)) {
            if (value1.equals(str(row, field1)) && value2.equals(str(row, field2))) {
                return row;
            }
        }
        return null;
    }

    protected static String str(JsonObject row, String field) {
        return row == null || !row.has(field) ? null : row.get(field).getAsString();
    }
}
