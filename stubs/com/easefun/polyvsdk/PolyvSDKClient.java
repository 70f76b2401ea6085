// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app and the SDK files it carries use. The SDK's client keeps its settings, among them the
// folder of downloaded videos, which the app sets through setDownloadDir. This app never sets
// one, so there is none: getDownloadDir() answers null, as the SDK does then, and so does the
// folder of a video's extra resources (cover, subtitles), which lies inside it.
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvSDKClient {
    private static final PolyvSDKClient INSTANCE = new PolyvSDKClient();

    private PolyvSDKClient() {
    }

    public static PolyvSDKClient getInstance() {
        return INSTANCE;
    }

    /** No folder: the app never sets one. */
    public File getDownloadDir() {
        return null;
    }

    /** The folder of a downloaded video's extra resources: downloadDir/vid, or null. */
    public File getVideoDownloadExtraResourceDir(String vid) {
        File downloadDir = getDownloadDir();
        return downloadDir == null ? null : new File(downloadDir, vid);
    }
}
