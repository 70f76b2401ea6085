/*
 * Launches the app the way a phone's launcher does and reports where it lands. It resolves the
 * manifest's launcher activity and builds it through Robolectric. If that screen asked for runtime
 * permissions, it grants them all. It then advances the main looper by three seconds and opens
 * whatever screen the launcher started, waiting within AppTest's ten-second limit until a shown
 * RecyclerView in its content has children. Finally it prints the final screen's class and its
 * visible non-empty texts, and draws the decor view into a PNG, which needs Robolectric's native
 * graphics mode to give real pixels.
 */
package com.wellano.chat.carfriend_bf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher
 * activity as a phone does, allows the permissions that a first start asks for, lets the splash
 * delay pass, then prints the screen it lands on with its visible texts and saves a screenshot
 * (-Dscreenshot=FILE, default target/start.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent carries the app's package, so only this app's launcher activities match;
        // get(0) takes the first and throws IndexOutOfBoundsException when the manifest declares
        // none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // setClassName makes the intent explicit, which start needs because it loads the activity
        // class from the component name.
        ActivityController<? extends Activity> launched = start(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        Activity screen = launched.get();
        // Null when the screen requested no permission during setup, in which case the whole grant
        // step is skipped.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            // the system's permission dialog covers the screen; the user allows what it asks for
            shadowOf(screen).getNextStartedActivity();
            // Pausing before the answer and resuming after it mirrors the screen losing focus to
            // the system dialog and getting it back, so resume-time code runs again with the
            // permissions granted.
            launched.pause();
            // Granting in the shadow application first makes any permission check the screen does
            // while handling the answer report granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // One PERMISSION_GRANTED per requested permission in the same order, e.g. two
            // permissions asked give {0, 0}.
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            launched.resume();
        }
        // idleFor moves the looper clock forward three seconds and runs the delayed messages that
        // come due on the way, such as the splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        // Null when the launcher screen started nothing; the launcher screen itself is then the
        // one printed and saved.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = start(next).get();
            final ViewGroup content = screen.findViewById(android.R.id.content);
            waitFor(new Condition() {
                @Override
                public boolean holds() {
                    return hasFilledList(content);
                }
            });
        }
        System.out.println("Screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The screenshot system property overrides the default path; its folder must already
        // exist, since FileOutputStream does not create it.
        File png = new File(System.getProperty("screenshot", "target/start.png"));
        save(root, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The home page has loaded when a list of it shows the server's items. */
    private static boolean hasFilledList(View view) {
        // A RecyclerView counts only when shown and holding at least one child view, and its own
        // children are not searched further.
        if (view instanceof RecyclerView) {
            return view.isShown() && ((RecyclerView) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasFilledList(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so returning here also
        // skips the whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Texts print depth first, each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File png) throws IOException {
        // The bitmap takes the laid-out size of the decor view; a width or height of zero would
        // make createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(png);
        // The finally block closes the stream even when compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
