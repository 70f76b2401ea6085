/*
 * Drives the bus screens with a location read from the carfriend.location system property and a
 * fake backend, and checks them against that backend's store. Setup sets the location, grants the
 * location permissions and resets the search screen's static range fields; teardown clears the
 * property. Map checks read the map's private overlay list by reflection and name a marker's
 * station by matching its coordinates against the busStations table. Lists are compared as rows of
 * joined texts. Tests that edit the store undo the edit in a finally block.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellano.chat.carfriend_bf.lib_common.activity.WebviewActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.module_main.FromMainTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school buses as the home grid's "班车服务" opens them (the implicit action carfriend_bf.open.bus,
 * which the manifest joins to BusServiceActivity), and the jobs that start there: finding and
 * binding a station on the map, the real-time lines and a line's detail. The phone is at 王府井;
 * backend/bus.json tells the stations, lines and buses around it. 13800000001 rides from 崇文门站,
 * which line 南线 passes; 13800000002 from none. A test that changes the seed's data puts it back.
 */
public class BusServiceActivityTest extends FromMainTest {
    /**
     * Latitude, longitude and city in one comma-separated value; the range test uses the same form
     * for a point further south.
     */
    private static final String AT_WANGFUJING = "39.9150,116.4040,北京市";

    @Before
    public void phoneAtWangfujing() {
        System.setProperty("carfriend.location", AT_WANGFUJING);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // the range a user chose lasts as long as the app's process: each test is a new start
        ReflectionHelpers.setStaticField(SearchStationActivity.class, "mSelectedScale", -1);
        ReflectionHelpers.setStaticField(SearchStationActivity.class, "mScale", 3000);
    }

    @After
    public void noLocation() {
        // System properties are JVM-wide, so without this any later test in the same run would
        // still see this location.
        System.clearProperty("carfriend.location");
    }

    @Test
    public void busHomeFromTheGridShowsTheBoundStationTheOtherLinesAndTheNotice() {
        login("13800000001", "123456");
        click(gridEntry(openMain(), "班车服务"));
        // startedWithAction skips the other activities the main screen started and returns the
        // grid's implicit intent, which openHome then resolves and opens.
        BusServiceActivity home = openHome(startedWithAction("carfriend_bf.open.bus"));

        // The bound value and the button's wording follow the logged-in user's binding; an unbound
        // user sees 还未绑定 and 前往绑定 instead.
        assertEquals("崇文门站", text(home, R.id.bus_service_bind_value_tv));
        assertEquals("重新绑定", text(home, R.id.bus_service_go_bind_tv));
        RecyclerView lines = home.findViewById(R.id.bus_service_line_rv);
        // Only 东线 is listed, because the home's list leaves out lines that pass the bound station.
        assertEquals(Arrays.asList("1路 东线 王府井站 → 驾校训练场 发车时间：07:00"), rows(lines));

        click(home.findViewById(R.id.title_other));
        Intent notice = started(WebviewActivity.class);
        assertEquals("乘车须知", notice.getStringExtra("title"));
        // The notice page is a WebviewActivity whose url is built on GlobalParameter.htmlUrl.
        assertEquals(GlobalParameter.htmlUrl + "/xuechebu/article.html?wzcode=BF_CCXZ", notice.getStringExtra("url"));

        // a line opens with its route and stations, without buses
        click(lines.getChildAt(0));
        final BusDetailActivity line = (BusDetailActivity) open(started(BusDetailActivity.class));
        final ListView stations = line.findViewById(R.id.bus_detail_station_lv);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return stations.getAdapter() != null;
            }
        });
        assertEquals(Arrays.asList("第1站  王府井站  07:00", "第2站  东单站  07:10", "第3站  东直门站  07:30",
                "第4站  驾校训练场  08:00"), rows(stations));
        MapView map = line.findViewById(R.id.bus_detail_map);
        assertEquals(new TreeSet<String>(Arrays.asList("王府井站", "东单站", "东直门站", "驾校训练场")), stationsOn(map));
        // Four markers for the line's four stations and none for buses; the real-time test opens
        // the same line and sees two more.
        assertEquals(4, markers(map).size());
        assertEquals(View.GONE, line.findViewById(R.id.bus_detail_bus_tv).getVisibility());
    }

    @Test
    public void busHomeChecksLoginLocationAndTheRealTimeModule() {
        // logged out: nothing bound, and binding asks for a login
        BusServiceActivity home = openHome(gridIntent());
        assertEquals("还未绑定", text(home, R.id.bus_service_bind_value_tv));
        click(home.findViewById(R.id.bus_service_go_bind_tv));
        tap(dialog("请先登录账号,然后再操作此功能"), "确定");

        // a school without module 22 (real-time buses), and a phone without the location permission
        JsonArray modules = server.store().find("schoolModules", "code", "SLJX").getAsJsonArray("modules");
        JsonElement realTime = null;
        for (JsonElement module : modules) {
            // Finds the element whose moduleid is 22, keeping the last match, so the same element
            // can be put back in the finally block.
            if (module.getAsJsonObject().get("moduleid").getAsInt() == 22) {
                realTime = module;
            }
        }
        modules.remove(realTime);
        try {
            login("13800000001", "123456");
            // Only the coarse permission is taken away; the fine one stays granted from setup, and
            // binding still sends the user to settings.
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
            home = openHome(gridIntent());

            // binding then sends the user to the app's settings
            click(home.findViewById(R.id.bus_service_go_bind_tv));
            tap(dialog("当前应用缺少定位的必要权限。请点击\"设置\"-\"权限\"-打开所需权限。"), "确定");
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());

            click(home.findViewById(R.id.bus_service_real_time_rl));
            toast("您所在驾校未开通此功能！");
            // No screen starts: the missing module stops the real-time entry before any intent is
            // sent.
            assertNull(lastStarted());
        } finally {
            modules.add(realTime);
        }
    }

    @Test
    public void findAndBindAStationOnTheMapThenHomeShowsIt() {
        // 13800000002 rides from no station yet
        login("13800000002", "888888");
        BusServiceActivity home = openHome(gridIntent());
        assertEquals("还未绑定", text(home, R.id.bus_service_bind_value_tv));
        assertEquals("前往绑定", text(home, R.id.bus_service_go_bind_tv));
        click(home.findViewById(R.id.bus_service_go_bind_tv));
        SearchStationActivity search = (SearchStationActivity) open(started(SearchStationActivity.class));
        MapView map = search.findViewById(R.id.activity_search_station_map);
        waitForStations(map, "王府井站", "东单站", "崇文门站");

        // Taps station 102 at its stored coordinates, which opens the station sheet for 东单站.
        tapStation(map, "102");
        Dialog sheet = dialog("站点名称：东单站");
        View content = sheet.getWindow().getDecorView();
        assertNotNull(find(content, "停靠位置：东单路口东北角公交站旁"));
        // The sheet lists each line stopping there, with its stop number and time.
        assertEquals(Arrays.asList("1路 东线 第2站 07:10", "2路 南线 第3站 07:30"),
                rows((ViewGroup) content.findViewById(R.id.dialog_station_content)));
        tap(sheet, "绑定站点");
        toast("绑定成功");
        // Binding once disables the sheet's button, which now reads 已绑定,不可点击.
        assertFalse(find(content, "已绑定,不可点击").isEnabled());
        // The binding is checked in the store itself: the row for user 10002 now holds station
        // 102.
        assertEquals("102", Store.str(server.store().find("busBindings", "Userid", "10002"), "ZDID"));

        // home, told by the map screen, shows the new station; both lines stop there
        final BusServiceActivity shown = home;
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(shown, R.id.bus_service_bind_value_tv).equals("东单站");
            }
        });
        settle();
        // With 东单站 bound, the home's line list is empty. Both seeded lines pass that station, and
        // the list shows only lines that skip the bound one.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.bus_service_line_rv)).getAdapter().getItemCount());
    }

    @Test
    public void rangeAndPlaceSearchChooseTheStationsAroundAPoint() {
        login("13800000001", "123456");
        BusServiceActivity home = openHome(gridIntent());
        click(home.findViewById(R.id.bus_service_search_rl));
        SearchStationActivity search = (SearchStationActivity) open(started(SearchStationActivity.class));
        MapView map = search.findViewById(R.id.activity_search_station_map);
        // The starting range around 王府井 reaches exactly these three stations.
        waitForStations(map, "王府井站", "东单站", "崇文门站");

        click(search.findViewById(R.id.right_icon));
        // Picking scale_5 widens the range, so 东直门站 and 天坛东门站 join the three nearest stations.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scale_5));
        waitForStations(map, "王府井站", "东单站", "崇文门站", "东直门站", "天坛东门站");

        // a place: the stations within 5 km of it, and the place itself, named when tapped
        EditText place = search.findViewById(R.id.activity_search_station_auto_et);
        place.setText("东直门");
        click(search.findViewById(R.id.activity_search_station_search_btn));
        waitForStations(map, "东直门站", "驾校训练场", "王府井站", "东单站");
        // Tapping the searched place's own point shows its name on the map.
        tap(map, new LatLng(39.9480, 116.4300));
        assertTrue(find(map, "东直门").isShown());

        // a place found only in another city, none at all, no keyword
        place.setText("天津站");
        // Three failing searches follow, each reported only by a toast: a match outside the
        // current city, no match at all, and an empty keyword.
        click(search.findViewById(R.id.activity_search_station_search_btn));
        toast("在天津市,找到结果");
        place.setText("火星");
        click(search.findViewById(R.id.activity_search_station_search_btn));
        toast("未找到结果");
        place.setText("");
        click(search.findViewById(R.id.activity_search_station_search_btn));
        toast("搜索内容不能为空！");

        // the next search screen keeps the range chosen
        click(home.findViewById(R.id.bus_service_search_rl));
        // The range lives in static fields of SearchStationActivity, which outlive the first
        // search screen; that is why setup resets them before each test.
        search = (SearchStationActivity) open(started(SearchStationActivity.class));
        waitForStations((MapView) search.findViewById(R.id.activity_search_station_map),
                "王府井站", "东单站", "崇文门站", "东直门站", "天坛东门站");
        click(search.findViewById(R.id.right_icon));
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(((RadioButton) pop.getContentView().findViewById(R.id.scale_5)).isChecked());
    }

    @Test
    public void aRangeWithoutStationsTakesTheOldMarkersOff() {
        // 3.5 km south of 天坛东门站, the nearest station
        System.setProperty("carfriend.location", "39.8500,116.4200,北京市");
        login("13800000001", "123456");
        BusServiceActivity home = openHome(gridIntent());
        click(home.findViewById(R.id.bus_service_search_rl));
        SearchStationActivity search = (SearchStationActivity) open(started(SearchStationActivity.class));
        MapView map = search.findViewById(R.id.activity_search_station_map);
        // At the starting range nothing is within reach of this point, so the screen only shows
        // the toast.
        toast("您所查找的地点附近没有找到班车站点，您可以扩大搜索范围再试试");
        click(search.findViewById(R.id.right_icon));
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scale_5));
        waitForStations(map, "天坛东门站");

        click(search.findViewById(R.id.right_icon));
        // Narrowing back to scale_3 leaves no station in range, so the markers from the 5 km
        // search must be taken off rather than left in place.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scale_3));
        settle();
        // Tapping where station 105's marker stood, then reading the overlays, shows that no
        // marker is left.
        tapStation(map, "105");
        assertTrue(markers(map).isEmpty());
    }

    @Test
    public void realTimeLinesOpenALineWithItsBusesRefreshed() {
        login("13800000001", "123456");
        BusServiceActivity home = openHome(gridIntent());
        click(home.findViewById(R.id.bus_service_real_time_rl));
        RealTimeActivity realTime = (RealTimeActivity) open(started(RealTimeActivity.class));
        final ListView all = realTime.findViewById(R.id.lv_realtime_all);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Waits for the lines to arrive; both lists are then read in full through their
                // adapters.
                return all.getAdapter().getCount() > 0;
            }
        });
        // the lines through the user's station are recommended
        assertEquals(Arrays.asList("2路 南线 天坛东门站 → 驾校训练场 发车时间：07:05"),
                rows((ListView) realTime.findViewById(R.id.lv_realtime_recommend)));
        assertEquals(Arrays.asList("1路 东线 王府井站 → 驾校训练场 发车时间：07:00"), rows(all));

        // Clicks row 0 through the list's item-click path with a view the adapter builds; this
        // starts the line's detail with XLID 11.
        all.performItemClick(all.getAdapter().getView(0, null, all), 0, 0);
        Intent detail = started(BusDetailActivity.class);
        assertEquals("11", detail.getStringExtra("XLID"));
        final BusDetailActivity line = (BusDetailActivity) open(detail);
        waitForText(line.getWindow().getDecorView(), R.id.bus_detail_bus_tv, "当前有2辆班车运行");
        settle();
        MapView map = line.findViewById(R.id.bus_detail_map);
        // Six markers: the line's four stations and two buses.
        assertEquals(6, markers(map).size());

        // one bus ends its trip: the next refresh, 10 s later, shows the other only
        JsonObject bus = server.store().find("busPositions", "CPHM", "京A·B1002");
        // Removes the bus from the positions table; the finally block adds the same object back.
        server.store().remove("busPositions", bus);
        try {
            // Moves the main looper's clock 10 seconds ahead so the detail screen's timed refresh
            // runs and asks the server again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            waitForText(line.getWindow().getDecorView(), R.id.bus_detail_bus_tv, "当前有1辆班车运行");
            // Five markers: the four stations and the one bus left.
            assertEquals(5, markers(map).size());
        } finally {
            server.store().add("busPositions", bus);
        }
    }

    /** What the home grid's "班车服务" sends. */
    private static Intent gridIntent() {
        return new Intent("carfriend_bf.open.bus").putExtra("ssurl", PreferenceUtils.getBookUrl());
    }

    /** Bus home as the system opens it for the grid's intent, once it has loaded. */
    private BusServiceActivity openHome(Intent grid) {
        // MATCH_DEFAULT_ONLY counts only filters with the default category, as startActivity does
        // for an implicit intent. A match here shows that the manifest sends the grid's action to
        // BusServiceActivity.
        ResolveInfo screen = app.getPackageManager().resolveActivity(grid, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(BusServiceActivity.class.getName(), screen.activityInfo.name);
        BusServiceActivity home = open(BusServiceActivity.class, grid);
        settle();
        return home;
    }

    /** The implicit intent with this action that the app sent. */
    private Intent startedWithAction(final String action) {
        // A one-slot array holds the match across polls, because the anonymous Condition can only
        // read final locals.
        final Intent[] found = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each poll drains started intents until it reaches the match. Intents with other
                // actions are consumed and dropped, and anything after the match stays queued.
                for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && found[0] == null;
                     next = shadowOf(app).getNextStartedActivity()) {
                    if (action.equals(next.getAction())) {
                        found[0] = next;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static void waitForStations(final MapView map, String... names) {
        // A TreeSet makes the check order-free but exact: a missing or an extra station keeps the
        // wait going.
        final TreeSet<String> expected = new TreeSet<String>(Arrays.asList(names));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return expected.equals(stationsOn(map));
            }
        });
    }

    /** The markers on the map. */
    private static List<Marker> markers(MapView map) {
        List<Marker> markers = new ArrayList<Marker>();
        // The map keeps its overlays in a private field named overlays, read here by reflection.
        // Only the Marker entries are kept, in that list's order.
        for (Object overlay : (List<?>) ReflectionHelpers.getField(map.getMap(), "overlays")) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** The names of the bus stations that have a marker on the map. */
    private static TreeSet<String> stationsOn(MapView map) {
        TreeSet<String> names = new TreeSet<String>();
        for (Marker marker : markers(map)) {
            for (JsonObject station : server.store().table("busStations")) {
                // A marker names a station when its latitude is within 1e-4 degrees of BDWD and
                // its longitude within 1e-4 of BDJD. Bus markers away from every station add
                // nothing, and two markers on one station count once.
                if (Math.abs(Double.parseDouble(Store.str(station, "BDWD")) - marker.getPosition().latitude) < 1e-4
                        && Math.abs(Double.parseDouble(Store.str(station, "BDJD")) - marker.getPosition().longitude) < 1e-4) {
                    names.add(Store.str(station, "ZDMC"));
                }
            }
        }
        return names;
    }

    /**
     * Looks the station up by ZDID in the store and taps its stored coordinates, BDWD as latitude
     * and BDJD as longitude.
     */
    private static void tapStation(MapView map, String zdid) {
        JsonObject station = server.store().find("busStations", "ZDID", zdid);
        tap(map, new LatLng(Double.parseDouble(Store.str(station, "BDWD")), Double.parseDouble(Store.str(station, "BDJD"))));
    }

    /** A finger lifted from the map where it shows the point. */
    private static void tap(MapView map, LatLng point) {
        // Projects the point to screen pixels, then sends a lone ACTION_UP there with equal down
        // and event times. Idling the main looper then runs what the map posts in response.
        Point at = map.getMap().getProjection().toScreenLocation(point);
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of each row of a list, joined by spaces. */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<String>();
        if (list instanceof ListView) {
            ListView listView = (ListView) list;
            // A ListView is read through its adapter, which builds a fresh view for every
            // position, so rows off screen count too. Any other group, such as a RecyclerView,
            // gives only the children it holds right now.
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                rows.add(texts(listView.getAdapter().getView(i, null, listView)));
            }
        } else {
            for (int i = 0; i < list.getChildCount(); i++) {
                rows.add(texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    private static String texts(View view) {
        // A TextView gives its text. A group gives its children's non-empty texts, depth first,
        // joined by single spaces, so children reading A, an empty label and B give "A B". Any
        // other view gives the empty string.
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    texts.append(texts.length() == 0 ? "" : " ").append(text);
                }
            }
        }
        return texts.toString();
    }
}
