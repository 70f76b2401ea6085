/*
 * Groups the three lists that a lesson booking works with, each with its own element type. Getters
 * and setters store and return the same list references without copying or null checks.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

import java.util.List;

/**
 * 功能：预约学车
 */
public class BookingCarInfo {

    List<UIDatas> uidatas;
    List<Xnsdlist> xnsdlist;
    /**
     * The field and both of its accessors keep the spelling yyrqlsit, so code reading it must use
     * that exact name.
     */
    List<YyrqList> yyrqlsit;



    public List<UIDatas> getUidatas() {
        return uidatas;
    }

    public void setUidatas(List<UIDatas> uidatas) {
        this.uidatas = uidatas;
    }

    public List<Xnsdlist> getXnsdlist() {
        return xnsdlist;
    }

    public void setXnsdlist(List<Xnsdlist> xnsdlist) {
        this.xnsdlist = xnsdlist;
    }

    public List<YyrqList> getYyrqlsit() {
        return yyrqlsit;
    }

    public void setYyrqlsit(List<YyrqList> yyrqlsit) {
        this.yyrqlsit = yyrqlsit;
    }
}
