/*
 * Splits a file of known length into equal byte ranges and downloads each range on its own thread
 * with an HTTP Range request. Each thread writes straight into its own offset of one shared file.
 * The threads share a byte counter for the progress notification, a count of threads still running
 * and a failure flag. The last thread to end calls finish, which deletes the file unless every
 * byte arrived, then sends MSG_FINISHED to DownloadService's handler.
 */
package com.wellano.chat.carfriend_bf.module_main.update.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.wellano.chat.carfriend_bf.module_main.R;
import com.wellano.chat.carfriend_bf.module_main.update.download.entity.FileInfo;
import com.wellano.chat.carfriend_bf.module_main.update.download.service.DownloadService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads a file (with its length known, see DownloadService) in parts, one thread per part,
 * each asking the server for its byte range and writing it at its place in the file. The
 * notification bar shows the progress. When all parts are in, or one failed (then the file is
 * deleted), DownloadService's handler gets MSG_FINISHED.
 */
public class DownloadTask {
    private static final String CHANNEL_ID = "download";
    /**
     * One fixed id, so every progress update replaces the same notification and finish can cancel
     * it.
     */
    private static final int NOTIFICATION_ID = 0x0d0;

    private Context mContext;
    private FileInfo mFileInfo;
    private int mThreadCount;
    private File mFile;
    /**
     * Bytes written by all threads together; finish compares it with the file length.
     */
    private final AtomicLong mFinished = new AtomicLong();
    /**
     * Threads not yet ended; the one that brings it to zero runs finish, so finish runs once per
     * download.
     */
    private final AtomicInteger mRunning = new AtomicInteger();
    /**
     * Set by any thread on error; the other threads stop reading at their next chunk.
     */
    private volatile boolean mFailed;
    /**
     * Last percentage shown; it starts at -1 so the first showProgress(0) is drawn.
     */
    private int mShownPercent = -1;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mNotification;

    public DownloadTask(Context context, FileInfo fileInfo, int threadCount) {
        mContext = context.getApplicationContext();
        mFileInfo = fileInfo;
        // A zero or negative count falls back to one thread.
        mThreadCount = Math.max(1, threadCount);
        mFile = new File(DownloadService.DOWNLOAD_PATH, fileInfo.getFileName());
    }

    public void download() {
        showProgress(0);
        long length = mFileInfo.getLength();
        // Example: length 10 with 3 threads gives part 3 and the ranges 0-2, 3-5 and 6-9; the last
        // range takes the remainder.
        long part = length / mThreadCount;
        // Set before any thread starts, so a thread that ends early cannot bring the count to zero
        // while others are still being created.
        mRunning.set(mThreadCount);
        for (int i = 0; i < mThreadCount; i++) {
            long start = i * part;
            long end = i == mThreadCount - 1 ? length - 1 : start + part - 1;
            new DownloadThread(start, end).start();
        }
    }

    private class DownloadThread extends Thread {
        private final long start;
        private final long end;

        DownloadThread(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void run() {
            HttpURLConnection connection = null;
            RandomAccessFile raf = null;
            try {
                connection = (HttpURLConnection) new URL(mFileInfo.getUrl()).openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
                // Only 206 Partial Content is accepted; a server that ignores Range and answers
                // 200 with the whole file fails the download.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("no part " + start + "-" + end + ": " + connection.getResponseCode());
                }
                // Each thread opens its own handle on the same file and seeks to its range start,
                // so the ranges written by different threads do not overlap.
                raf = new RandomAccessFile(mFile, "rw");
                raf.seek(start);
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                int n;
                while (!mFailed && (n = in.read(buffer)) != -1) {
                    raf.write(buffer, 0, n);
                    // Percent of the shared total, e.g. 2500 of 10000 bytes gives 25; multiplying
                    // before dividing keeps the integer result exact.
                    showProgress((int) (mFinished.addAndGet(n) * 100 / mFileInfo.getLength()));
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                mFailed = true;
            } finally {
                try {
                    if (raf != null) {
                        raf.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
                // Runs on success and on failure alike, after this thread's file handle is closed.
                if (mRunning.decrementAndGet() == 0) {
                    finish();
                }
            }
        }
    }

    private void finish() {
        // A failed thread, or a byte count short of the length, removes the partial file, so the
        // handler finds either a whole file or none.
        if (mFailed || mFinished.get() != mFileInfo.getLength()) {
            mFile.delete();
        }
        mNotificationManager.cancel(NOTIFICATION_ID);
        DownloadService.getHandler().sendEmptyMessage(DownloadService.MSG_FINISHED);
    }

    /**
     * Synchronized because all download threads report here; an unchanged percentage is skipped,
     * so the notification is rebuilt once per percent rather than once per chunk.
     */
    private synchronized void showProgress(int percent) {
        if (percent == mShownPercent) {
            return;
        }
        mShownPercent = percent;
        if (mNotification == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Android 8 and later need the channel before posting; creating an existing channel id
            // again does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载",
                        NotificationManager.IMPORTANCE_LOW));
            }
            // Built once and reused; ongoing so the user cannot swipe it away during the download,
            // and it alerts only on its first post.
            mNotification = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("正在下载" + mFileInfo.getFileName())
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
        }
        mNotification.setProgress(100, percent, false).setContentText(percent + "%");
        mNotificationManager.notify(NOTIFICATION_ID, mNotification.build());
    }
}
