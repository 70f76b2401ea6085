/*
 * Holds a code, a message, a type and a list of DataBean entries, each with IDs, several text
 * fields and a collect flag. It is a plain holder: every getter and setter only reads or writes
 * its field, with no checks.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

import java.util.List;

/**
 * The int fields read 0 and the others read null until their setters are called.
 */
public class CollectionBean {

    private int code;
    private String message;
    private int type;
    /**
     * Null until setData is called, so callers must check for null before iterating.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each entry's ID and SPID are ints here, while the DataBean classes of VChapterInfo and
     * VDetailBean keep the same names as Strings.
     */
    public static class DataBean {

        private int ID;
        private int SPID;
        private String KMMC;
        private String KSMC;
        private String ZJMC;
        private String CONTENT;
        private String CREATEDATE;
        /**
         * Stored as a String, not a boolean, so callers compare text values.
         */
        private String ISCOLLECT;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getSPID() {
            return SPID;
        }

        public void setSPID(int SPID) {
            this.SPID = SPID;
        }

        public String getKMMC() {
            return KMMC;
        }

        public void setKMMC(String KMMC) {
            this.KMMC = KMMC;
        }

        public String getKSMC() {
            return KSMC;
        }

        public void setKSMC(String KSMC) {
            this.KSMC = KSMC;
        }

        public String getZJMC() {
            return ZJMC;
        }

        public void setZJMC(String ZJMC) {
            this.ZJMC = ZJMC;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public void setCREATEDATE(String CREATEDATE) {
            this.CREATEDATE = CREATEDATE;
        }

        public String getISCOLLECT() {
            return ISCOLLECT;
        }

        public void setISCOLLECT(String ISCOLLECT) {
            this.ISCOLLECT = ISCOLLECT;
        }
    }
}
