/*
 * Callback annotated for the main thread, reporting an end through separate success and failure
 * methods.
 */
package com.easefun.polyvsdk.download.listener.sdk;

import android.support.annotation.MainThread;

public interface IPolyvDownloaderSDKEndListener {

    /**
     * 成功
     */
    @MainThread
    public void onSuccess();

    /**
     * 失败
     */
    @MainThread
    public void onFail();

}
