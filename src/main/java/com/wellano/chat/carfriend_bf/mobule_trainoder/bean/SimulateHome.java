/*
 * Keeps paired am and pm figures for one yyrq: an id, a price, two counts and a status string for
 * each half, plus a kyytime string. It implements Serializable, so an instance can be written and
 * read whole by Java object serialization. Every accessor only stores or returns its field, with
 * no range checks.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

import java.io.Serializable;

public class SimulateHome implements Serializable {
    public String getKyytime() {
        return kyytime;
    }

    public void setKyytime(String kyytime) {
        this.kyytime = kyytime;
    }

    /**
     * Starts as an empty string, so getKyytime does not return null unless null is set.
     */
    private String kyytime = "";



    public int getAmId() {
        return amId;
    }

    public void setAmId(int amId) {
        this.amId = amId;
    }

    public int getPmId() {
        return pmId;
    }

    public void setPmId(int pmId) {
        this.pmId = pmId;
    }

    public int getAmPrice() {
        return amPrice;
    }

    public void setAmPrice(int amPrice) {
        this.amPrice = amPrice;
    }

    public int getPmPrice() {
        return pmPrice;
    }

    public void setPmPrice(int pmPrice) {
        this.pmPrice = pmPrice;
    }

    public int getAmsycount() {
        return amsycount;
    }

    public void setAmsycount(int amsycount) {
        this.amsycount = amsycount;
    }

    public int getPmsycount() {
        return pmsycount;
    }

    public void setPmsycount(int pmsycount) {
        this.pmsycount = pmsycount;
    }

    public int getAmyycount() {
        return amyycount;
    }

    public void setAmyycount(int amyycount) {
        this.amyycount = amyycount;
    }

    public int getPmyycount() {
        return pmyycount;
    }

    public void setPmyycount(int pmyycount) {
        this.pmyycount = pmyycount;
    }

    public String getYyrq() {
        return yyrq;
    }

    public void setYyrq(String yyrq) {
        this.yyrq = yyrq;
    }

    public String getAmsfky() {
        return amsfky;
    }

    public void setAmsfky(String amsfky) {
        this.amsfky = amsfky;
    }

    public String getPmsfky() {
        return pmsfky;
    }

    public void setPmsfky(String pmsfky) {
        this.pmsfky = pmsfky;
    }



    /**     * 主键编号     */
    private int amId;
    /**
     * Each am field has a pm twin for the other half. The int fields default to 0 until set, so an
     * unset price or count reads as 0 rather than failing.
     */
    private int pmId;
    private int amPrice;
    private int pmPrice;
    private int amsycount;
    private int pmsycount;
    private int amyycount;
    private int pmyycount;
    /**     * 预约日期     */
    private String yyrq = "";
    /**
     * amsfky and pmsfky start as the string "0" rather than null, and yyrq starts as an empty
     * string. Comparisons against these fields work even on a fresh instance.
     */
    private String amsfky = "0";
    private String pmsfky = "0";
}
