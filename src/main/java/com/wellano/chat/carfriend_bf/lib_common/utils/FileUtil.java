package com.wellano.chat.carfriend_bf.lib_common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Face photos for the sign-in check: they live in one folder (cacheDir/PlayCamera), the stored
 * face as <xybh>.jpg and the new camera shot as VERIFY_NAME.
 */
public class FileUtil {

    /**
     * File name of the photo taken for face verification.
     */
    public static final String VERIFY_NAME = "verify.jpg";

    /**
     * The file at path as Base64 text, "" when it cannot be read.
     */
    public static String bitmapToBase64(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int len = in.read(bytes, read, bytes.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            in.close();
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decodes a Base64 image; null when it is not one.
     */
    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Downloads the student's face picture to dir/<xybh>.jpg on a background thread.
     */
    public static void saveNetPic(final String url, String dir) {
        final File file = new File(dir, PreferenceUtils.getXybh() + ".jpg");
        file.getParentFile().mkdirs();
        new Thread(new Runnable() {
            @Override
            public void run() {
                StreamUtil.download(url, file);
            }
        }).start();
    }
}
