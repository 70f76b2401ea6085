// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. Why a download failed; the stand-in downloads nothing, so
// none is ever made, and the files only pass it on.
package com.easefun.polyvsdk;

public class PolyvDownloaderErrorReason {
}
