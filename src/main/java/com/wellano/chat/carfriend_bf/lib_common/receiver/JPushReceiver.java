/*
 * Receives broadcasts and only writes one error-level log line for each intent delivered. Neither
 * the context nor the intent's contents are read.
 */
package com.wellano.chat.carfriend_bf.lib_common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushReceiver extends BroadcastReceiver {
    static final String TAG = "jpush";
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("loge" ,"onReceive: 消息接收");
    }
}
