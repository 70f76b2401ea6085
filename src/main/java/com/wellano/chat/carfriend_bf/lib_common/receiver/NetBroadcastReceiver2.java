package com.wellano.chat.carfriend_bf.lib_common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.wellano.chat.carfriend_bf.lib_common.base.StatedFragment;
import com.wellano.chat.carfriend_bf.lib_common.utils.NetUtil;

/**
 * Reports network changes to the fragment held in StatedFragment.evevt. Registered once for the
 * whole app with the application context.
 */
public class NetBroadcastReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        NetEvevt2 evevt = StatedFragment.evevt;
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && evevt != null) {
            evevt.onNetChange2(NetUtil.getNetWorkState(context));
        }
    }

    /**
     * netMobile: 1 wifi, 0 mobile, -1 no network.
     */
    public interface NetEvevt2 {
        void onNetChange2(int netMobile);
    }
}
