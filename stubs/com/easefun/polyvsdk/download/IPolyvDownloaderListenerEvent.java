// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use.
// The listener setters of a downloader.
package com.easefun.polyvsdk.download;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderBeforeStartListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStartListener;
import com.easefun.polyvsdk.download.listener.IPolyvDownloaderStopListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKBeforeStartListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKEndListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKStartListener;
import com.easefun.polyvsdk.download.listener.sdk.IPolyvDownloaderSDKStopListener;

public interface IPolyvDownloaderListenerEvent {
    void setPolyvDownloadProressListener(PolyvDownloadProgressListener progressListener);

    void setPolyvDownloadProressListener(IPolyvDownloaderProgressListener progressListener);

    void setPolyvDownloadBeforeStartListener(IPolyvDownloaderBeforeStartListener beforeStartListener);

    void setPolyvDownloadStartListener(IPolyvDownloaderStartListener startListener);

    void setPolyvDownloadStopListener(IPolyvDownloaderStopListener stopListener);

    void setPolyvDownloadSDKBeforeStartListener(IPolyvDownloaderSDKBeforeStartListener sdkBeforeStartListener);

    void setPolyvDownloadSDKStartListener(IPolyvDownloaderSDKStartListener sdkStartListener);

    void setPolyvDownloadSDKStopListener(IPolyvDownloaderSDKStopListener sdkStopListener);

    void setPolyvDownloadSDKEndListener(IPolyvDownloaderSDKEndListener sdkEndListener);
}
