/*
 * Describes one booked course in one training slot. Course code, course name, slot code, slot name
 * and a multi-select flag are strings, and the booked dates sit in a nested list of
 * DoneLessonBean.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

import java.util.List;

/**
 * 功能：已预约实体
 */
public class DoneSKBean {

    private String QSID;//课程代码
    private String QSNAME;//课程名称
    private String XNSD;//训练时段
    private String XNSDNAME;//时段名称(上/下)
    /**
     * A string flag, so it is tested against the texts "1" and "0".
     */
    private String SFKK;//1:可多选 0:不可多选
    /**
     * Despite its name, this holds a list of DoneLessonBean. Each element carries its own YYRQ
     * date string along with the seat and coach details.
     */
    private List<DoneLessonBean> YYRQ;

    public String getQSID() {
        return QSID;
    }

    public void setQSID(String QSID) {
        this.QSID = QSID;
    }

    public String getQSNAME() {
        return QSNAME;
    }

    public void setQSNAME(String QSNAME) {
        this.QSNAME = QSNAME;
    }

    public String getXNSD() {
        return XNSD;
    }

    public void setXNSD(String XNSD) {
        this.XNSD = XNSD;
    }

    public String getXNSDNAME() {
        return XNSDNAME;
    }

    public void setXNSDNAME(String XNSDNAME) {
        this.XNSDNAME = XNSDNAME;
    }

    public String getSFKK() {
        return SFKK;
    }

    public void setSFKK(String SFKK) {
        this.SFKK = SFKK;
    }

    public List<DoneLessonBean> getYYRQ() {
        return YYRQ;
    }

    public void setYYRQ(List<DoneLessonBean> YYRQ) {
        this.YYRQ = YYRQ;
    }
}
