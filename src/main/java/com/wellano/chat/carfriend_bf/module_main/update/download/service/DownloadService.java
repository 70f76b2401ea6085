package com.wellano.chat.carfriend_bf.module_main.update.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.wellano.chat.carfriend_bf.lib_common.utils.PreferenceUtils;

import com.wellano.chat.carfriend_bf.module_main.update.download.entity.FileInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Prepares a download (action "start", extra "fileInfo"): asks the server for the file's length,
 * checks the free space and clears an old copy, then hands the file to the handler set with
 * setHandler, which runs the DownloadTask. Messages to the handler: MSG_INIT (obj: the FileInfo
 * with its length), MSG_FINISHED (sent by the task: the file in DOWNLOAD_PATH is whole, or gone
 * when the download failed), MSG_NO_SPACE. When the download can't start, the "isDownloading"
 * setting is cleared so that the user can try again.
 */
public class DownloadService extends Service {
    /**
     * Computed once, when the class loads.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/beifang/download/";
    public static final String ACTION_START = "start";
    public static final int MSG_INIT = 10;
    public static final int MSG_FINISHED = 40;
    public static final int MSG_NO_SPACE = 50;

    /**
     * Must be set before a start: init and DownloadTask send to it without a null check.
     */
    private static Handler handler;

    public static void setHandler(Handler h) {
        handler = h;
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && ACTION_START.equals(intent.getAction())) {
            final FileInfo fileInfo = (FileInfo) intent.getSerializableExtra("fileInfo");
            // The network request runs off the main thread. stopSelf(startId) stops the service
            // only if no later start has come in.
            new Thread() {
                @Override
                public void run() {
                    init(fileInfo);
                    stopSelf(startId);
                }
            }.start();
        }
        // A killed service is not restarted with the intent.
        return START_NOT_STICKY;
    }

    private void init(FileInfo fileInfo) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileInfo.getUrl()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            long length = -1;
            // Only a 200 answer gives the length. getContentLength() is -1 when the server sends
            // none.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                length = connection.getContentLength();
            }
            // An unknown or zero length cannot be split into parts, so the download does not
            // start.
            if (length <= 0) {
                failed();
                return;
            }
            File dir = new File(DOWNLOAD_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The whole file must fit before any byte is fetched. This case sends MSG_NO_SPACE
            // instead of the failure toast.
            if (dir.getUsableSpace() < length) {
                PreferenceUtils.setBoolean("isDownloading", false);
                handler.sendEmptyMessage(MSG_NO_SPACE);
                return;
            }
            // A "rw" file is not truncated, so without this an older, longer copy would keep its
            // trailing bytes.
            new File(dir, fileInfo.getFileName()).delete();
            fileInfo.setLength(length);
            handler.obtainMessage(MSG_INIT, fileInfo).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            failed();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Runs on the worker thread, so the toast is posted to the main looper.
     */
    private void failed() {
        PreferenceUtils.setBoolean("isDownloading", false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), "下载失败，请重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
