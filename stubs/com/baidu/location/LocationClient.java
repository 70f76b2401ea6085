// Stand-in for the Baidu location SDK, which no registry serves (a location fix needs a
// device): only what the app uses. The position comes from the Java system property
// "carfriend.location" = "lat,lng" or "lat,lng,city" (bd09ll, as the app asks for). Without it
// this is a phone that gets no fix: listeners receive the SDK's failed location (latitude
// Double.MIN_VALUE). start() delivers a result to the registered listeners on the main thread,
// and again every scan span (LocationClientOption.setScanSpan, 1000 ms or more) until stop(), as
// the SDK does; a shorter span means one result.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String LOCATION_PROPERTY = "carfriend.location";

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        mainHandler.removeCallbacks(deliver);
        mainHandler.post(deliver);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    private static BDLocation locate() {
        String setting = System.getProperty(LOCATION_PROPERTY, "").trim();
        String[] parts = setting.split(",", 3);
        if (parts.length >= 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lng = Double.parseDouble(parts[1].trim());
                // The city comes from the setting whatever the option asks; the SDK gives it only
                // when an address is requested.
                String city = parts.length == 3 ? parts[2].trim() : null;
                return new BDLocation(lat, lng, 0f, city);
            } catch (NumberFormatException e) {
                // not a position: no fix
            }
        }
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, null);
    }
}
