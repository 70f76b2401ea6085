package com.wellano.chat.carfriend_bf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_bf.lib_common.dialog.DialogUtils;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.OkHttpUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.dialog.DoubleButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs for each test class, and the Application points
 * every server address at it (the setting must be there before Robolectric creates the app).
 * Each test is a new start of the app on a phone with 40 MB free; what the libraries keep in
 * statics, which a phone's process would have only once, is set back for it here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer server;
    private static BackendServer seeded;
    private static final Map<String, List<JsonObject>> SEED = new HashMap<String, List<JsonObject>>();

    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void startServer() throws IOException {
        server = BackendServer.start();
        System.setProperty(CarFriendApplication.SERVER_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * ARouter keeps the context it was first given (it starts screens on it), ORMLite its helper
     * on an earlier app's database, lib_common's one-at-a-time dialogs an earlier test's screen.
     */
    @Before
    public void newStartOfTheApp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        OpenHelperManager.setHelper(null);
        ReflectionHelpers.setStaticField(DialogUtils.class, "alertDialog", null);
        ReflectionHelpers.setStaticField(DoubleButtonDialog.class, "instance", null);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 20000, 10000, 10000);
    }

    /**
     * Closes the screens the test opened, newest first, and waits for the answers to the app's
     * requests, and for its own worker threads (they sleep, then message the main looper), without
     * handling them: Robolectric empties the main looper between tests, which drops them, while
     * one that came later would be handled in the next test (a question's delayed score reached
     * the next test's bank before it had loaded). Then the bus
     * with the screens registered on it, PromtTools' loading dialog and UIL's configuration (its
     * context and cache folder) go, so that the next app makes its own.
     */
    @After
    public void endOfTheApp() throws InterruptedException {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).close();
            }
        }
        okhttp3.Dispatcher network = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (network.runningCallsCount() + network.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            if (worker.getName().startsWith("Thread-")) {
                worker.join(Math.max(1, end - System.currentTimeMillis()));
            }
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        PromtTools.closeProgressDialog();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * Puts these tables of the backend back as the test class found them (the server serves the
     * whole class); call it before each test.
     */
    protected static void startFromTheSeed(String... tables) {
        if (seeded != server) {
            seeded = server;
            SEED.clear();
        }
        for (String table : tables) {
            if (!SEED.containsKey(table)) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject row : server.store().table(table)) {
                    rows.add(row.deepCopy());
                }
                SEED.put(table, rows);
                continue;
            }
            for (JsonObject row : server.store().table(table)) {
                server.store().remove(table, row);
            }
            for (JsonObject row : SEED.get(table)) {
                server.store().add(table, row.deepCopy());
            }
        }
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until every request the app sent is answered and its answer handled. */
    protected static void settle() {
        final okhttp3.Dispatcher network = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return network.runningCallsCount() == 0 && network.queuedCallsCount() == 0
                        && shadowOf(Looper.getMainLooper()).isIdle();
            }
        });
    }

    /** Waits until the app starts a screen and returns the intent it sent. */
    protected Intent started() {
        final Intent[] next = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Waits until the app starts this screen and returns the intent it sent. */
    protected Intent started(final Class<? extends Activity> screen) {
        final Intent[] found = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && found[0] == null;
                     next = shadowOf(app).getNextStartedActivity()) {
                    if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Opens the screen the intent names, as the system opens it; it closes at the test's end. */
    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("a screen was started", intent);
        if (intent.getComponent() != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen an intent of the app names, opened as the system would open it. */
    protected Activity open(Intent intent) {
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The controller of a screen the test opened. */
    protected ActivityController<?> controller(Activity screen) {
        for (ActivityController<?> c : opened) {
            if (c.get() == screen) {
                return c;
            }
        }
        throw new IllegalStateException(screen + " was not opened by the test");
    }

    /** The screens the test opened, oldest first. */
    protected List<ActivityController<?>> opened() {
        return opened;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The view that shows this text, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog on screen that shows this text, once it is there. */
    protected static Dialog dialog(final String text) {
        final Dialog[] found = new Dialog[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                found[0] = showing(text);
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The dialog on screen that shows this text (the latest, when several do), or null. */
    protected static Dialog showing(String text) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                found = d;
            }
        }
        return found;
    }

    /** Taps the button of the dialog that shows this label. */
    protected static void tap(Dialog dialog, String button) {
        View view = find(dialog.getWindow().getDecorView(), button);
        assertNotNull(button, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the view shows this text. */
    protected static void waitForText(final View root, final int id, final String expected) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return expected.equals(text(root, id));
            }
        });
    }

    /** Waits until the app has shown a toast with this text. */
    protected static void toast(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** A tap on the view, and the frame after it. */
    protected static void click(View view) {
        if (!view.performClick()) {
            fail("nothing listens to " + view);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the view of this id, and the frame after it. */
    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void click(Activity screen, int id) {
        click(screen.getWindow().getDecorView(), id);
    }

    /** The session cookie a login leaves (a token of the backend's openSession, or one it does not know). */
    protected static void session(String token) {
        HttpUrl url = HttpUrl.parse(server.url());
        OkHttpUtils.getInstance().getOkHttpClient().cookieJar().saveFromResponse(url, Collections.singletonList(
                Cookie.parse(url, "Webapi_LoginOn_client=" + token + "; Path=/")));
    }

    /** A solid picture in the app's files, as a phone's gallery holds one. */
    protected static String picture(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }
}
