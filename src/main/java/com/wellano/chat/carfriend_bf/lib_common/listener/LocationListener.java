/*
 * Receives AMap location callbacks and keeps the latest AMapLocation for getLocation. Each
 * callback closes the PromtTools progress dialog and, if a NotifyLocListener is set, reports the
 * result to it: updateLocation on error code 0 and updateLocationFaild on any other code.
 * initLocationOptions builds client options for a single high-accuracy fix without active Wi-Fi
 * scanning.
 */
package com.wellano.chat.carfriend_bf.lib_common.listener;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.wellano.chat.carfriend_bf.lib_common.utils.PromtTools;

public class LocationListener implements AMapLocationListener {
    private AMapLocation aMapLocation;
    private NotifyLocListener locationListener;

    @Override
    public void onLocationChanged(AMapLocation amLocation) {
        // Stored before the null and error checks, so getLocation can return null or a failed fix.
        this.aMapLocation = amLocation;
        PromtTools.closeProgressDialog();
        // A null location closes the dialog but notifies no listener.
        if (null != amLocation) {
            if (amLocation.getErrorCode() == 0) {
                if (locationListener != null)
                    locationListener.updateLocation(amLocation);
                Log.e("location", "------11111-----------" + amLocation.getLatitude() + ", " + amLocation.getLongitude() + "," + amLocation.getDistrict() + "," + amLocation.getStreet() + "," + amLocation.getStreetNum() + "," + amLocation.getAoiName() + "," + amLocation.getAccuracy());
            } else if (locationListener != null)
                locationListener.updateLocationFaild();
        }
    }

    public AMapLocation getLocation() {
        return aMapLocation;
    }

    public void setLocationListener(NotifyLocListener locationListener) {
        this.locationListener = locationListener;
    }

    /***
     * 获取位置参数
     */
    public AMapLocationClientOption initLocationOptions() {
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setWifiActiveScan(false);
        // Single fix: the client delivers one result instead of repeated updates.
        mLocationOption.setOnceLocation(true);
        return mLocationOption;
    }

    public interface NotifyLocListener {
        void updateLocation(AMapLocation amapLocation);

        void updateLocationFaild();
    }
}
