package com.wellano.chat.carfriend_bf.module_main.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the account flows as a user takes them: the screens a step starts, typing, the
 * alerts and toasts it shows, and the SMS codes the stand-in sends (it prints each one and keeps
 * it in its table "sms").
 */
public abstract class AccountTest extends AppTest {

    /** The intent of the next screen of this class that the app started (others started before it are passed over). */
    protected static Intent started(final Class<? extends Activity> cls) {
        final Intent[] found = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Intent next;
                while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                    if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                        found[0] = next;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The next screen of this class that the app started, shown as the system shows it. */
    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the alert (lib_common AlertDialog) that shows this message. */
    protected static Dialog alert(final String message) {
        final Dialog[] found = new Dialog[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    TextView msg = (TextView) d.findViewById(R.id.txt_msg);
                    if (d.isShowing() && msg != null && message.equals(msg.getText().toString())) {
                        found[0] = d;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** Waits for this toast. */
    protected static void toast(final String message) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The latest code the stand-in sent to the phone. */
    protected static String smsCode(String phone) {
        JsonObject latest = null;
        for (JsonObject sms : server.store().table("sms")) {
            if (phone.equals(Store.str(sms, "phone"))) {
                latest = sms;
            }
        }
        assertEquals("a code was sent to " + phone, true, latest != null);
        return Store.str(latest, "code");
    }

    /** Time passes for the stand-in: the codes of the phone were sent ms earlier than they were. */
    protected static void later(String phone, long ms) {
        synchronized (server.store()) {
            for (JsonObject sms : server.store().table("sms")) {
                if (phone.equals(Store.str(sms, "phone"))) {
                    sms.addProperty("sent", sms.get("sent").getAsLong() - ms);
                    sms.addProperty("expires", sms.get("expires").getAsLong() - ms);
                }
            }
        }
    }
}
