// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. The older name of the download progress listener.
package com.easefun.polyvsdk;

import com.easefun.polyvsdk.download.listener.IPolyvDownloaderProgressListener;

public interface PolyvDownloadProgressListener extends IPolyvDownloaderProgressListener {
}
