/*
 * Groups the qrcontent string with the cx, km, yyrq and yysd strings it travels with, plus kyytime
 * and jcsj. Each field is set and read through plain accessors.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

// 二维码bean
public class QRCodeBean {
    private String cx;
    private String km;
    private String qrcontent;

    public String getYyrq() {
        return yyrq;
    }

    public void setYyrq(String yyrq) {
        this.yyrq = yyrq;
    }

    private String yyrq;

    public String getYysd() {
        return yysd;
    }

    public void setYysd(String yysd) {
        this.yysd = yysd;
    }

    private String yysd;


    /**
     * kyytime and jcsj start as empty strings rather than null, so their getters do not return
     * null unless a caller sets null. The other fields start null.
     */
    private String kyytime = "";

    private String jcsj = "";

    public String getCx() {
        return cx;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getQrcontent() {
        return qrcontent;
    }

    public void setQrcontent(String qrcontent) {
        this.qrcontent = qrcontent;
    }

    public String getKyytime() {
        return kyytime;
    }

    public void setKyytime(String kyytime) {
        this.kyytime = kyytime;
    }

    public String getJcsj() {
        return jcsj;
    }

    public void setJcsj(String jcsj) {
        this.jcsj = jcsj;
    }

}
