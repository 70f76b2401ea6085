// Stand-in for the JPush Android SDK, which no registry serves (its push service needs the
// maker's server): only what the app uses. The style of a push notification.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
