package com.wellano.chat.carfriend_bf.lib_common.utils;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {

    /**
     * Size of a file or of a folder with everything in it, in unit 1 B, 2 KB, 3 MB or 4 GB, to
     * two decimals; 0 when the path does not exist.
     */
    public static double getFileOrFilesSize(String path, int unit) {
        long size = getSize(new File(path));
        double value;
        switch (unit) {
            case 2:
                value = size / 1024d;
                break;
            case 3:
                value = size / (1024d * 1024);
                break;
            case 4:
                value = size / (1024d * 1024 * 1024);
                break;
            default:
                value = size;
                break;
        }
        // BigDecimal rounds half up to two places. For example, 1536 bytes in unit 2 is 1.5 KB,
        // and 1,234,567 bytes in unit 3 is 1.1773... MB, which becomes 1.18.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        // A path that does not exist is not a directory, and its length() is 0, so a missing path
        // adds nothing.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles() is null when the folder cannot be read, so such a folder counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
