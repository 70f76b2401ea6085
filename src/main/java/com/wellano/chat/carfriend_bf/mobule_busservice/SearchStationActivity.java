/*
 * Screen for finding bus stops near a point. It tracks the device with the map SDK's location
 * client, searches a typed place by keyword in the current city, and loads stops within a chosen
 * range of the resulting point from a backend. The first usable location fix and each successful
 * keyword search set center, and getStationsWithBound sends center with the range in mScale; its
 * reply replaces the markers drawn by MyOverLay. Tapping a stop marker opens a detail dialog whose
 * bind action calls bindRequest, which on success reloads the same area. The field result holds
 * the last successful search so the overlay and marker clicks can show the searched place, and it
 * is cleared whenever the device location becomes the center.
 */
package com.wellano.chat.carfriend_bf.mobule_busservice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.wellano.chat.carfriend_bf.lib_common.base.BaseMapActivity;
import com.wellano.chat.carfriend_bf.lib_common.constant.GlobalParameter;
import com.wellano.chat.carfriend_bf.lib_common.okhttp.AsyRequestData;
import com.wellano.chat.carfriend_bf.lib_common.utils.ARouterActivityUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.DeviceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;
import com.wellano.chat.carfriend_bf.lib_common.view.ClickRadioGroup;
import com.wellano.chat.carfriend_bf.lib_common.view.TitleView;
import com.wellano.chat.carfriend_bf.mobule_busservice.bean.Station4BoundData;
import com.wellano.chat.carfriend_bf.mobule_busservice.dialog.DetailInfoDialog;
import com.wellano.chat.carfriend_bf.mobule_busservice.listener.MySensorListener;
import com.wellano.chat.carfriend_bf.mobule_busservice.overlays.BusStationBoundOverlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the location and traffic buttons and as listener for keyword search
 * results; suggestion, detail and indoor results are ignored.
 */
public class SearchStationActivity extends BaseMapActivity implements View.OnClickListener,
        OnGetPoiSearchResultListener, OnGetSuggestionResultListener {



    /**
     * Set by the location button; the next location callback consumes it, recentring the map on
     * the device and making that point the center without reloading stops.
     */
    private boolean isLocateSelf = false;
    /**
     * True until the first fix with a usable latitude; while true, an unusable fix counts as a
     * failure for the one-time toast.
     */
    private boolean isFirstLoc = true;
    /**
     * Limits the location-failure toast to one showing per activity instance.
     */
    private boolean isLocFailShown = false;
    private PoiSearch mPoiSearch = null;
    @BindView(R.id.activity_search_station_auto_et)
    EditText mAutoEdit;
    @BindView(R.id.activity_search_station_map)
    MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    private MyLocationData locData;
    /**
     * Registered with mLocClient in initBaiduMap, so it receives a fix about every 1000 ms.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Latest heading from the orientation sensor, copied into each location marker's direction.
     */
    private float myCurrentX;
    @BindView(R.id.activity_search_station_loc_btn)
    TextView mLocationBtn;
    @BindView(R.id.activity_search_station_traffic_btn)
    TextView mStatBtn;
    MySensorListener myOrientationListener;
    /**
     * Draws stops and the searched place; it is cleared and refilled on each successful station
     * reply.
     */
    private MyOverLay mBusStationOverlay;
    private String TAG = "~~~~";
    /**
     * Last successful keyword search, or null when the device location is the center or a search
     * failed; its first POI is drawn and named on the map.
     */
    private PoiResult result;
    /**
     * Static so the chosen range index survives while the activity is recreated; it indexes
     * mGroupIds (0, 1 or 2), and -1 means nothing chosen yet. mScale is static too, so the
     * restored check and the range actually sent agree.
     */
    private static int mSelectedScale = -1;
    /**
     * Range sent to the backend: 3000, 5000 or 10000 for mSelectedScale 0, 1 or 2, and 3000 while
     * no range has been chosen.
     */
    private static int mScale = 3000;
    /**
     * Point stops are loaded around; set from the first fix, the location button or the first POI
     * of a search, and reused when the range changes or a bind succeeds.
     */
    private LatLng center;
    /**
     * City from the latest location fix; keyword searches use it and fall back to a fixed city
     * name while it is still null.
     */
    private String mCity;
    @BindView(R.id.activity_search_station_title)
    TitleView mTitle;
    @BindView(R.id.activity_search_station_search_btn)
    TextView btnSearch;
    @BindView(R.id.activity_search_station_close_btn)
    ImageView ivDelete;
    /**
     * Stops from the last successful station reply; a marker's index extra is a position in this
     * list.
     */
    List<Station4BoundData> stationData;
    /**
     * Radio button ids in the order used by mSelectedScale.
     */
    private int[] mGroupIds = {R.id.scale_3,R.id.scale_5,R.id.scale_10};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_station);
        // Binding must run before the init methods, since each of them reads the @BindView fields.
        ButterKnife.bind(this);

        initTitle();

        // Sets up mBaiduMap and the overlay before anything draws on the map; location callbacks
        // can only arrive after mLocClient.start() at the end of this call.
        initBaiduMap();
        initPoiSearch();

        initSearchFrame();

        setListener();
    }

    private void initPoiSearch() {
        // Results arrive in onGetPoiResult on this activity; the instance is destroyed in
        // onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

    }

    private void initBaiduMap() {
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mBusStationOverlay = new MyOverLay(mBaiduMap);

        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes come back in the map's own lat/lng system, so they are placed on the map and sent
        // to the backend unchanged.
        option.setCoorType("bd09ll");
        // Requests a fix every 1000 ms; each usable one refreshes the location marker.
        option.setScanSpan(1000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocClient.setLocOption(option);
        // The sensor starts before location updates, so myCurrentX may already hold a heading when
        // the first fix arrives.
        useLocationOrientationListener();
        mLocClient.start();
    }

    private void initTitle() {
        mTitle.setTitle("查询站点");
        mTitle.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The plus icon opens the range popup, and its view is also the popup's anchor.
        mTitle.setRightIcon(R.drawable.plus, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();

            }
        });
    }

    private void initSearchFrame() {

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text shows a toast and starts no search.
                if (mAutoEdit.getText().toString().isEmpty()) {
                    PromtTools.showToast(getApplicationContext(), "搜索内容不能为空！");
                    return;
                }
                PromtTools.showProgressDialog(SearchStationActivity.this, "正在努力搜索中...");
                // Only page 0 is requested; the progress dialog shown above is closed by
                // onGetPoiResult on failure or by the station request's callback on success.
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(mCity != null ? mCity : "北京")
                        .keyword(mAutoEdit.getText().toString()).pageNum(0));
            }
        });
        // Runs the same search as the button from the keyboard's search action; returning true
        // consumes every editor action, including ones other than search.
        mAutoEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mAutoEdit.getText().toString().isEmpty()) {
                        PromtTools.showToast(getApplicationContext(), "搜索内容不能为空！");
                        return true;
                    }
                    PromtTools.showProgressDialog(SearchStationActivity.this, "正在努力搜索中...");
                    mPoiSearch.searchInCity(new PoiCitySearchOption()
                            .city(mCity != null ? mCity : "北京")
                            .keyword(mAutoEdit.getText().toString()).pageNum(0));
                }
                return true;
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mAutoEdit.getText().toString().isEmpty()) {
                    mAutoEdit.setText("");
                }
            }
        });
        mAutoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon is visible only while the field holds text.
                if (!TextUtils.isEmpty(charSequence)) {
                    ivDelete.setVisibility(View.VISIBLE);
                }else {
                    ivDelete.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });



        mAutoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard for this field.
                if (!hasFocus) {
                    View view = v;
                    if (view instanceof EditText) {
                        hideInputMethod((EditText) view);
                    }
                }
            }
        });
    }

    private void setListener() {
        mLocationBtn.setOnClickListener(this);
        mStatBtn.setOnClickListener(this);
    }

    @OnClick({R.id.activity_search_station_loc_btn, R.id.activity_search_station_traffic_btn})
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_search_station_loc_btn) {
            // Only arms isLocateSelf; the recentring happens on the next location callback, up to
            // about a second later.
            isLocateSelf = true;
        } else if (id == R.id.activity_search_station_traffic_btn) {
            // Toggles live traffic on the map and swaps the button image to match the new state.
            if (mBaiduMap.isTrafficEnabled()) {
                mBaiduMap.setTrafficEnabled(false);
                mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_close_icon));
            } else {
                mBaiduMap.setTrafficEnabled(true);
                mStatBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.road_status_open_icon));
            }
        }
    }

    private void showPopWindow() {
        // A fresh popup is built each time it is opened.
        final PopupWindow pop = new PopupWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_select_scale, null);
        ClickRadioGroup group = (ClickRadioGroup) view.findViewById(R.id.pop_select_scale_rg);

        // Restores the previously chosen range; -1 leaves all three options unchecked.
        if (mSelectedScale!=-1) {
            group.check(mGroupIds[mSelectedScale]);
            group.setClick(mGroupIds[mSelectedScale]);
        }
        ClickRadioGroup.OnItemClickListener listener = new ClickRadioGroup.OnItemClickListener() {
            @Override
            public void onItemClick(RadioGroup group, int checkedId) {
                // Each choice records its index and range, reloads stops around the current center
                // if there is one, and closes the popup; choosing the middle option, for example,
                // sends Range 5000.
                if (checkedId == R.id.scale_3) {
                    mSelectedScale = 0;
                    mScale = 3000;
                    if (center != null) {
                        getStationsWithBound(center.latitude, center.longitude);
                    }
                    pop.dismiss();
                } else if (checkedId == R.id.scale_5) {
                    mSelectedScale = 1;
                    mScale = 5000;
                    if (center != null) {
                        getStationsWithBound(center.latitude, center.longitude);
                    }
                    pop.dismiss();
                } else if (checkedId == R.id.scale_10) {
                    mSelectedScale = 2;
                    mScale = 10000;
                    if (center != null) {
                        getStationsWithBound(center.latitude, center.longitude);
                    }
                    pop.dismiss();
                }
            }
        };
        group.setOnItemClickListener(listener);
        pop.setContentView(view);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_select_bg));
        // Being focusable and outside-touchable with a background set lets a tap outside close the
        // popup.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);

        // Drops below the title's right icon, shifted 10 dp downward.
        pop.showAsDropDown(mTitle.getRightIcon(),0, DeviceUtils.dip2px(this,10));
    }

    @Override
    protected void onPause() {
        // The map view follows the activity lifecycle here, in onResume and in onDestroy.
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
        // Search, location and sensor are stopped before the map view goes; with mMapView set to
        // null, a location callback arriving afterwards returns early.
        mPoiSearch.destroy();
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Stored before the checks so the station request started below can draw the searched
        // place; every failure path in this method sets it back to null.
        this.result = result;
        // A null result or no match ends the search with a toast and closes the progress dialog.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            PromtTools.closeProgressDialog();
            this.result = null;
            return;
        }
        // On success only the first POI is used: its location becomes the center and stops are
        // loaded around it, and the progress dialog stays open until that request answers.
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            Log.e(TAG, "onGetPoiResult: "+result.getAllPoi().get(0).address );
            center = result.getAllPoi().get(0).location;
            if (center!= null) {
                getStationsWithBound(center.latitude,center.longitude);
            }else {
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(),"没有找到您要搜索的位置！");
                center = null;
                this.result = null;
            }
            return;
        }
        // For an ambiguous keyword the cities with matches are listed, e.g. two cities give
        // "在A,B,找到结果" with a trailing comma. Other error codes close the progress dialog with a
        // message.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            //模糊关键词
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(getApplicationContext(), strInfo, Toast.LENGTH_LONG)
                    .show();
            PromtTools.closeProgressDialog();
            this.result = null;
        } else {
            PromtTools.closeProgressDialog();
            PromtTools.showToast(getApplicationContext(), "搜索失败，请稍后再试！");
            this.result = null;
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Receives periodic fixes from mLocClient; each usable one updates the location marker, and
     * the flags decide whether the map recentres and stops load.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first fix reporting latitude Double.MIN_VALUE is taken as a failed location and
            // shows the permission toast once, as does a null location; isFirstLoc stays set, so
            // the first real fix after a failure still centres the map and loads stations.
            if (location == null || mMapView == null ||(location.getLatitude() == Double.MIN_VALUE && isFirstLoc)) {
                if (!isLocFailShown) {
                    isLocFailShown = true;
                    PromtTools.showToast(getApplicationContext(), "定位失败,请检查定位权限！");
                }
                return;
            }
            if (location.getLatitude() == Double.MIN_VALUE) {
                return;
            }
            // mCity refreshes on each usable fix, so later keyword searches follow the device's
            // city.
            mCity = location.getCity();
            // Direction uses the sensor heading in myCurrentX rather than anything from the fix.
            locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(myCurrentX)
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            // NORMAL mode leaves the map where it is; recentring happens only through the explicit
            // animations below.
            mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                    true, null));

            mBaiduMap.setMyLocationData(locData);
            if (isLocateSelf) {
                isLocateSelf = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                center = ll;
                // Clearing result means later reloads around this point, such as a range change,
                // draw only stops without the searched place.
                result = null;
                MapStatus.Builder builder = new MapStatus.Builder();
                // Centres the map on the device at zoom 16.
                builder.target(ll).zoom(16.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }

            // Only the first usable fix loads stations around the device and centres the map on
            // it; later fixes every 1000 ms just move the location marker.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                center = ll;
                result = null;
                getStationsWithBound(center.latitude,center.longitude);
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(16.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }


    /**
     * Sends a bind request for one stop with the user id added to the given params; a null map
     * sends nothing. When the reply parses, its message is toasted; code "0" marks the dialog as
     * bound, reloads stops around center so their state refreshes, and posts "updateBusService" on
     * the default EventBus for any subscribers.
     */
    private void bindRequest(HashMap<String, String> params,
                                 String title,
                             final DetailInfoDialog dialog) {
        String url = GlobalParameter.httpxcbUrl + "/api/jxbc/BindBCZD?";
        if (params == null) {
            return;
        }
        params.put("Userid", PreferenceUtils.getUserId());
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    PromtTools.showToast(getApplicationContext(), message);
                    if (code.equals("0")) {
                        dialog.setBindText("1");
                        getStationsWithBound(center.latitude,center.longitude);
                        EventBus.getDefault().post("updateBusService");
                    }
                } catch (JSONException e) {
                    // A reply lacking code or message makes getString throw, so it lands here and
                    // is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure shows a network error toast and leaves the dialog as it is.
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });
    }


    /**
     * Loads stops within the range in mScale around the given point and redraws the map from the
     * reply. A latitude or longitude of exactly 0 is treated as unset and sends nothing. Longitude
     * goes out as Bdjd and latitude as Bdwd; for lat 39.9 and lng 116.4 with the middle range, the
     * request carries Bdjd=116.4, Bdwd=39.9 and Range=5000.
     */
    private void getStationsWithBound(final double lat, final double lng) {
        if (lat == 0 || lng == 0) {
            Log.d(TAG, "getStationsWithBound: 经纬度为空");
            return;
        }
        String url = GlobalParameter.httpxcbUrl + "/api/jxbc/GetBCZDList?";
        HashMap<String, String> params = new HashMap<>();
        params.put("Userid", PreferenceUtils.getUserId());
        params.put("Jgid", PreferenceUtils.getJgid());
        params.put("Bdjd", lng+"");
        params.put("Bdwd", lat+"");
        params.put("Range",mScale+"");
        AsyRequestData.get(url, params, new AsyRequestData.RequestCallback() {
            @Override
            public void processData(String result) {
                try {
                    // The progress dialog closes on any reply that arrives, even if parsing fails
                    // after this point.
                    PromtTools.closeProgressDialog();
                    JSONObject obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    // A missing code, message or data key makes getString throw, skipping the map
                    // update entirely.
                    String data = obj.getString("data");
                    if (code.equals("0")) {
                        Gson gson = new Gson();
                        Log.d(TAG, "processData: 查询结果"+result);
                        // data is a JSON array of stops; this list replaces the previous one that
                        // marker indexes refer to.
                        stationData = gson.fromJson(data, new TypeToken<List<Station4BoundData>>() {
                        }.getType());
                        // The map is cleared before redrawing, so markers from an earlier search
                        // or range are removed. With no stations but an active search result, only
                        // the searched place is drawn; with neither, the map is left empty.
                        if (stationData.size() > 0) {
                            mBaiduMap.clear();
                            if (SearchStationActivity.this.result != null) {
                                mBusStationOverlay.setData(stationData, SearchStationActivity.this.result);
                            } else {
                                mBusStationOverlay.setData(stationData,null);
                            }
                            mBusStationOverlay.addToMap();
                            mBusStationOverlay.zoomToSpan();
                        } else {
                            PromtTools.showToast(getApplicationContext(), "您所查找的地点附近没有找到班车站点，您可以扩大搜索范围再试试");
                            mBaiduMap.clear();
                            if (SearchStationActivity.this.result != null) {
                                mBusStationOverlay.setData(null, SearchStationActivity.this.result);
                                mBusStationOverlay.addToMap();
                                mBusStationOverlay.zoomToSpan();
                            }
                        }
                    } else {
                        // A nonzero code leaves the existing markers in place and shows the
                        // server's message.
                        PromtTools.showToast(getApplicationContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {
                // A transport failure closes the progress dialog so it does not stay open.
                PromtTools.closeProgressDialog();
                PromtTools.showToast(getApplicationContext(), "网络错误");
            }
        });
    }

    /**
     * Overlay whose marker clicks show either the searched place's name or a stop's detail dialog.
     */
    private class MyOverLay extends BusStationBoundOverlay {

        public MyOverLay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // A marker without an index extra reads as -1 and is treated as the searched place;
            // any other value indexes stationData.
            int index = marker.getExtraInfo().getInt("index",-1);
            if (index == -1) {
                if (result!= null) {
                    Button button = new Button(getApplicationContext());
                    button.setBackgroundResource(R.drawable.popup);
                    button.setText(result.getAllPoi().get(0).name);
                    button.setTextColor(Color.BLACK);
                    // The name bubble is anchored at the first POI's location with a y offset of
                    // -47, placing it above the marker.
                    InfoWindow mInfoWindow = new InfoWindow(button, result.getAllPoi().get(0).location, -47);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                // Returning true marks the click as handled even when no search result is held.
                return true;
            }
            final Station4BoundData station = stationData.get(index);
            final DetailInfoDialog dialog = new DetailInfoDialog(SearchStationActivity.this, null).builder()
                    .setCanceledOnTouchOutside(true)
                    .setStop(station.getZDMC())
                    .setStopStation(station.getZDMS())
                    .setHeadImgWithUrl(station.getZPDZ())
                    .addContentItems(station.getJGXLS());
            dialog.setOnBindStationListener(new DetailInfoDialog.OnBindStationListener() {
                @Override
                public void bindStation() {
                    // The bind request carries only the stop id here; bindRequest adds the user
                    // id.
                    HashMap<String,String> params = new HashMap<String, String>();
                    params.put("zdid",station.getZDID());
                    bindRequest(params,station.getZDMC(),dialog);
                }

            },station.getSFBD());
            dialog.setSeeBigImgClick(new DetailInfoDialog.OnSeeBigImgListener() {
                @Override
                public void seeBigimgClick() {
                    ArrayList<String> imgs = new ArrayList<>();
                    // A stop without a photo URL opens the viewer on the bundled default image
                    // instead.
                    if (TextUtils.isEmpty(station.getZPDZ())) {
                        imgs.add("drawable://" + R.drawable.default_icon);
                    }else {
                        imgs.add(station.getZPDZ());
                    }

                    // Opens the image viewer at position 0 of a one-image list.
                    ARouterActivityUtils.startPostImagsShowActivity(imgs,0);
                }
            });
            dialog.show();
            return true;
        }
    }

    private void useLocationOrientationListener() {
        // Created and started here, and stopped in onDestroy.
        myOrientationListener = new MySensorListener(this);
        myOrientationListener.setMyOrientationListener(
                new MySensorListener.OrientationListener() {
                    @Override
                    public void onOrientationChanged(float x) {
                        // Only stored; the heading reaches the map with the next location fix.
                        myCurrentX = x;
                    }
                });
        myOrientationListener.start();
    }

    /**
     * 隐藏软键盘
     * @param et 输入焦点
     */
    private void hideInputMethod(EditText et){

        // Hides the keyboard from the field's window; HIDE_NOT_ALWAYS leaves it open when it was
        // forced open.
        InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //从控件所在的窗口中隐藏
        imm.hideSoftInputFromWindow(et.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * 点击屏幕其他地方收起键盘
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each finger down, a tap outside the focused text field closes the keyboard; the
            // event is still dispatched normally, so the tap reaches its target.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent( ev );
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other actions take the default path: the window first, then the activity's own
        // onTouchEvent.
        return onTouchEvent(ev);
    }

    /**
     * True only when the focused view is an EditText and the touch lies outside its on-screen
     * rectangle; a field at left 40, top 200, 600 wide and 100 high spans x 40 to 640 and y 200 to
     * 300, so a touch at (700, 250) returns true and one at (300, 250) returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            Log.d(TAG, "getLocationOnScreen(): left = " + leftTop[0] + "  top=" + leftTop[1]);
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() < left || event.getX() > right
                    || event.getY() < top || event.getY() > bottom) {
                return true;
            } else {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            }
        }
        // With no focused view, or focus on something other than a text field, the keyboard is
        // left as it is.
        return false;
    }
}
