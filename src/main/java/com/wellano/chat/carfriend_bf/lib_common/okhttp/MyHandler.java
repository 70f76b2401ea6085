package com.wellano.chat.carfriend_bf.lib_common.okhttp;

import android.os.Handler;
import android.os.Looper;

/**
 * Receives CookieHttp's results on the main thread: what 1 = body text, what 2 = failure text.
 * Subclasses handle them in handleMessage.
 */
public class MyHandler extends Handler {
    public MyHandler() {
        // Main looper, so handleMessage may touch views whichever thread sent the message.
        super(Looper.getMainLooper());
    }
}
