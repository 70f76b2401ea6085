/*
 * Groups a Qsid and QsName with an XnsdName, an int SL flag and a list of LessonBean entries in
 * qsInfo, each set and read through plain accessors.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

import java.util.List;

public class YYSKBean {
    private String QsName;
    /**
     * SL is an int here, while UIDatas keeps its own SL as a String, so a value moved between them
     * needs converting.
     */
    private int  SL; //1:  有名额，  0： 表示非有名额

    public String getXnsdName() {
        return XnsdName;
    }

    public void setXnsdName(String xnsdName) {
        XnsdName = xnsdName;
    }

    private String XnsdName;

    public String getQsName() {
        return QsName;
    }

    public void setQsName(String qsName) {
        QsName = qsName;
    }

    public String getQsid() {
        return Qsid;
    }

    public void setQsid(String qsid) {
        Qsid = qsid;
    }

    public int getSL() {
        return SL;
    }

    public void setSL(int SL) {
        this.SL = SL;
    }

    public List<LessonBean> getQsInfo() {
        return qsInfo;
    }

    public void setQsInfo(List<LessonBean> qsInfo) {
        this.qsInfo = qsInfo;
    }

    /**
     * setQsInfo stores the caller's list reference as given. qsInfo is null until that call.
     */
    private List<LessonBean> qsInfo;

    private String Qsid;
}
