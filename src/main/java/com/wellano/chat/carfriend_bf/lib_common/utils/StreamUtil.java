package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images downloaded by URL and kept in the app's cache folder (CACHE_DIR), named like the URL's
 * file name.
 */
public class StreamUtil {

    /**
     * The name is package-visible because ImageUtils clears this folder.
     */
    static final String CACHE_DIR = "web_image_cache";

    /**
     * The cached image of this URL, null when it has not been downloaded.
     */
    public static Bitmap getBitmapFromUrl(String url, Context context) {
        File file = cacheFile(url, context);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Downloads the image of this URL into the cache; blocks, so call it off the main thread.
     */
    public static boolean downloadBitmap(String url, Context context) {
        File file = cacheFile(url, context);
        // The cache folder is created on the first download; when it already exists, mkdirs() just
        // returns false.
        file.getParentFile().mkdirs();
        return download(url, file);
    }

    /**
     * Writes the body of a GET of url to file; false when the request fails.
     */
    static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        // The body is written to a ".part" file and renamed at the end, so getBitmapFromUrl never
        // decodes a half-written image.
        File part = new File(file.getPath() + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, redirects included, returns false without writing
            // anything.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return part.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy leaves no ".part" file behind.
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static File cacheFile(String url, Context context) {
        // Only the last path segment names the file, so two URLs ending in the same name share one
        // cache entry.
        return new File(new File(context.getCacheDir(), CACHE_DIR), UrlUtils.getImgNameFromUrl(url));
    }
}
