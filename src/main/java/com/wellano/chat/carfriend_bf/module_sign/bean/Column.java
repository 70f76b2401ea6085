/*
 * Groups a list of EstimateDetail entries under one Lxid and Lxname, forming the top of a
 * three-level tree whose leaves are EstimateResult objects.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

import java.util.List;

public class Column { private String Lxid;

    private String Lxname;

    private List<EstimateDetail> PjxmlList;

    public String getLxname() {
        return Lxname;
    }

    public void setLxname(String lxname) {
        Lxname = lxname;
    }

    public String getLxid() {
        return Lxid;
    }

    public void setLxid(String lxid) {
        Lxid = lxid;
    }

    public List<EstimateDetail> getPjxmlList() {
        return PjxmlList;
    }

    public void setPjxmlList(List<EstimateDetail> pjxmlList) {
        PjxmlList = pjxmlList;
    }

    /**
     * Printing the list calls each EstimateDetail's toString, which in turn prints its
     * EstimateResult entries, so the whole tree appears in one string.
     */
    @Override
    public String toString() {
        return "Column{" +
                "Lxid='" + Lxid + '\'' +
                ", Lxname='" + Lxname + '\'' +
                ", PjxmlList=" + PjxmlList +
                '}';
    }
}
