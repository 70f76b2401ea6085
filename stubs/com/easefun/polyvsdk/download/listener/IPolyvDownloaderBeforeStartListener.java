// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use.
// Asked before a download starts; false stops it.
package com.easefun.polyvsdk.download.listener;

public interface IPolyvDownloaderBeforeStartListener {
    boolean onBeforeStart();
}
