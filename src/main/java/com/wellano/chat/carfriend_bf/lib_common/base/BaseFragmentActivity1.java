package com.wellano.chat.carfriend_bf.lib_common.base;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.wellano.chat.carfriend_bf.lib_common.receiver.NetBroadcastReceiver;

/**
 * Base of screens that set their own content and need to know when the network comes back:
 * connectTheNet runs on each change to a connected state.
 */
public class BaseFragmentActivity1 extends FragmentActivity implements NetBroadcastReceiver.NetEvevt {

    /**
     * Registered in onCreate and unregistered in onDestroy; the two must stay paired, or the
     * receiver outlives the activity or unregisterReceiver throws.
     */
    private NetBroadcastReceiver netBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        netBroadcastReceiver = new NetBroadcastReceiver(this);
        registerReceiver(netBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onNetChange(int netMobile) {
        // 1 wifi and 0 mobile count as connected.
        if (netMobile != -1) {
            // Runs on every change that leaves the device connected, including a switch between
            // wifi and mobile, not only after a loss.
            connectTheNet();
        }
    }

    /**
     * Called when the network is connected again.
     */
    public void connectTheNet() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netBroadcastReceiver);
    }
}
