package com.wellano.chat.carfriend_bf.module_main.login;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;

import backend.Store;

import static org.junit.Assert.assertNotNull;

/**
 * What the tests of the account flows add to the module's: the next screen of a flow, typing,
 * and the SMS codes the stand-in sends (it prints each one, as a phone would show it, and keeps
 * it in its table "sms").
 */
public abstract class AccountTest extends FromMainTest {

    /** The screen of this class that the app started last, opened as the system opens it. */
    protected <T extends Activity> T next(Class<T> screen) {
        return open(screen, started(screen));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The latest code the stand-in sent to the phone. */
    protected static String smsCode(String phone) {
        JsonObject latest = null;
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
            codes += phone.equals(Store.str(sms, "phone")) ? 1 : 0;
        }
        return codes;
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

    /** An account of the stand-in, by phone. */
    protected static JsonObject user(String phone) {
        return server.store().find("users", "PHONENUM", phone);
    }
}
