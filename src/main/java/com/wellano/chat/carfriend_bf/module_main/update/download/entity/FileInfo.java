package com.wellano.chat.carfriend_bf.module_main.update.download.entity;

import java.io.Serializable;

/**
 * A file to download: where from, the name it is saved under in DownloadService.DOWNLOAD_PATH,
 * and its length once the server told it.
 */
public class FileInfo implements Serializable {
    private String url;
    private String fileName;
    /**
     * 0 until setLength. DownloadService sets it before MSG_INIT, and DownloadTask splits the file
     * by it.
     */
    private long length;

    public FileInfo(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    @Override
    public String toString() {
        return "FileInfo{url=" + url + ", fileName=" + fileName + ", length=" + length + "}";
    }
}
