// Stand-in for the Polyv video SDK (com.easefun.polyvsdk), which no registry serves: only what
// the SDK files the app carries use. Helpers for error texts and small text files.
package com.easefun.polyvsdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PolyvSDKUtil {
    private PolyvSDKUtil() {
    }

    /** The throwable and its stack frames, at most maxLines of them (all when negative). */
    public static String getExceptionFullMessage(Throwable e, int maxLines) {
        StringBuilder builder = new StringBuilder(String.valueOf(e));
        StackTraceElement[] frames = e.getStackTrace();
        int count = maxLines < 0 ? frames.length : Math.min(maxLines, frames.length);
        for (int i = 0; i < count; i++) {
            builder.append("\n\tat ").append(frames[i]);
        }
        return builder.toString();
    }

    public static String getExceptionFullMessage(Throwable e) {
        return getExceptionFullMessage(e, -1);
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String getFile2String(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Writes the text (UTF-8) over the file; false when it can't be written. */
    public static boolean writeFile(File file, String content) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing more to do with a stream that is done
            }
        }
    }
}
