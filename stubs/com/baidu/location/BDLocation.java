// Stand-in for the Baidu location SDK, which no registry serves (a location fix needs a
// device): only what the app uses. Like the SDK, a failed fix has latitude and longitude
// Double.MIN_VALUE.
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    /**
     * This stub's fixes always have radius 0, unlike the SDK's.
     */
    private final float radius;
    private final String city;

    BDLocation(double latitude, double longitude, float radius, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public String getCity() {
        return city;
    }
}
