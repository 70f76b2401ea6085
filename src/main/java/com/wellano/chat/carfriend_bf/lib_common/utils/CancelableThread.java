package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.os.Handler;

/**
 * Runs doWork on a background thread; start() may be called again after the work ended or was
 * stopped. stop() interrupts the running work.
 */
public abstract class CancelableThread {

    private final Context context;
    private final Object params;
    private final Handler handler;
    private Thread thread;

    public CancelableThread(Context context, Object params, Handler handler) {
        this.context = context;
        this.params = params;
        this.handler = handler;
    }

    protected abstract void doWork(Context context, Object params, Handler handler);

    public void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doWork(context, params, handler);
            }
        });
        thread.start();
    }

    public void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
