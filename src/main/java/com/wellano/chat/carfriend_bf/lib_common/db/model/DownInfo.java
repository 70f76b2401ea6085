package com.wellano.chat.carfriend_bf.lib_common.db.model;

/**
 * One download record: how many bytes of the file at url are already saved, out of total.
 */
public class DownInfo {
    private String url;
    /**
     * ints, so files above Integer.MAX_VALUE bytes, about 2 GB, do not fit.
     */
    private int downLen;
    private int total;

    public DownInfo(String url, int downLen, int total) {
        this.url = url;
        this.downLen = downLen;
        this.total = total;
    }

    public String getUrl() {
        return url;
    }

    public int getDownLen() {
        return downLen;
    }

    public int getTotal() {
        return total;
    }
}
