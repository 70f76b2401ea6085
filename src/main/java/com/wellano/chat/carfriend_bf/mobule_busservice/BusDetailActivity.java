/*
 * Shows one bus line, chosen by the "XLID" intent extra. onCreate wires the views, asks the server
 * for the line's stations and, when "IsRealBus" is true, also for its buses. The station answer is
 * drawn as an overlay on the map and listed row by row, and the bus answer feeds a second overlay
 * and a count text. Bus requests repeat through mHandler, because each answer or failure posts
 * mRefreshBuses again 10 s later. onDestroy removes the pending post and sets mMapView to null, so
 * an answer that arrives later draws nothing and schedules nothing.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseMapActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.BusLocation;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.StationDetail;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.StationListData;
import com.wellano.chat.carfriend_bf.mobule_busservice.overlays.BusLocationOverlay;
import com.wellano.chat.carfriend_bf.mobule_busservice.overlays.BusStationOverlay;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One bus line (extra "XLID"): its route and stations on the map and as a list. Opened from the
 * real-time list ("IsRealBus" true) it also shows where the line's buses are, refreshed every 10 s
 * while the screen is open.
 */
public class BusDetailActivity extends BaseMapActivity {
    /**
     * This is the delay in milliseconds from one bus answer or failure to the next bus request.
     */
    private static final int BUS_REFRESH_MS = 10000;

    private String mXlid;
    private boolean isRealBus;
    private MapView mMapView;
    private TextView mBusTv;
    private ListView mStationLv;
    private BusStationOverlay mStationOverlay;
    private BusLocationOverlay mBusOverlay;
    private Handler mHandler = new Handler();
    /**
     * Each bus request posts this runnable once when it ends, so the single call in onCreate keeps
     * one chain of requests going.
     */
    private Runnable mRefreshBuses = new Runnable() {
        @Override
        public void run() {
            requestBuses();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_detail);
        mXlid = getIntent().getStringExtra("XLID");
        isRealBus = getIntent().getBooleanExtra("IsRealBus", false);

        TitleView titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle("线路详情");
        titleView.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMapView = (MapView) findViewById(R.id.bus_detail_map);
        mBusTv = (TextView) findViewById(R.id.bus_detail_bus_tv);
        mStationLv = (ListView) findViewById(R.id.bus_detail_station_lv);
        BaiduMap baiduMap = mMapView.getMap();
        mStationOverlay = new BusStationOverlay(baiduMap);
        mBusOverlay = new BusLocationOverlay(baiduMap);
        // The count text only applies when the screen is opened from the real-time list, and in
        // that case the first bus request is also sent below.
        mBusTv.setVisibility(isRealBus ? View.VISIBLE : View.GONE);

        requestStations();
        if (isRealBus) {
            requestBuses();
        }
    }

    private void requestStations() {
        // Both callbacks close this dialog, so it does not stay up after an error.
        PromtTools.showProgressDialog(this, "正在努力加载...");
        HashMap<String, String> map = new HashMap<>();
        map.put("XLID", mXlid);
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCXLZD?", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String returnValue) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(returnValue);
                    // Any code other than "0" ends here with the server's message shown as a
                    // toast, and nothing is drawn.
                    if (!jsonObject.getString("code").equals("0")) {
                        PromtTools.showToast(getApplicationContext(), jsonObject.getString("message"));
                        return;
                    }
                    StationListData data = new Gson().fromJson(jsonObject.getString("data"), StationListData.class);
                    // mMapView is null after onDestroy, so a station answer that arrives after the
                    // screen has closed is dropped.
                    if (data == null || data.getZDS() == null || mMapView == null) {
                        return;
                    }
                    mStationOverlay.setData(data, 0);
                    mStationOverlay.addToMap();
                    mStationOverlay.zoomToSpan();
                    ArrayList<String> rows = new ArrayList<>();
                    for (int i = 0; i < data.getZDS().size(); i++) {
                        StationDetail station = data.getZDS().get(i);
                        // The station number starts at 1, so for i = 2 the row begins "第3站",
                        // followed by the station's ZDMC and ZDSJ values.
                        rows.add("第" + (i + 1) + "站  " + station.getZDMC() + "  " + station.getZDSJ());
                    }
                    mStationLv.setAdapter(new ArrayAdapter<>(BusDetailActivity.this, R.layout.item_bus_station, rows));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String returnValue) {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });
    }

    /**
     * The buses of the line now; the next refresh is due 10 s after each answer.
     */
    private void requestBuses() {
        HashMap<String, String> map = new HashMap<>();
        map.put("XLID", mXlid);
        AsyRequestData.get(GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCWZ?", map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String returnValue) {
                try {
                    JSONObject jsonObject = new JSONObject(returnValue);
                    // Unlike the station request, a code other than "0" is skipped without a toast
                    // here, and the next refresh is still scheduled below.
                    if (jsonObject.getString("code").equals("0") && mMapView != null) {
                        // The TypeToken keeps the element type of the generic list, so Gson builds
                        // BusLocation objects.
                        ArrayList<BusLocation> buses = new Gson().fromJson(jsonObject.getString("data"),
                                new TypeToken<ArrayList<BusLocation>>() {
                                }.getType());
                        mBusOverlay.setData(buses);
                        mBusOverlay.addToMap();
                        // An empty list gives the no-buses text; otherwise the text shows the
                        // count, so 3 buses gives "当前有3辆班车运行".
                        mBusTv.setText(buses.isEmpty() ? "暂无班车运行" : "当前有" + buses.size() + "辆班车运行");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The refresh is scheduled after a good answer, a non-zero code and a JSON error
                // alike, so polling goes on through server errors.
                refreshBusesLater();
            }

            @Override
            public void onFailure(String returnValue) {
                // A network failure also schedules the next try, with no toast, so a short outage
                // only delays the updates.
                refreshBusesLater();
            }
        });
    }

    private void refreshBusesLater() {
        // none once the screen is closed
        if (mMapView != null) {
            mHandler.postDelayed(mRefreshBuses, BUS_REFRESH_MS);
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removing the queued runnable handles the refresh that is already posted, and nulling
        // mMapView afterwards stops a request still in flight from posting a new one.
        mHandler.removeCallbacks(mRefreshBuses);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
