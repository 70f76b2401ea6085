package com.wellano.chat.carfriend_bf.module_main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.module_main.activity.MainActivity;
import com.wellano.chat.carfriend_bf.module_main.login.LoginUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests of the club tab and the Mine screens: they start from MainActivity, follow the
 * intents the screens send and may need a logged-in user (seeded users, password 123456).
 */
public abstract class ClubAndMineTest extends AppTest {

    /** Logs in as the seeded user of this phone the way the app does: LoginUtil against the stand-in. */
    protected static void login(String phone) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        LoginUtil.newLogin(phone, "123456", host, new LoginUtil.GetInfoListener() {
            @Override
            public void success(String answer) {
                result[0] = "ok";
            }

            @Override
            public void failure(String message) {
                result[0] = message;
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return result[0] != null;
            }
        });
        assertEquals("ok", result[0]);
    }

    /** The app's main screen as the splash opens it, on the tab of this bottom-bar item. */
    protected static MainActivity main(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(tabId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the screen that from started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The dialog on top, once it shows. */
    protected static Dialog dialog() {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the view (a sheet item, a button) that shows this text. */
    protected static void clickText(View root, String label) {
        View view = find(root, label);
        assertNotNull("no " + label, view);
        view.performClick();
    }

    /** Whether the dialog shows this text. */
    protected static boolean shows(Dialog dialog, String label) {
        return find(dialog.getWindow().getDecorView(), label) != null;
    }

    protected static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the screen closes (after a server's answer). */
    protected static void waitForFinish(final Activity screen) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return screen.isFinishing();
            }
        });
    }

    /** Runs the main looper until the latest toast says this. */
    protected static void waitForToast(final String expected) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return expected.equals(ShadowToast.getTextOfLatestToast());
            }
        });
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
}
