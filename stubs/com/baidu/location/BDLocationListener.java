// Stand-in for the Baidu location SDK, which no registry serves (a location fix needs a
// device): only what the app uses.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
