/*
 * Wraps a Baidu LocationClient for single-shot location. The constructor applies the options and
 * registers an inner listener. Each startLoction asks for one fix, and the listener forwards it to
 * a NotifyLocListener set by the caller, or reports failure with a toast. stopLoction stops the
 * client and unregisters the inner listener. isFirstLoc is the state shared between start and the
 * listener.
 */
package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.app.Activity;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 类描述：百度地图定位工具类
 */
public class BaiMApUtils {

    /**
     * Set by each start and cleared by the first failed fix, so failure is reported at most once
     * per start.
     */
    boolean isFirstLoc = true;
    Context mContext;
    /**
     * The client is supplied by the caller, and this class only configures, starts and stops it.
     */
    LocationClient mLocClient;
    private BaiMapLocationListener baiMapLocationListener;
    /**
     * When this is null, results and failures are dropped silently, with no toast either.
     */
    private NotifyLocListener locationListener;
    Activity mActivity;

    /**
     * Options and the listener registration happen once, here. No location is requested until
     * startLoction.
     */
    public BaiMApUtils(Activity activity, LocationClient mLocClient) {
        mActivity =activity;
        this.mLocClient=mLocClient;
        initLocation();
    }

    /**
     * 初始化定位参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        // Battery_Saving mode uses network positioning rather than GPS, even though setOpenGps is
        // set below.
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        baiMapLocationListener = new BaiMapLocationListener();
        mLocClient.registerLocationListener(baiMapLocationListener);
        // bd09ll is Baidu's own latitude/longitude system, so the coordinates passed to
        // updateLocation are in that system.
        option.setCoorType("bd09ll");
        //可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(0);
        //可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        //可选，设置是否使用gps
        option.setOpenGps(true);
        //可选，默认false，设置是否当GPS有效时按照1S1次频率输出GPS结果
        option.setLocationNotify(false);
        //可选，设置是否需要位置语义化结果
        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要周边POI列表
        option.setIsNeedLocationPoiList(true);
        //设置是否在stop的时候不杀死定位进程
        option.setIgnoreKillProcess(false);
        //可选，默认false，设置是否收集CRASH信息，默认收集
        option.SetIgnoreCacheException(false);
        //可选，默认false，设置是否启用模拟GPS
        option.setEnableSimulateGps(false);
        // Options take effect only once applied to the client, so every setter above must come
        // before this line.
        mLocClient.setLocOption(option);

    }

    /**
     * 开启定位
     */
    public void startLoction() {
        if (mLocClient != null) {
            // Resetting the flag before start lets a new start report its own failure again.
            isFirstLoc = true;
            mLocClient.start();
        }
    }

    /**
     * 停止定位
     */
    public void stopLoction() {
        if (mLocClient != null) {
            mLocClient.stop();
            // Registration happens only in the constructor, so after stopLoction a later
            // startLoction on the same instance no longer reaches the inner listener.
            mLocClient.unRegisterLocationListener(baiMapLocationListener);
        }
    }

    /**
     * 定位监听
     */
    public class BaiMapLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            // Each start sets isFirstLoc, so the first invalid latitude after it reaches the failure
            // path. Later ones are dropped silently by the next check.
            if (location == null || (location.getLatitude() == Double.MIN_VALUE&&isFirstLoc) ) {
                isFirstLoc = false;
                if (locationListener != null) {
                    PromtTools.showToast(mActivity,"定位失败,请检查定位权限！");
                    locationListener.updateLocationFaild();

                }
                return;
            }
            // A fix flagged with Double.MIN_VALUE that is not the first failure since start is
            // dropped without any callback.
            if (location.getLatitude() == Double.MIN_VALUE){
               return;
            }
            // A valid fix goes to the caller's listener on every delivery, not only the first.
            if (locationListener != null) {
                locationListener.updateLocation(location);
            }
        }
    }

    /**
     * Must be set before results arrive, since fixes that come in earlier are discarded.
     */
    public void setLocationListener(NotifyLocListener locationListener) {
        this.locationListener = locationListener;
    }

    /**
     * Callers receive either the BDLocation for each valid fix, or a single failure notice per
     * start.
     */
    public interface NotifyLocListener {
        void updateLocation(BDLocation location);

        void updateLocationFaild();
    }
}
