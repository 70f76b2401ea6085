package com.wellano.chat.carfriend_bf.lib_common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;

/**
 * Reports network changes to the activity that registered it (the base activities register it
 * in code, since a manifest receiver gets no CONNECTIVITY_ACTION from API 24 on).
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private NetEvevt evevt;

    public NetBroadcastReceiver(NetEvevt evevt) {
        this.evevt = evevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration is the current state, not a change.
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && evevt != null) {
            evevt.onNetChange(NetUtil.getNetWorkState(context));
        }
    }

    /**
     * netMobile: 1 wifi, 0 mobile, -1 no network.
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }
}
