package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wellano.chat.carfriend_bf.lib_common.R;

import java.io.File;

/**
 * Universal Image Loader options and cache clearing.
 */
public class ImageUtils {

    /**
     * Shows the given drawable while loading and when the image is missing or fails; cached in
     * memory and on disk.
     */
    public static DisplayImageOptions getImageHolderOption(int drawable) {
        // The same drawable serves as the loading, empty-URI and failure image, so the three
        // states look alike.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable)
                .showImageOnFail(drawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Options for user avatars, with the default head picture.
     */
    public static DisplayImageOptions getDisplayCacheHeadptions() {
        return getImageHolderOption(R.drawable.img_head_thirty);
    }

    /**
     * Clears the loader's memory cache and the images StreamUtil downloaded. The loader's disk
     * cache has its own clearDiskCache().
     */
    public static void clearSmartImageCache(Context context) {
        ImageLoader.getInstance().clearMemoryCache();
        // This is the folder StreamUtil downloads into. listFiles() is null until the first
        // download has created it.
        File[] files = new File(context.getCacheDir(), StreamUtil.CACHE_DIR).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files directly in the folder are deleted, including any ".part" files left
                // by downloads.
                file.delete();
            }
        }
    }
}
