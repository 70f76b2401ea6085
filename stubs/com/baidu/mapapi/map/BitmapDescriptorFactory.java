// Stand-in for the Baidu map SDK, which no registry serves: only what the app uses.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** An image of the app's assets, drawn at the screen's density (the file is taken as xhdpi). */
    public static BitmapDescriptor fromAssetWithDpi(String assetName) {
        return new BitmapDescriptor(assetName);
    }
}
