/*
 * Holds one order record as plain mutable data. The outer object has an int code, a String
 * message, an int type and a single nested DataBean, each reached only through its getter and
 * setter pair. No method computes, validates or converts anything. Every getter returns exactly
 * what the matching setter last stored, or the Java default (0, 0.0 or null) if it was never set.
 * Callers reach the record fields through getData() first, so a null result there must be handled
 * before any nested getter is called.
 */
package com.wellano.chat.carfriend_bf.module_main.myorder.bean;

public class BaoxianOrderBean {

    /**
     * Plain int, so an unset value reads as 0 rather than null, and callers cannot tell 0 apart
     * from "never set".
     */
    private int code;
    /**
     * One DataBean rather than a list, so this wrapper carries exactly one record; it stays null
     * until setData is called.
     */
    private DataBean data;
    private String message;
    /**
     * Separate from every field inside DataBean; it holds an int that no shown code interprets.
     */
    private int type;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Static nested class, so it can be created as new BaoxianOrderBean.DataBean() without an
     * outer instance and passed around on its own. Each getter/setter pair is named after its
     * field with the spelling unchanged (getTBR_XM for TBR_XM), so renaming a field needs its pair
     * renamed to keep them matching.
     */
    public static class DataBean {

        /**
         * BMF, XFXJG and YWXJG are the only double fields here. They read as 0.0 until set, and as
         * binary floating point a stored 0.1 is not held exactly.
         */
        private double BMF;
        private String BXR_ADDRESS;
        private String BXR_EMAIL;
        private String BXR_GX;
        private String BXR_HANDSET;
        private String BXR_XM;
        private String BXR_ZJHM;
        private String BXR_ZJLX;
        /**
         * CDATE is a plain String; no parsing or format is enforced, so any date handling happens
         * wherever it is read.
         */
        private String CDATE;
        private String DDZT;
        private String JGID;
        private String JGMC;
        /**
         * MONEY is a String, unlike the three double fields, so any arithmetic on it needs parsing
         * by the caller; it stays null until set.
         */
        private String MONEY;
        /**
         * ORDERID is a String here while ChongzhiOrderBean keeps its ORDERID as an int, so code
         * handling both cannot compare them directly.
         */
        private String ORDERID;
        private String ORDERNUM;
        private String PAYURL;
        private String STATE;
        private String TBR_ADDRESS;
        private String TBR_EMAIL;
        private String TBR_HANDSET;
        private String TBR_XM;
        private String TBR_ZJHM;
        private String TBR_ZJLX;
        private String USERID;
        private String XFX;
        private double XFXJG;
        private String YWX;
        private double YWXJG;
        /**
         * id is the only int in DataBean and, unlike the upper-case fields, is spelled in lower
         * case to match getId and setId.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getORDERID() {
            return ORDERID;
        }

        public void setORDERID(String ORDERID) {
            this.ORDERID = ORDERID;
        }

        public String getJGID() {
            return JGID;
        }

        public void setJGID(String JGID) {
            this.JGID = JGID;
        }

        public String getJGMC() {
            return JGMC;
        }

        public void setJGMC(String JGMC) {
            this.JGMC = JGMC;
        }

        public String getTBR_XM() {
            return TBR_XM;
        }

        public void setTBR_XM(String TBR_XM) {
            this.TBR_XM = TBR_XM;
        }

        public String getTBR_ZJLX() {
            return TBR_ZJLX;
        }

        public void setTBR_ZJLX(String TBR_ZJLX) {
            this.TBR_ZJLX = TBR_ZJLX;
        }

        public String getTBR_ZJHM() {
            return TBR_ZJHM;
        }

        public void setTBR_ZJHM(String TBR_ZJHM) {
            this.TBR_ZJHM = TBR_ZJHM;
        }

        public String getTBR_ADDRESS() {
            return TBR_ADDRESS;
        }

        public void setTBR_ADDRESS(String TBR_ADDRESS) {
            this.TBR_ADDRESS = TBR_ADDRESS;
        }

        public String getTBR_HANDSET() {
            return TBR_HANDSET;
        }

        public void setTBR_HANDSET(String TBR_HANDSET) {
            this.TBR_HANDSET = TBR_HANDSET;
        }

        public String getTBR_EMAIL() {
            return TBR_EMAIL;
        }

        public void setTBR_EMAIL(String TBR_EMAIL) {
            this.TBR_EMAIL = TBR_EMAIL;
        }

        public String getBXR_XM() {
            return BXR_XM;
        }

        public void setBXR_XM(String BXR_XM) {
            this.BXR_XM = BXR_XM;
        }

        public String getBXR_ZJLX() {
            return BXR_ZJLX;
        }

        public void setBXR_ZJLX(String BXR_ZJLX) {
            this.BXR_ZJLX = BXR_ZJLX;
        }

        public String getBXR_ZJHM() {
            return BXR_ZJHM;
        }

        public void setBXR_ZJHM(String BXR_ZJHM) {
            this.BXR_ZJHM = BXR_ZJHM;
        }

        public String getBXR_ADDRESS() {
            return BXR_ADDRESS;
        }

        public void setBXR_ADDRESS(String BXR_ADDRESS) {
            this.BXR_ADDRESS = BXR_ADDRESS;
        }

        public String getBXR_HANDSET() {
            return BXR_HANDSET;
        }

        public void setBXR_HANDSET(String BXR_HANDSET) {
            this.BXR_HANDSET = BXR_HANDSET;
        }

        public String getBXR_EMAIL() {
            return BXR_EMAIL;
        }

        public void setBXR_EMAIL(String BXR_EMAIL) {
            this.BXR_EMAIL = BXR_EMAIL;
        }

        public String getXFX() {
            return XFX;
        }

        public void setXFX(String XFX) {
            this.XFX = XFX;
        }

        public double getXFXJG() {
            return XFXJG;
        }

        public void setXFXJG(double XFXJG) {
            this.XFXJG = XFXJG;
        }

        public String getYWX() {
            return YWX;
        }

        public void setYWX(String YWX) {
            this.YWX = YWX;
        }

        public double getYWXJG() {
            return YWXJG;
        }

        public void setYWXJG(double YWXJG) {
            this.YWXJG = YWXJG;
        }

        public String getCDATE() {
            return CDATE;
        }

        public void setCDATE(String CDATE) {
            this.CDATE = CDATE;
        }

        public double getBMF() {
            return BMF;
        }

        public void setBMF(double BMF) {
            this.BMF = BMF;
        }

        public String getBXR_GX() {
            return BXR_GX;
        }

        public void setBXR_GX(String BXR_GX) {
            this.BXR_GX = BXR_GX;
        }

        public String getUSERID() {
            return USERID;
        }

        public void setUSERID(String USERID) {
            this.USERID = USERID;
        }

        public String getMONEY() {
            return MONEY;
        }

        public void setMONEY(String MONEY) {
            this.MONEY = MONEY;
        }

        public String getDDZT() {
            return DDZT;
        }

        public void setDDZT(String DDZT) {
            this.DDZT = DDZT;
        }

        public String getORDERNUM() {
            return ORDERNUM;
        }

        public void setORDERNUM(String ORDERNUM) {
            this.ORDERNUM = ORDERNUM;
        }

        public String getSTATE() {
            return STATE;
        }

        public void setSTATE(String STATE) {
            this.STATE = STATE;
        }

        /**
         * PAYURL is returned as stored; nothing here checks that it is non-null or well formed.
         */
        public String getPAYURL() {
            return PAYURL;
        }

        public void setPAYURL(String PAYURL) {
            this.PAYURL = PAYURL;
        }
    }
}
