/*
 * Starts the one-time rewrite of downloaded playlist files on a background thread, once the
 * context, the download directory and the stored done-flag allow it.
 */
package com.easefun.polyvsdk.util;

import android.content.Context;

import com.easefun.polyvsdk.PolyvSDKClient;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 启动单线程下载文件改革
 */
public class PolyvDownloaderFileReform {
    static final Object lock = new Object();
    /**
     * Keeps requests in order on one thread; the runnable checks the flag again under lock.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static void reform(Context context) {
        if (context == null) {
            return;
        }
        File downloadDir = PolyvSDKClient.getInstance().getDownloadDir();
        if (downloadDir == null) {
            return;
        }
        if (PolyvSharedPreferences.getDownloadReform(context)) {
            return;
        }

        executorService.execute(new PolyvDownloaderFileReformRunnable(context));
    }

}
