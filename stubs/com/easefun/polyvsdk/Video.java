// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the app uses. The SDK loads a video's description (cover image, lengths, qualities) from the
// Polyv CDN, a server that can't be had here: every load ends as a failed one does in the SDK,
// with onloaded(null) on the main thread, so no Video is ever made.
package com.easefun.polyvsdk;

import android.os.Handler;
import android.os.Looper;

public class Video {
    private String firstImage;

    private Video() {
    }

    public interface OnVideoLoaded {
        void onloaded(Video video);
    }

    public static void loadVideo(String vid, final OnVideoLoaded onVideoLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onVideoLoaded.onloaded(null);
            }
        });
    }

    /** The address of the video's cover image. */
    public String getFirstImage() {
        return firstImage;
    }
}
