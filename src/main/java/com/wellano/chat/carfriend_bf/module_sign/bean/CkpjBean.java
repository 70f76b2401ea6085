/*
 * Holds a response decoded into an int code, a message and a list of DataBean records. Each
 * accessor only reads or replaces its field, with no checks or conversion. DataBean carries one
 * record's ids and text values.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

import java.util.List;

public class CkpjBean {

    /**
     * Defaults to 0 until set, so an unset code cannot be told apart from an explicit 0.
     */
    private int code;
    private String message;
    /**
     * Stays null until setData is called, so callers should test for null before iterating. The
     * setter stores the given list itself, so later changes to that list show through getData.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so instances need no enclosing CkpjBean and can be created on their
     * own.
     */
    public static class DataBean {

        private int ID;
        private int PJXMID;
        private String EMPID;
        private String JLCBH;
        private String XYBH;
        private String XNSD;
        private String XNSDNAME;
        private String CONTENT;
        /**
         * XLRQ and CDATE are kept as raw strings; nothing here parses them or checks their format.
         */
        private String XLRQ;
        private String CDATE;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getPJXMID() {
            return PJXMID;
        }

        public void setPJXMID(int PJXMID) {
            this.PJXMID = PJXMID;
        }

        public String getEMPID() {
            return EMPID;
        }

        public void setEMPID(String EMPID) {
            this.EMPID = EMPID;
        }

        public String getJLCBH() {
            return JLCBH;
        }

        public void setJLCBH(String JLCBH) {
            this.JLCBH = JLCBH;
        }

        public String getXYBH() {
            return XYBH;
        }

        public void setXYBH(String XYBH) {
            this.XYBH = XYBH;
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

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getXLRQ() {
            return XLRQ;
        }

        public void setXLRQ(String XLRQ) {
            this.XLRQ = XLRQ;
        }

        public String getCDATE() {
            return CDATE;
        }

        public void setCDATE(String CDATE) {
            this.CDATE = CDATE;
        }
    }
}
