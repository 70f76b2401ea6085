// Stand-in for the client of the AMap location SDK. com.amap.api:location 6.5.1 is served and its
// AMapLocation, AMapLocationClientOption and AMapLocationListener are used as they are, but its
// client needs a device and AMap's location service for a fix, which it can't have here. Only what
// the app uses, in the form the app calls (the constructor of the served 6.5.1 declares "throws
// Exception", which the app's code was not written for). The position comes from the Java system
// property "carfriend.location" = "lat,lng", the setting of the Baidu location stand-in too.
// Without it this is a phone that gets no fix: listeners receive a location with error code
// ERROR_CODE_FAILURE_LOCATION. Each startLocation() delivers one result to the listeners on the
// main thread, which is what the app asks for (setOnceLocation(true)).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final String LOCATION_PROPERTY = "carfriend.location";

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // every option the app sets asks for one fix per start, which is all this client gives
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location = locate();
                for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        String[] parts = System.getProperty(LOCATION_PROPERTY, "").trim().split(",");
        if (parts.length >= 2) {
            try {
                // The coordinates are used as given, with no accuracy or address; the real client
                // reports GCJ-02 coordinates and fills both.
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
                return location;
            } catch (NumberFormatException e) {
                // not a position: no fix
            }
        }
        location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        location.setErrorInfo("定位失败");
        return location;
    }
}
