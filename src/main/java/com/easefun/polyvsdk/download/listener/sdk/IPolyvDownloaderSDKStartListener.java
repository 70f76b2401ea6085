/*
 * No-argument start callback, annotated to be called on the main thread.
 */
package com.easefun.polyvsdk.download.listener.sdk;

import android.support.annotation.MainThread;

public interface IPolyvDownloaderSDKStartListener {

    /**
     * 开始
     */
    @MainThread
    public void onStart();

}
