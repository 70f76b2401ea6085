package com.wellano.chat.carfriend_bf.module_main.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.wellano.chat.carfriend_bf.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch screen: the phone's launcher starts it, it asks for permissions and opens MainActivity. */
public class SplashActivityTest extends AppTest {
    /**
     * The order matters: the request is compared with this array, and the result arrays below
     * follow it, with location third.
     */
    static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    /** The intent a phone's launcher sends for the app's launcher entry in the manifest. */
    static Intent launcher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> entries = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher entry, so the test fails if the manifest names none or two.
        assertEquals(1, entries.size());
        return launch.setClassName(app, entries.get(0).activityInfo.name);
    }

    static void idle(long millis) {
        // Moves Robolectric's clock by this much and runs every task that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void opensMainActivityAfterItsDelay() {
        // a later start: the permissions are held, so nothing is asked and only the delay runs
        assertEquals(SplashActivity.class.getName(), launcher().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        // The delay is 3000 ms: nothing opens at 2900 ms, and MainActivity opens 100 ms later.
        idle(2900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        idle(100);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sendsAUserWhoRefusesAPermissionToTheAppsSettings() {
        // the first start asks for all three; the system's dialog covers the splash
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        SplashActivity splash = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The splash asks with request code 1024, so the results below are sent with it.
        assertEquals(1024, asked.requestCode);
        assertArrayEquals(ASKED, asked.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Paused as the system's permission dialog covers the splash.
        controller.pause();
        idle(1000);
        // the dialog stays past the delay: nothing opens under it
        idle(2500);
        assertFalse(splash.isFinishing());

        // refusing the location: a hint, the app's page in the system settings, the splash closes
        splash.onRequestPermissionsResult(1024, ASKED, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
        // the system does not resume a finished activity but destroys it: the delay opens nothing
        controller.stop().destroy();
        idle(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());

        // allowing all: the main screen opens as the dialog closes, before the delay is over
        controller = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        splash = controller.get();
        // Paused again as the dialog covers it. Main opens on the resume that follows the result,
        // not on the result itself.
        controller.pause();
        splash.onRequestPermissionsResult(1024, ASKED, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertFalse(splash.isFinishing());
        controller.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
