// Stand-in for the JPush Android SDK, which no registry serves (its push service needs the
// maker's server): only what the app uses. It behaves like a phone that never reaches the push
// server: tags are kept, nothing is ever delivered and no registration id is ever assigned.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    /** Broadcasts the SDK sends to the app's receiver, and their extras (the SDK's values). */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Set<String> tags = new LinkedHashSet<String>();

    /** Like the SDK, the given set replaces all tags of this device. */
    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        // Applied at once and the sequence is ignored; the SDK applies tags on its server and
        // reports the outcome with that sequence.
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    /** Not in the SDK (there the tags live on the push server): the tags setTags kept. */
    public static synchronized Set<String> currentTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
    }

    /** Empty until the device has registered with the push server, which never happens here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Styles of shown notifications; no push ever arrives here, so none is shown. */
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    /** Session statistics for the push server; there is none to report to. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
