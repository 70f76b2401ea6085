/*
 * Broadcast receiver whose onReceive compares the incoming intent's action with "update.vhomedata"
 * and does nothing else with the result.
 */
package com.wellano.chat.carfriend_bf.module_videoline.recivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 更新首页广播
 */

public class VUpdateHomeReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction().equals("update.vhomedata");
    }
}
