// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. Storage helper: makes folders.
package com.easefun.polyvsdk;

import java.io.File;

public class PolyvDevMountInfo {
    private static final PolyvDevMountInfo INSTANCE = new PolyvDevMountInfo();

    private PolyvDevMountInfo() {
    }

    public static PolyvDevMountInfo getInstance() {
        return INSTANCE;
    }

    /** True when the folder exists afterwards; false for no folder (null) or one that can't be made. */
    public boolean mkdirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }
}
