/*
 * No-argument stop callback, annotated to be called on the main thread.
 */
package com.easefun.polyvsdk.download.listener.sdk;

import android.support.annotation.MainThread;

public interface IPolyvDownloaderSDKStopListener {

    /**
     * 停止
     */
    @MainThread
    public void onStop();

}
