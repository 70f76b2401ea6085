/*
 * Shows registration sites on a Baidu map, along with the user's own position and heading.
 * onCreate binds the views, sets up the location client and the orientation sensor, and requests
 * the site list. The response is stored in mDatas: the overlay draws it, and marker clicks later
 * index into it. Sensor readings and location fixes share state. myCurrentX from the sensor
 * becomes the direction of each location point, and isFirstLoc and isLocatSelf decide when the
 * camera moves. onDestroy stops both the location client and the sensor.
 */
package com.wellano.chat.carfriend_bf.module_main.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseMapActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.JsonUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.bean.SchoolRegSiteBean;
import com.wellano.chat.carfriend_bf.module_main.bean.SchoolRegSiteCollection;
import com.wellano.chat.carfriend_bf.module_main.map.RegSchoolOverlay;
import com.wellano.chat.carfriend_bf.module_main.map.listener.MySensorListener;
import com.wellano.chat.carfriend_bf.module_main.view.SiteInfoDialog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 学校报名地图
 */
public class SchoolRegActivity extends BaseMapActivity implements View.OnClickListener {

    //百度地图控件
    private BaiduMap mBaiduMap;

    /**
     * Created and started in initBaiduMap. The locate button starts it again, and onDestroy stops
     * it.
     */
    private LocationClient mLocClient;

    /**
     * Overlay that draws the site markers. Its marker clicks look up sites in mDatas by the index
     * stored in each marker.
     */
    private MyOverlay mOverlay;

    /**
     * Latest heading reported by the orientation sensor, used as the direction of every location
     * point. It stays 0 until the first reading arrives.
     */
    private float myCurrentX;

    /**
     * Site list from the last successful response. It is null until then, and marker clicks index
     * into its result list.
     */
    private SchoolRegSiteCollection mDatas;

    TitleView mTitle;
    MapView mMapView;
    TextView mLocationBtn, mStatBtn;
    MySensorListener myOrientationListener;


    /**
     * The single listener registered with mLocClient. Every fix arrives in its onReceiveLocation.
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    //地图第一次定位和普通定位分开
    private boolean isFirstLoc = true, isLocatSelf = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regschool);

        // Order matters here: initTitle assigns mMapView and both buttons, and setClickListener
        // and initBaiduMap use them.
        initTitle();
        setClickListener();
        initBaiduMap();
        getSiteDetail();
    }

    private void initTitle(){
        mTitle = findViewById(R.id.title);
        mMapView = findViewById(R.id.activity_register_mapview);
        mLocationBtn = findViewById(R.id.activity_register_loc_btn);
        mStatBtn = findViewById(R.id.activity_register_road_status_btn);

        mTitle.setTitle("报名中心");
        mTitle.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setClickListener(){
        mLocationBtn.setOnClickListener(this);
        mStatBtn.setOnClickListener(this);
    }

    @SuppressLint("MissingPermission")
    private void initBaiduMap(){
        mBaiduMap = mMapView.getMap();
        // Turns on the my-location layer, so the data set in onReceiveLocation is drawn on the
        // map.
        mBaiduMap.setMyLocationEnabled(true);
        mOverlay = new MyOverlay(mBaiduMap);

        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 1000 ms asks for repeated fixes, so onReceiveLocation runs about once a
        // second while the client runs.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // Starts the heading updates before the client starts, so myCurrentX can update alongside
        // the fixes.
        useLocationOrientationListener();
        mLocClient.start();
    }

    //网络交互
    private void getSiteDetail(){
        String url = GlobalParameter.httpxcbUrl + "/api/jxgl/GetBMDList?";

        Map<String,String> map = new HashMap<>();
        // jgid is the only parameter sent with the site request.
        map.put("jgid", GlobalParameter.jgid);

        // The progress dialog is closed in both processData and onFailure.
        PromtTools.showProgressDialog(this,"正在加载站点...");
        AsyRequestData.get(url, map, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                PromtTools.closeProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = JsonUtils.getStringFromJsonObj(jsonObject, "code");
                    String message = JsonUtils.getStringFromJsonObj(jsonObject, "message");
                    String data = JsonUtils.getStringFromJsonObj(jsonObject, "data");

                    // Only code "0" counts as success. Any other code shows the server's message
                    // as a toast.
                    if(code.equals("0")){
                        Gson gson = new Gson();
                        mDatas = gson.fromJson(data, SchoolRegSiteCollection.class);

                        // If the site list is empty, the server's message is shown instead.
                        // Otherwise the overlay gets the collection, adds its markers, and zooms
                        // so they all fit.
                        if(mDatas.getResult().size()>0){

                            mOverlay.setDatas(mDatas);
                            mOverlay.addToMap();
                            mOverlay.zoomToSpan();
                        }else{
                            PromtTools.showToast(getApplicationContext(),message);
                        }

                    }else{
                        PromtTools.showToast(getApplicationContext(),message);
                    }

                }catch (JSONException e){
                    // A malformed response is only printed. The progress dialog was already closed
                    // above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                PromtTools.closeProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_register_loc_btn) {
            // Restarts the client and sets isFirstLoc. isLocatSelf is already true after the first
            // fix, so the next fix animates the camera to the user.
            mLocClient.start();
            isFirstLoc = true;
        } else if (id == R.id.activity_register_road_status_btn) {
            // Toggles the traffic layer and swaps the button background to match the new state.
            if(mBaiduMap.isTrafficEnabled()) {
                mBaiduMap.setTrafficEnabled(false);
                mStatBtn.setBackground(getResources().getDrawable(R.drawable.road_status_close_icon));
            }
            else {
                mBaiduMap.setTrafficEnabled(true);
                mStatBtn.setBackground(getResources().getDrawable(R.drawable.road_status_open_icon));
            }
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null || mMapView == null) {
                return;
            }
            // Builds the location point from the fix's accuracy radius and coordinates, plus the
            // sensor heading in myCurrentX.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(myCurrentX).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // The location configuration is reapplied on every fix: NORMAL mode with direction
            // shown and the default icon.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
            mBaiduMap.setMyLocationData(locData);
            // Worked trace: on the very first fix, isFirstLoc is true and isLocatSelf is false, so
            // no animation runs and both flags flip. Later fixes skip this block. After the locate
            // button sets isFirstLoc, the next fix animates to its point at zoom 16.
            if (isFirstLoc) {
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);

                if (isLocatSelf)
                {
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                isLocatSelf = true;
                isFirstLoc = false;
            }
        }
    }

    private void useLocationOrientationListener() {
        // 初始化方向传感器
        myOrientationListener = new MySensorListener(this);
        myOrientationListener
                .setMyOrientationListener(new MySensorListener.OrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // Only stores the heading. It takes effect with the next location fix.
                        myCurrentX = x;
                    }
                });
        // 方向传感器开启
        myOrientationListener.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and sensor updates when the activity is destroyed.
        mLocClient.stop();
        myOrientationListener.stop();
    }

    /**
     * Overlay that reacts to taps on site markers.
     */
    class MyOverlay extends RegSchoolOverlay {
        public MyOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle bundle = marker.getExtraInfo();
            // Treats the marker's "index" extra as a position in mDatas's result list.
            int index = bundle.getInt("index");

            SchoolRegSiteBean temp = (SchoolRegSiteBean) mDatas.getResult().get(index);

            Button button = new Button(getApplicationContext());
            button.setText(temp.getMC());
            button.setTextColor(Color.BLACK);
            button.setBackgroundResource(R.drawable.baidu_popup);

            // Builds the point as latitude BDWD and longitude BDJD, matching LatLng's
            // latitude-then-longitude order.
            LatLng ll = new LatLng(temp.getBDWD(), temp.getBDJD());
            // A button showing the site's name is anchored at the site's point as an info window.
            InfoWindow mInfoWindow = new InfoWindow(button, ll, -1);
            mBaiduMap.showInfoWindow(mInfoWindow);

            // Besides the info window, opens a detail dialog for the same site. Touching outside
            // the dialog closes it.
            SiteInfoDialog dialog = new SiteInfoDialog(SchoolRegActivity.this);


            dialog.builder()
                    .setCanceledOnTouchOutside(true)
                    .setData(temp)
                    .show();

            // Returning true marks the marker click as handled.
            return true;
        }
    }
}
