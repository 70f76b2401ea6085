/*
 * Holds one Xmid and Xmname with its list of EstimateResult entries, the middle level between
 * Column and EstimateResult.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

import java.util.ArrayList;

/**
 * Typed as ArrayList rather than List, so setPjxxlList only accepts an ArrayList, and a List from
 * elsewhere must be copied into one first.
 */
public class EstimateDetail { private ArrayList<EstimateResult> PjxxlList;

    private String Xmid;

    private String Xmname;

    public ArrayList<EstimateResult> getPjxxlList() {
        return PjxxlList;
    }

    public void setPjxxlList(ArrayList<EstimateResult> pjxxlList) {
        PjxxlList = pjxxlList;
    }

    public String getXmid() {
        return Xmid;
    }

    public void setXmid(String xmid) {
        Xmid = xmid;
    }

    public String getXmname() {
        return Xmname;
    }

    public void setXmname(String xmname) {
        Xmname = xmname;
    }

    @Override
    public String toString() {
        return "EstimateDetail{" +
                "PjxxlList=" + PjxxlList +
                ", Xmid='" + Xmid + '\'' +
                ", Xmname='" + Xmname + '\'' +
                '}';
    }
}
