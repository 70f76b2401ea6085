/*
 * Relays download lifecycle events from a downloader subclass to two sets of optional listeners:
 * SDK-side ones and user-side ones. Each stage has its own pair: before-start, start, stop and
 * end/progress. Subclasses call the protected call* methods from the download thread. Every
 * notification except before-start is posted to a Handler bound to the main looper, so listeners
 * run on the UI thread in posting order. The isDownloading flag is shared state that subclasses
 * set through setDownloading, and the success and fail paths reset it.
 */
package com.easefun.polyvsdk.download;

import android.os.Handler;
import android.os.Looper;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderBeforeStartListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStopListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKBeforeStartListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKEndListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKStartListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKStopListener;
import com.easefun.polyvsdk.log.PolyvLogFile;

import java.util.List;

/**
 * Abstract so that a concrete downloader supplies the actual transfer logic and drives these
 * callbacks at the right moments.
 */
public abstract class PolyvDownloaderListenerEvent implements IPolyvDownloaderListenerEvent {
    // <editor-fold defaultstate="collapsed" desc="变量">
    private IPolyvDownloaderProgressListener progressListener = null;
    private IPolyvDownloaderBeforeStartListener beforeStartListener = null;
    private IPolyvDownloaderStartListener startListener = null;
    private IPolyvDownloaderStopListener stopListener = null;

    private IPolyvDownloaderSDKBeforeStartListener sdkBeforeStartListener = null;
    private IPolyvDownloaderSDKStartListener sdkStartListener = null;
    private IPolyvDownloaderSDKStopListener sdkStopListener = null;
    private IPolyvDownloaderSDKEndListener sdkEndListener = null;

    private boolean isDownloading = false;
    /**
     * Bound to the main looper, so each posted Runnable runs on the UI thread in the order posted,
     * whatever thread triggered the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="设置监听器">
    @Override
    public void setPolyvDownloadProressListener(PolyvDownloadProgressListener progressListener) {
        // Both overloads write the same field, so whichever setter is called last replaces the
        // earlier progress listener.
        this.progressListener = progressListener;
    }

    @Override
    public void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void setPolyvDownloadBeforeStartListener(IPolyvDownloaderBeforeStartListener beforeStartListener) {
        this.beforeStartListener = beforeStartListener;
    }

    @Override
    public void setPolyvDownloadStartListener(IPolyvDownloaderStartListener startListener) {
        this.startListener = startListener;
    }

    @Override
    public void setPolyvDownloadStopListener(IPolyvDownloaderStopListener stopListener) {
        this.stopListener = stopListener;
    }

    @Override
    public void setPolyvDownloadSDKBeforeStartListener(IPolyvDownloaderSDKBeforeStartListener sdkBeforeStartListener) {
        this.sdkBeforeStartListener = sdkBeforeStartListener;
    }

    @Override
    public void setPolyvDownloadSDKStartListener(IPolyvDownloaderSDKStartListener sdkStartListener) {
        this.sdkStartListener = sdkStartListener;
    }

    @Override
    public void setPolyvDownloadSDKStopListener(IPolyvDownloaderSDKStopListener sdkStopListener) {
        this.sdkStopListener = sdkStopListener;
    }

    @Override
    public void setPolyvDownloadSDKEndListener(IPolyvDownloaderSDKEndListener sdkEndListener) {
        this.sdkEndListener = sdkEndListener;
    }

    /**
     * Only the success and fail callbacks reset this flag to false; setting it to true is left to
     * the subclass.
     */
    protected void setDownloading(boolean isDownloading) {
        this.isDownloading = isDownloading;
    }

    protected boolean getDownloading() {
        return isDownloading;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="回调监听器">
    protected void callProgressListenerDownload(final long current, final long total) {
        // The outer check skips posting when no listener exists; the inner check inside run()
        // covers a listener cleared by clearListener or a null setter between post and execution.
        if (progressListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调下载进度监听器
                    if (progressListener != null) {
                        progressListener.onDownload(current, total);
                    }
                }
            });
        }
    }

    protected void callProgressListenerSuccess() {
        // The flag drops before any listener runs, so a main-thread callback that queries
        // getDownloading already sees the download as finished.
        isDownloading = false;
        // The SDK end callback is posted before the user success callback, and the handler runs
        // them in that order.
        callSDKEndListenerSuccess();

        if (progressListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调下载进度监听器
                    if (progressListener != null) {
                        progressListener.onDownloadSuccess();
                    }
                }
            });
        }
    }

    protected void callProgressListenerFail(PolyvDownloaderErrorReason reason, String pregroup, String errorMsg) {
        // Convenience overload that passes null for both log filter lists.
        callProgressListenerFail(reason, pregroup, errorMsg, null);
    }

    protected void callProgressListenerFail(PolyvDownloaderErrorReason reason, String pregroup, String errorMsg, List<String> filterArr) {
        callProgressListenerFail(reason, pregroup, errorMsg, filterArr, null);
    }

    protected void callProgressListenerFail(final PolyvDownloaderErrorReason errorReason, String pregroup, String errorMsg, List<String> filterArr, List<String> filterExclusionArr) {
        // Same ordering as the success path: reset the flag, then post the SDK end (fail)
        // callback, then the user fail callback.
        isDownloading = false;
        callSDKEndListenerFail();

        if (progressListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调下载进度监听器
                    if (progressListener != null) {
                        progressListener.onDownloadFail(errorReason);
                    }
                }
            });
        }

        // 抽取系统日志到日志文件
        PolyvLogFile.extractLogcat2File(pregroup, errorMsg, filterArr, filterExclusionArr);
    }

    /**
     * Unlike the other callbacks, this one runs synchronously on the caller's thread, because its
     * boolean decides whether the download may start.
     */
    protected boolean callBeforeStartListener() {
        boolean result = callSDKBeforeStartListener();
        // 无论SDK回调结果如何，都回调用户的监听器
        if (beforeStartListener != null) {
            // The user listener is called first in the expression, so it always runs even when the
            // SDK returned false. For example, SDK false and user true gives false; SDK true and
            // user true gives true.
            result = beforeStartListener.onBeforeStart() && result;
        }
        return result;
    }

    protected void callStartListener() {
        // The SDK start callback is queued ahead of the user start callback on the main thread.
        callSDKStartListener();

        if (startListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调开始下载监听器
                    if (startListener != null) {
                        startListener.onStart();
                    }
                }
            });
        }
    }

    protected void callStopListener() {
        // The SDK stop callback is queued ahead of the user stop callback on the main thread.
        callSDKStopListener();

        if (stopListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调手动停止监听器
                    if (stopListener != null) {
                        stopListener.onStop();
                    }
                }
            });
        }
    }

    /**
     * SDK配置开始下载前，的回调
     */
    private boolean callSDKBeforeStartListener() {
        // Defaults to true, so with no SDK listener set the start is allowed unless the user
        // listener vetoes it.
        boolean result = true;
        if (sdkBeforeStartListener != null) {
            result = sdkBeforeStartListener.onBeforeStart();
        }
        return result;
    }

    /**
     * SDK配置开始下载的回调
     */
    private void callSDKStartListener() {

        // Posted asynchronously, so the caller continues without waiting for onStart to run.
        if (sdkStartListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调开始下载监听器
                    if (sdkStartListener != null) {
                        sdkStartListener.onStart();
                    }
                }
            });
        }
    }

    /**
     * SDK配置手动停止下载的回调
     */
    private void callSDKStopListener() {
        if (sdkStopListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调手动停止监听器
                    if (sdkStopListener != null) {
                        sdkStopListener.onStop();
                    }
                }
            });
        }
    }

    /**
     * SDK配置下载完成的回调（成功）
     */
    private void callSDKEndListenerSuccess() {
        if (sdkEndListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Re-checked inside run() because clearListener can null this field after the
                    // Runnable was queued.
                    if (sdkEndListener != null) {
                        sdkEndListener.onSuccess();
                    }
                }
            });
        }
    }

    /**
     * SDK配置下载完成的回调（失败）
     */
    private void callSDKEndListenerFail() {
        if (sdkEndListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 回调下载结束监听器
                    if (sdkEndListener != null) {
                        sdkEndListener.onFail();
                    }
                }
            });
        }
    }

    /**
     * Clears only the progress and SDK end listeners; the before-start, start and stop listeners
     * on both sides remain set. Runnables already queued for the cleared listeners see null and do
     * nothing.
     */
    protected void clearListener() {
        progressListener = null;
        sdkEndListener = null;
    }
    //</editor-fold>
}
