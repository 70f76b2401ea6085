/*
 * Declares application lifecycle callbacks: creation, termination, low memory and trim-memory
 * level.
 */
package com.wellano.chat.carfriend_bf.lib_common.base;

import android.support.annotation.Keep;

@Keep
public interface IApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
