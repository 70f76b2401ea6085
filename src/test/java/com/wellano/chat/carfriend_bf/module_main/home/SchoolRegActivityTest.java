/*
 * Drives the sign-up map screen under Robolectric: each test opens the main screen, taps its
 * "报名中心" grid entry, opens the SchoolRegActivity it starts and settles the network, so the sites
 * are loaded before anything is asserted. The phone's position is a "latitude,longitude" system
 * property, set before each test and changed mid-test to move the phone. Markers are hit by
 * projecting a LatLng to screen pixels and dispatching a touch, and a site's details then show in
 * a dialog. Calling a site's number goes through a clickable span in that dialog and depends on
 * the CALL_PHONE permission.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;
import com.wellano.chat.carfriend_bf.module_main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-up sites on the map, as the home grid's "报名中心" opens it (SchoolRegActivity). */
public class SchoolRegActivityTest extends FromMainTest {

    @Before
    public void phoneWithAFix() {
        // Latitude first: the assertions read 39.95 back from the map's location data after the
        // first fix.
        System.setProperty("carfriend.location", "39.9500,116.4000");
    }

    @After
    public void noFix() {
        // System properties live for the whole JVM, so clearing keeps this fix out of later test
        // classes.
        System.clearProperty("carfriend.location");
    }

    private SchoolRegActivity openMap() {
        click(gridEntry(openMain(), "报名中心"));
        SchoolRegActivity map = (SchoolRegActivity) open(started(SchoolRegActivity.class));
        // Waits for the sites' answer, so the markers exist before a test taps them.
        settle();
        return map;
    }

    @Test
    public void sitesAreMarkersThatOpenTheirDetails() {
        MapView map = openMap().findViewById(R.id.activity_register_mapview);

        tap(map, new LatLng(39.9921, 116.3539));
        // the site's name over its marker, its details in two pages: the site, then its staff
        assertNotNull(find(map, "海淀报名点"));
        Dialog details = dialog("名称：海淀报名点");
        // Two pages: the site's own details, then its staff.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.site_info_dialog_container)).getChildCount());
        for (String text : new String[]{"电话：010-62000001", "地址：北京市海淀区学院路1号", "王老师", "ZS001", "13900000001"}) {
            assertNotNull(text, find(details.getWindow().getDecorView(), text));
        }
        details.dismiss();

        tap(map, new LatLng(39.9219, 116.4675));
        dialog("名称：朝阳报名点").dismiss();
        assertNotNull(find(map, "朝阳报名点"));
    }

    @Test
    public void relocatingCentresTheMapOnThePhone() {
        SchoolRegActivity screen = openMap();
        BaiduMap map = ((MapView) screen.findViewById(R.id.activity_register_mapview)).getMap();
        // the first fix marks the phone but leaves the map on the sites
        assertEquals(39.95, map.getLocationData().latitude, 1e-9);
        // The first fix leaves the zoom below 16; only the relocate button zooms in to 16 on the
        // phone.
        assertTrue(map.getMapStatus().zoom < 16f);

        // The new fix must be in place before the tap, as the button reads the phone's current
        // position.
        System.setProperty("carfriend.location", "39.9600,116.4100");
        click(screen.findViewById(R.id.activity_register_loc_btn));
        assertEquals(39.96, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(116.41, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(16f, map.getMapStatus().zoom, 0);

        // Each tap flips the traffic layer, so two taps bring it back off.
        click(screen.findViewById(R.id.activity_register_road_status_btn));
        assertTrue(map.isTrafficEnabled());
        click(screen.findViewById(R.id.activity_register_road_status_btn));
        assertFalse(map.isTrafficEnabled());
    }

    @Test
    public void aClosedMapLocatesThePhoneNoMore() {
        SchoolRegActivity screen = openMap();
        BaiduMap map = ((MapView) screen.findViewById(R.id.activity_register_mapview)).getMap();
        // After destroy, the fix moves and the clock runs 3 s; the location data staying at 39.95
        // shows that no further fix reached the map.
        controller(screen).pause().stop().destroy();
        System.setProperty("carfriend.location", "39.9600,116.4100");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(39.95, map.getLocationData().latitude, 1e-9);
    }

    @Test
    public void sitesNumberIsCalledOnlyWithThePermissionAndAfterAsking() {
        tap((MapView) openMap().findViewById(R.id.activity_register_mapview), new LatLng(39.9921, 116.3539));
        TextView phone = (TextView) find(dialog("名称：海淀报名点").getWindow().getDecorView(), "电话：010-62000001");

        // Without CALL_PHONE, the link shows a dialog whose "确定" opens the app's details in the
        // system settings.
        tapLink(phone);
        tap(dialog("当前应用缺少拨打电话的必要权限。请点击\"设置\"-\"权限\"-打开所需权限。"), "确定");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());

        // Once granted, the link asks for confirmation first, and "是" sends ACTION_CALL with the
        // tel: URI of the shown number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        tapLink(phone);
        tap(dialog("是否要继续拨打：010-62000001"), "是");
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:010-62000001"), call.getData());
    }

    /** A finger's tap on the map where it shows the point. */
    private static void tap(MapView map, LatLng point) {
        // The projection gives the pixel where the map draws the point; 3 px right and down lands
        // inside a marker's image rather than on its corner.
        Point at = map.getMap().getProjection().toScreenLocation(point);
        long now = SystemClock.uptimeMillis();
        // the markers hang from their point (anchor 0.1, 0.1)
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x + 3, at.y + 3, 0));
        // Both events share one down time and end 50 ms apart, so the map reads them as a short
        // tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x + 3, at.y + 3, 0));
        settle();
    }

    /**
     * Runs the first ClickableSpan of the text directly, as a finger on the link would, then waits
     * for what it started.
     */
    private static void tapLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        settle();
    }
}
