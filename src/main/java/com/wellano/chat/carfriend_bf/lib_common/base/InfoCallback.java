/*
 * Generic result callback: onSuccess receives typed data, and onError receives an integer code and
 * a message.
 */
package com.wellano.chat.carfriend_bf.lib_common.base;

import android.support.annotation.Keep;

@Keep
public interface InfoCallback<T> {

    void onSuccess(T data);

    void onError(int code, String msg);
}
