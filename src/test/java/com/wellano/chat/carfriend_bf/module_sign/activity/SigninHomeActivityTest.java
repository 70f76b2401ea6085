/*
 * Exercises the sign-in hub and the jobs it launches against the server store's training records.
 * Covered are today's and past trainings, school notices synced into the local post store, sign-in
 * and sign-out by a scanned coach or vehicle code, face checks with a controllable camera, rating
 * forms and a call to the coach. phone() resets per-test state before each test and noFix() clears
 * the location and scan properties afterwards. Each test opens the hub through openHub, which
 * writes the login preferences the hub reads, and reaches rows through row or rowWhere, which poll
 * until the wanted row is bound. Outcomes are read from a training's XLSTATE on the server: 0
 * unsigned, 1 signed in, 2 signed out and awaiting a rating, 3 rated.
 */
package com.wellano.chat.carfriend_bf.module_sign.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.AppTest;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.db.manager.PostManager;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_camera.activity.FaceCollectActivity;
import com.wellano.chat.carfriend_bf.module_camera.activity.FaceResultActivity;
import com.wellano.chat.carfriend_bf.module_camera.activity.FaceVerifyActivity;
import com.wellano.chat.carfriend_bf.module_camera.camera.CameraInterface;
import com.wellano.chat.carfriend_bf.module_sign.EvaluateActivityBus;
import com.wellano.chat.carfriend_bf.module_sign.R;
import com.wellano.chat.carfriend_bf.module_sign.adapter.SignPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in hub as the home grid's "签到签退" opens it, and the jobs that start from its lists.
 * The training ground of the seed's coaches is at 39.9087,116.3975.
 */
public class SigninHomeActivityTest extends AppTest {
    /**
     * A point near the training ground named in the class comment, about 0.0003 degrees of
     * latitude and 0.0005 of longitude away. It is the default fix, so signs pass the school's
     * distance check.
     */
    private static final String ON_THE_GROUND = "39.9090,116.3970";

    /** The camera of the face screens: a photo shows what the test puts before it. */
    @Implements(Camera.class)
    public static class ShadowCameraWithView extends ShadowCamera {
        static byte[] view;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the JPEG callback runs, with a null camera argument; the shutter and raw
            // callbacks are never called.
            jpeg.onPictureTaken(view, null);
        }
    }

    @Before
    public void phone() {
        // Reloads the two tables these tests change, so each test starts from the seed's training
        // states and face log.
        startFromTheSeed("signTrainings", "faceLogs");
        // one app process per test: the face screens' camera starts afresh
        ReflectionHelpers.setStaticField(CameraInterface.class, "instance", null);
        // Granted up front so no flow stops at a permission request; the one test that needs a
        // refusal denies location itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // Location services report as on with high accuracy, so the sign flows go on to ask for a
        // fix.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The app takes its location fix from this property. Tests that need another place or no
        // fix change or clear it.
        System.setProperty("carfriend.location", ON_THE_GROUND);
        // the face comparison service, which the Application does not point at the stand-in
        GlobalParameter.faceCompareUrl = server.url() + "/facecompare";
    }

    @After
    public void noFix() {
        // System properties last for the whole JVM. Clearing them keeps one test's fix or scanned
        // code from reaching the next.
        System.clearProperty("carfriend.location");
        System.clearProperty("carfriend.scan");
    }

    /** Logs the student in (what a login stores) and opens the hub as the home grid does. */
    private SigninHomeActivity openHub(String xybh, String xxzh, String jgid) {
        // The hub and its jobs take their server address from these preferences, both pointed at
        // the test server's /book path.
        PreferenceUtils.setBookUrl(server.url() + "/book");
        PreferenceUtils.setDrivingschoolapi(server.url() + "/book");
        PreferenceUtils.setXybh(xybh);
        PreferenceUtils.setXxzh(xxzh);
        PreferenceUtils.setJgid(jgid);
        // The hub is reached by this implicit action, as the home grid does. Resolving it first
        // proves the action maps to SigninHomeActivity before the screen is built from the same
        // intent.
        Intent intent = new Intent("carfriend_bf.open.signin").putExtra("ssurl", PreferenceUtils.getBookUrl());
        ResolveInfo screen = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(SigninHomeActivity.class.getName(), screen.activityInfo.name);
        return open(SigninHomeActivity.class, intent);
    }

    /**
     * getView() on the returned fragment is used as the shown tab's view, so getItem must hand
     * back the instance the pager attached.
     */
    private static Fragment tab(SigninHomeActivity hub, int index) {
        ViewPager pager = hub.findViewById(R.id.signPager);
        return ((SignPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The row of the hub's list (tab 0 today, 1 history) once the list shows it. */
    private static View row(SigninHomeActivity hub, int tab, int position) {
        // A condition that always holds: row waits only for the position to be bound as an item
        // row.
        return rowWhere(hub, tab, position, new RowCondition() {
            @Override
            public boolean holds(View row) {
                return true;
            }
        });
    }

    /** The row once the list shows it with the condition met. */
    private static View rowWhere(SigninHomeActivity hub, int tab, final int position, final RowCondition condition) {
        // The list lives in the tab fragment's own view, so the fragment must already have created
        // it when this runs.
        final RecyclerView list = tab(hub, tab).getView().findViewById(R.id.recycler_view);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each poll advances the main looper by 20 ms, so posted list updates and replies
                // delivered to the main thread run between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                // View type 0 keeps a footer bound at that position from satisfying the wait. The
                // extra condition lets callers wait for a reload that changes a row's content.
                return holder != null && list.getAdapter().getItemViewType(position) == 0 && condition.holds(holder.itemView);
            }
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private interface RowCondition {
        boolean holds(View row);
    }

    private static JsonObject training(String code) {
        // Reads the training's current record from the server store by its XLCODE, so assertions
        // see what the app's requests changed.
        return server.store().find("signTrainings", "XLCODE", code);
    }

    /**
     * XLSTATE is compared as a string: 0 unsigned, 1 signed in, 2 signed out, 3 rated.
     */
    private static String state(String code) {
        return training(code).get("XLSTATE").getAsString();
    }

    /**
     * Fetches a URL whole; used for the face photo the server holds, both for its length and as
     * camera output.
     */
    private static byte[] download(String url) throws IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read returns -1 at the end of the stream. A blocking read into a non-empty buffer does
        // not return 0, so the > 0 test stops only at the end.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Taps the row's sign button; after the location fix the scanner reads the coach's code. */
    private void signByCoachCode(SigninHomeActivity hub, String code) {
        // The sign button gets a location fix first and only then starts the scanner for a result,
        // so the test polls until that request exists.
        row(hub, 0, 0).findViewById(R.id.rel_item_sign).performClick();
        final ShadowActivity shadowHub = shadowOf(hub);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shadowHub.peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult request = shadowHub.getNextStartedActivityForResult();
        // The request must mark the scan as one for the coach's code through its source extra.
        assertEquals("isCoach", request.intent.getStringExtra("source"));
        // The scanner takes its scanned text from this property: a sign path with the coach's code
        // in ewm.
        System.setProperty("carfriend.scan", "/qd/stuSign?ewm=" + code);
        final QRScannerActivity scanner = open(QRScannerActivity.class, request.intent);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return scanner.isFinishing();
            }
        });
        // Results are not passed between activities built separately. The scanner's result code
        // and intent are handed to the hub by hand, which runs its result handling.
        shadowHub.receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void hubListsTodayAndHistorySyncsTheNoticesAndOpensTheGuide() {
        SigninHomeActivity hub = openHub("X2024001", "2024001", "1");
        // For X2024001, row 0 is today's training waiting for sign-in and row 1 is a signed-out
        // training waiting for a rating.
        View first = row(hub, 0, 0);
        assertEquals("科目二训练", text(first, R.id.tv_sign_class));
        assertEquals("签到", text(first, R.id.tv_sign_fankui));
        assertEquals("去评价", text(row(hub, 0, 1), R.id.tv_sign_fankui));

        // the history tab: the rated training and the voided one, with its mark
        hub.findViewById(R.id.title_bk_promised_tv).performClick();
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.signPager)).getCurrentItem());
        assertEquals("查看评价", text(row(hub, 1, 0), R.id.tv_sign_fankui));
        // Row 1 of the history is a voided training, which shows a void mark instead of an action.
        assertEquals("作废", text(row(hub, 1, 1), R.id.zfts_item));

        // the school's notice of a training is synced, and its row shows it from the next reload
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The notice sync runs in the background after the hub opens. It is done once the
                // local post store returns a post for code XL1001.
                return PostManager.getInstance().getModelsByCODE(RuntimeEnvironment.getApplication(), "XL1001", "1") != null;
            }
        });
        // Pausing and resuming make the hub reload its lists, which is when a row picks up the
        // synced notice.
        controller(hub).pause().resume();
        View notice = rowWhere(hub, 0, 0, new RowCondition() {
            @Override
            public boolean holds(View row) {
                return row.findViewById(R.id.rel_item_push).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("去观看", text(notice, R.id.tv_sign_push));
        assertEquals("训练前请先观看倒车入库教学视频", text(notice, R.id.tv_sign_pushmsg));

        // the guide
        hub.findViewById(R.id.title_comment_right).performClick();
        Intent guide = shadowOf(hub).getNextStartedActivity();
        // The guide address carries the school id given to openHub as jgid.
        assertEquals(server.url() + "/m/xuechebu/strategy.html?jgid=1", guide.getStringExtra("url"));

        // a notice the school takes back goes at the next sync
        JsonObject post = server.store().find("signPosts", "CODE", "XL1001");
        // The post is marked deleted with a modify time one minute ahead, so it is newer than the
        // copy already synced. The sync started by opening the hub again then removes it locally.
        server.store().set(post, "ISDEL", "1");
        server.store().set(post, "MODIFYDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 60000)));
        openHub("X2024001", "2024001", "1");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return PostManager.getInstance().getModelsByCODE(RuntimeEnvironment.getApplication(), "XL1001", "1") == null;
            }
        });
    }

    @Test
    public void coachCodeSignsInAndThenOutOnTheGround() {
        SigninHomeActivity hub = openHub("X2024002", "2024002", "1");

        // away from the training ground the school refuses
        System.setProperty("carfriend.location", "39.8000,116.2000");
        signByCoachCode(hub, "JL-E1001");
        // Closing the refusal dialog returns to the hub for the second attempt at the default fix.
        dialog("您不在训练场地附近，请到训练场地签到").findViewById(R.id.bt_ok).performClick();
        assertEquals("0", state("XL2001"));

        System.setProperty("carfriend.location", ON_THE_GROUND);
        signByCoachCode(hub, "JL-E1001");
        dialog("签到成功").findViewById(R.id.bt_ok).performClick();
        assertEquals("1", state("XL2001"));
        // Once signed in, the row's action turns into sign-out after the list reloads.
        rowWhere(hub, 0, 0, new RowCondition() {
            @Override
            public boolean holds(View row) {
                return "签退".equals(text(row, R.id.tv_sign_fankui));
            }
        });

        // signing out asks for the rating, which the row then offers
        signByCoachCode(hub, "JL-E1001");
        dialog("您需对本次训练进行评价才能计入有效课时");
        assertEquals("2", state("XL2001"));
        rowWhere(hub, 0, 0, new RowCondition() {
            @Override
            public boolean holds(View row) {
                return "去评价".equals(text(row, R.id.tv_sign_fankui));
            }
        });
        // each sign is also counted (SignServeUtils)
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Three scans were made and one was refused; two count records are expected.
                return server.store().table("signPings").size() == 2;
            }
        });
    }

    @Test
    public void vehicleCodeSignsInAndShowsTheResult() throws Exception {
        SigninHomeActivity hub = openHub("X2024005", "2024005", "1");
        // For X2024005, row 1 is the vehicle-code training, and its scan request carries the
        // coach's name.
        row(hub, 0, 1).findViewById(R.id.QR_button).performClick();
        Intent scan = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals("刘洋", scan.getStringExtra("coachName"));

        // The scanned text names a vehicle sign, type czqd, with the plate URL-encoded so its
        // non-ASCII characters survive in the query.
        System.setProperty("carfriend.scan", "/qrcode/getqrcodeinfo?type=czqd&carnum=" + URLEncoder.encode("京A3003学", "UTF-8"));
        open(QRScannerActivity.class, scan);
        // No face step follows a vehicle sign: the scanner signs in and starts the result screen
        // itself.
        Intent result = started(FaceResultActivity.class);
        assertEquals("1", state("XL5002"));
        FaceResultActivity shown = open(FaceResultActivity.class, result);
        View screen = shown.getWindow().getDecorView();
        // The result screen's ids belong to the camera module's R, not this module's.
        assertEquals("教练：刘洋", text(screen, com.wellano.chat.carfriend_bf.module_camera.R.id.result_coach));
        assertEquals("训练时段：10:00-12:00", text(screen, com.wellano.chat.carfriend_bf.module_camera.R.id.result_time));
    }

    @Test
    public void vehicleCodeSignsInOnceTheLocationIsAllowed() throws Exception {
        SigninHomeActivity hub = openHub("X2024005", "2024005", "1");
        row(hub, 0, 1).findViewById(R.id.QR_button).performClick();
        Intent scan = shadowOf(hub).getNextStartedActivityForResult().intent;
        // Denied after the scan request is made, so only the scanner meets the missing permission;
        // the training stays unsigned until it is granted.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("carfriend.scan", "/qrcode/getqrcodeinfo?type=czqd&carnum=" + URLEncoder.encode("京A3003学", "UTF-8"));
        QRScannerActivity scanner = open(QRScannerActivity.class, scan);
        assertEquals("0", state("XL5002"));

        // the user allows the location in the system's dialog
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 with a grant resumes the sign, which ends at the result screen with the
        // training signed in.
        scanner.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        started(FaceResultActivity.class);
        assertEquals("1", state("XL5002"));
    }

    /** Opens the face check from the row's face button, the school's face on file fetched first. */
    private FaceVerifyActivity openFaceCheck(SigninHomeActivity hub, int position) throws IOException {
        // A student with a face on file gets the face check, whose photo is fetched into the cache
        // before the check screen is used.
        row(hub, 0, position).findViewById(R.id.face_button).performClick();
        Intent verify = started(FaceVerifyActivity.class);
        // The photo is cached as PlayCamera/<student number>.jpg. Waiting for its length to equal
        // the server copy's makes sure the write has finished, not only started.
        final File face = new File(app.getCacheDir(), "PlayCamera/" + PreferenceUtils.getXybh() + ".jpg");
        final long size = download(server.url() + "/book/face/pic?xybh=" + PreferenceUtils.getXybh()).length;
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return face.length() == size;
            }
        });
        FaceVerifyActivity check = open(FaceVerifyActivity.class, verify);

        // the phone's front camera detects faces; its preview starts with the surface, and the
        // detection 1.5 s later
        Camera camera = CameraInterface.getInstance(app).getCameraDevice();
        Camera.Parameters parameters = camera.getParameters();
        // max-num-detected-faces-hw set to 1 makes getMaxNumDetectedFaces report hardware face
        // detection with one face.
        parameters.set("max-num-detected-faces-hw", 1);
        camera.setParameters(parameters);
        SurfaceView surface = check.findViewById(com.wellano.chat.carfriend_bf.module_camera.R.id.camera_surfaceview);
        // The fake holder creates no surface on its own. Each registered callback is told the
        // surface exists, which starts the preview.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Advances past the 1.5 s delay so detection is running when faceSeen reports a face.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return check;
    }

    /** The school's log of the student's face checks. */
    private static List<JsonObject> faceLogs(String xybh) {
        List<JsonObject> logs = new ArrayList<JsonObject>();
        // Filters the server's face log by student number; each face check adds one entry.
        for (JsonObject log : server.store().table("faceLogs")) {
            if (xybh.equals(log.get("xybh").getAsString())) {
                logs.add(log);
            }
        }
        return logs;
    }

    /** The camera sees one face in the frame; a photo shows view. */
    private static void faceSeen(byte[] view) {
        // The photo is set before the face is reported, because a detected face leads the screen
        // to take the picture.
        ShadowCameraWithView.view = view;
        Camera camera = CameraInterface.getInstance(RuntimeEnvironment.getApplication()).getCameraDevice();
        // The listener the screen registered is read from Camera's private mFaceListener field and
        // called directly.
        Camera.FaceDetectionListener detection = ReflectionHelpers.getField(camera, "mFaceListener");
        Camera.Face face = new Camera.Face();
        // Face rectangles use the camera's -1000..1000 coordinate space. This 400-wide box centred
        // on 0 is a face in the middle of the frame, with the top score of 100.
        face.rect = new Rect(-200, -200, 200, 200);
        face.score = 100;
        detection.onFaceDetection(new Camera.Face[]{face}, camera);
    }

    @Test
    @Config(shadows = ShadowCameraWithView.class)
    public void faceCheckOfTheStudentSignsIn() throws Exception {
        SigninHomeActivity hub = openHub("X2024005", "2024005", "1");
        final FaceVerifyActivity check = openFaceCheck(hub, 0);
        // The camera takes the server's own photo of this student, so the comparison matches.
        faceSeen(download(server.url() + "/book/face/pic?xybh=X2024005"));
        final Intent[] result = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                result[0] = shadowOf(check).getNextStartedActivity();
                return result[0] != null;
            }
        });
        assertEquals(FaceResultActivity.class.getName(), result[0].getComponent().getClassName());
        // The result screen gets the signed slot's training time.
        assertEquals("08:00-10:00", result[0].getStringExtra("trainTime"));
        assertEquals("1", state("XL5001"));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The face log is written by a separate request, so it is waited for; sfcg 1
                // records a passed check.
                return faceLogs("X2024005").size() == 1;
            }
        });
        assertEquals("1", faceLogs("X2024005").get(0).get("sfcg").getAsString());
    }

    @Test
    @Config(shadows = ShadowCameraWithView.class)
    public void failedFaceComparisonOffersAnotherCheck() throws Exception {
        SigninHomeActivity hub = openHub("X2024005", "2024005", "1");
        FaceVerifyActivity check = openFaceCheck(hub, 0);
        // an empty photo: the comparison answers an error without a confidence
        faceSeen(new byte[0]);
        toast("人脸比对失败！");
        // A failed comparison leaves the check screen open with its retake button shown.
        assertEquals(View.VISIBLE, check.findViewById(com.wellano.chat.carfriend_bf.module_camera.R.id.btnTakeAgain).getVisibility());
    }

    @Test
    @Config(shadows = ShadowCameraWithView.class)
    public void faceCheckSignsInWhenTheLocationKeepsFailing() throws Exception {
        // With no fix property the location request never succeeds, which is the case where the
        // face sign goes ahead without it.
        System.clearProperty("carfriend.location");
        SigninHomeActivity hub = openHub("X2024005", "2024005", "1");
        FaceVerifyActivity check = openFaceCheck(hub, 0);
        faceSeen(download(server.url() + "/book/face/pic?xybh=X2024005"));
        // the main thread's tasks one at a time, 1000 at most: a screen that locates for ever never lets it rest
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 1000 steps. With a 20 ms sleep whenever the looper is idle, that allows about 20
        // s of waiting for background replies, and the loop ends early once the check screen
        // finishes.
        for (int step = 0; step < 1000 && !check.isFinishing(); step++) {
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                // One task per step, rather than idling the looper, so a location retry that
                // reposts itself cannot hold the loop forever.
                main.runOneTask();
            }
        }
        assertEquals("1", state("XL5001"));
        assertEquals(FaceResultActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = ShadowCameraWithView.class)
    public void twoFailedFaceChecksSendToTheVehicleCode() throws Exception {
        SigninHomeActivity hub = openHub("X2024008", "2024008", "1");
        FaceVerifyActivity check = openFaceCheck(hub, 0);
        // Another student's photo, so the comparison answers that the face is not this student's.
        byte[] someoneElse = download(server.url() + "/book/face/pic?xybh=X2024007");
        faceSeen(someoneElse);
        toast("比对结果：不是本人");
        View again = check.findViewById(com.wellano.chat.carfriend_bf.module_camera.R.id.btnTakeAgain);
        assertEquals(View.VISIBLE, again.getVisibility());

        // again: detection resumes 2 s after the tap
        again.performClick();
        // The retake restarts detection 2 s later, so the looper is advanced that far before the
        // next face is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        faceSeen(someoneElse);
        // The second failure ends in a dialog that leads to the vehicle-code scan.
        tap(dialog("两次未通过人脸认证，请扫描车载二维码进行认证"), "立即扫描");
        Intent scan = started(QRScannerActivity.class);
        assertEquals("李华", scan.getStringExtra("coachName"));
        assertTrue(check.isFinishing());
        // The failure is stored for the 08:00-10:00 slot, and the training stays unsigned.
        assertTrue(PreferenceUtils.getFaceVerifyFailed("08:00-10:00"));
        assertEquals("0", state("XL8001"));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return faceLogs("X2024008").size() == 2;
            }
        });
        // Both attempts are logged as failures, each with a non-empty failure image field.
        for (JsonObject log : faceLogs("X2024008")) {
            assertEquals("0", log.get("sfcg").getAsString());
            assertFalse(log.get("failImgConment").getAsString().isEmpty());
        }
    }

    @Test
    @Config(shadows = ShadowCameraWithView.class)
    public void studentWithNoFaceOnFileEnrolsOne() throws Exception {
        SigninHomeActivity hub = openHub("X2024006", "2024006", "1");
        // X2024006 has no face on file, so the face button opens face collection instead of the
        // check.
        row(hub, 0, 0).findViewById(R.id.face_button).performClick();
        FaceCollectActivity collect = open(FaceCollectActivity.class, started(FaceCollectActivity.class));
        // Any usable face photo serves for enrolment; here the server's photo of another student.
        ShadowCameraWithView.view = download(server.url() + "/book/face/pic?xybh=X2024001");
        collect.findViewById(com.wellano.chat.carfriend_bf.module_camera.R.id.btn_take_photo).performClick();
        toast("人脸采集成功，请返回进行人脸识别认证");
        assertTrue(collect.isFinishing());

        // with the face on file the face button leads to the face check
        row(hub, 0, 0).findViewById(R.id.face_button).performClick();
        started(FaceVerifyActivity.class);
    }

    @Test
    public void weChatBindPromptAsksForWeChat() {
        // Bind state 0 makes the hub ask about binding when it opens.
        PreferenceUtils.setWXBind("0");
        openHub("X2024006", "2024006", "1");
        tap(dialog("绑定微信后，签到和评价提醒会通过微信通知您，是否现在绑定？"), "去绑定");
        // this phone has no WeChat
        toast("请安装最新版微信客户端");
    }

    @Test
    public void callsTheCoachAndOpensTheCourse() {
        final SigninHomeActivity hub = openHub("X2024001", "2024001", "1");
        // The contact button places a call to the coach's stored number. The call is started after
        // the tap returns, so it is polled for.
        row(hub, 0, 0).findViewById(R.id.rel_item_contact).performClick();
        final Intent[] call = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                call[0] = shadowOf(hub).getNextStartedActivity();
                return call[0] != null;
            }
        });
        assertEquals(Intent.ACTION_CALL, call[0].getAction());
        assertEquals("tel:13911110001", call[0].getData().toString());

        row(hub, 0, 0).findViewById(R.id.rel_item_miaoshu).performClick();
        Intent course = shadowOf(hub).getNextStartedActivity();
        assertEquals("课程介绍", course.getStringExtra("title"));
        // The course page address joins the school id, stage 2, the training's stored date, the
        // student number and xnsd 1.
        assertEquals(server.url() + "/m/xuechebu/kecheng.html?jgid=1&stage=2&xlrq=" + training("XL1001").get("XLRQ").getAsString()
                + "&xybh=X2024001&xnsd=1", course.getStringExtra("url"));
    }

    private static RatingBar stars(ListView items, int item) {
        // The bar is taken from the list's child views, so only items laid out on screen can be
        // reached, and index is the child position.
        return (RatingBar) items.getChildAt(item).findViewById(R.id.evaluat_star2);
    }

    private static void shows(final ListView items, final int count) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The rating items load after the screen opens; polling with looper advances waits
                // until the list holds the expected number.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return items.getChildCount() == count;
            }
        });
    }

    @Test
    public void starRatingIsStoredAndThenShown() {
        SigninHomeActivity hub = openHub("X2024003", "2024003", "1");
        row(hub, 0, 0).findViewById(R.id.rel_item_sign).performClick();
        EvaluateActivity rate = open(EvaluateActivity.class, shadowOf(hub).getNextStartedActivity());
        ListView items = rate.findViewById(R.id.listView_evaluate);
        shows(items, 3);
        assertEquals("教学态度", text(items.getChildAt(0), R.id.star_textview));
        stars(items, 0).setRating(5);
        stars(items, 1).setRating(4);
        rate.findViewById(R.id.commit_textview).performClick();
        // Submitting with one of three items unrated is refused with a toast.
        assertEquals("你还有未评分的选项，请评分后再提交！", ShadowToast.getTextOfLatestToast());

        stars(items, 2).setRating(3);
        // Three stars show the middle wording for that item.
        assertEquals("一般", text(items.getChildAt(2), R.id.text_evaluate));
        ((EditText) rate.findViewById(R.id.evaluat_comment2)).setText("教练讲解清楚");
        rate.findViewById(R.id.commit_textview).performClick();
        final EvaluateActivity submitted = rate;
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return submitted.isFinishing();
            }
        });
        assertEquals("3", state("XL3001"));
        // Scores are stored as item:stars pairs in item order: items 1, 2 and 3 rated 5, 4 and 3
        // give 1:5,2:4,3:3. State 3 marks the training rated.
        assertEquals("1:5,2:4,3:3", training("XL3001").get("pjScores").getAsString());

        // the list reloads, and the row now shows the rating as given
        rowWhere(hub, 0, 0, new RowCondition() {
            @Override
            public boolean holds(View row) {
                return "查看评价".equals(text(row, R.id.tv_sign_fankui));
            }
        }).findViewById(R.id.rel_item_sign).performClick();
        EvaluateActivity shown = open(EvaluateActivity.class, shadowOf(hub).getNextStartedActivity());
        ListView given = shown.findViewById(R.id.listView_evaluate);
        shows(given, 3);
        // Reopened for viewing, the form shows the stored stars and comment, and the comment can
        // no longer take focus.
        assertEquals(5f, stars(given, 0).getRating(), 0);
        assertEquals(3f, stars(given, 2).getRating(), 0);
        assertEquals("一般", text(given.getChildAt(2), R.id.text_evaluate));
        assertEquals("教练讲解清楚", ((EditText) shown.findViewById(R.id.evaluat_comment2)).getText().toString());
        assertFalse(shown.findViewById(R.id.evaluat_comment2).isFocusable());
    }

    private static void chosen(final GridView tags, final int position) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                // A tag counts as chosen when the grid shows all four tags and that tag's text is
                // drawn in opaque white, 0xFFFFFFFF.
                return tags.getChildCount() == 4
                        && ((TextView) tags.getChildAt(position).findViewById(R.id._textview)).getCurrentTextColor() == 0xFFFFFFFF;
            }
        });
    }

    @Test
    public void tagRatingIsStoredAndThenShown() {
        // For school 124001 the sign row opens the tag form, EvaluateActivityBus, instead of the
        // star form.
        SigninHomeActivity hub = openHub("X2024007", "2024007", "124001");
        row(hub, 0, 0).findViewById(R.id.rel_item_sign).performClick();
        EvaluateActivityBus rate = open(EvaluateActivityBus.class, shadowOf(hub).getNextStartedActivity());
        final GridView tags = rate.findViewById(R.id.search_lv_tips);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return tags.getChildCount() == 4;
            }
        });
        assertEquals("满意", text(tags.getChildAt(1), R.id._textview));
        tags.performItemClick(tags.getChildAt(1), 1, 1);
        chosen(tags, 1);
        ((EditText) rate.findViewById(R.id.evaluat_comment2)).setText("很耐心");
        // The tag form submits from the title bar's right text.
        rate.findViewById(R.id.title_other).performClick();
        final EvaluateActivityBus submitted = rate;
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return submitted.isFinishing();
            }
        });
        // The tag chosen at position 1 is stored as pjChoice 102.
        assertEquals("102", training("XL7001").get("pjChoice").getAsString());
        assertEquals("3", state("XL7001"));

        rowWhere(hub, 0, 0, new RowCondition() {
            @Override
            public boolean holds(View row) {
                return "查看评价".equals(text(row, R.id.tv_sign_fankui));
            }
        }).findViewById(R.id.rel_item_sign).performClick();
        final EvaluateActivityBus shown = open(EvaluateActivityBus.class, shadowOf(hub).getNextStartedActivity());
        // Viewing the stored rating marks tag 1 as chosen again and fills in the comment.
        chosen((GridView) shown.findViewById(R.id.search_lv_tips), 1);
        assertEquals("很耐心", ((EditText) shown.findViewById(R.id.evaluat_comment2)).getText().toString());
    }

    @Test
    public void showsTheCoachsRatingOfMe() {
        SigninHomeActivity hub = openHub("X2024001", "2024001", "1");
        hub.findViewById(R.id.title_bk_promised_tv).performClick();
        // History row 0 offers the coach's rating of the student.
        row(hub, 1, 0).findViewById(R.id.rel_item_chakan_mypingjia).performClick();
        final MyEvaluateActivity mine = open(MyEvaluateActivity.class, shadowOf(hub).getNextStartedActivity());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "坡道定点停车掌握得不错，下次练习半坡起步。".equals(
                        ((EditText) mine.findViewById(R.id.edit_jlpingjia)).getText().toString());
            }
        });
        GridView tags = mine.findViewById(R.id.search_lv_tips);
        // The coach's tags are shown with the given one marked as chosen.
        chosen(tags, 1);
        assertEquals("进步很快", text(tags.getChildAt(1), R.id._textview));
    }
}
