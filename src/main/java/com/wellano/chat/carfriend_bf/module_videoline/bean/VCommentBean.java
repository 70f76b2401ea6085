/*
 * Holds a code, a message, a type and a list of DataBean entries, each with user and post IDs,
 * nickname, content, a star count and date and image strings. Accessors only read or write fields;
 * ordering within the class has no effect on behaviour.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

import java.util.List;

public class VCommentBean {

    private int code;
    private String message;
    private int type;
    /**
     * Null until setData is called, so an unset list must be checked for null before use.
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
     * Mixes int fields (ID, SPID, USERID, STARNUM), which read 0 until set, with String fields,
     * which read null until set.
     */
    public static class DataBean {

        private int ID;
        private int SPID;
        private int USERID;
        private String NICKNAME;
        private String CONTENT;
        private String JXMC;
        /**
         * An int, so an entry whose star count was never set cannot be told apart from one that
         * was set to 0.
         */
        private int STARNUM;
        /**
         * Held as a String, unlike STARNUM, so arithmetic on it needs parsing first.
         */
        private String GOODNUM;
        private String CLIENT;
        private String CREATEDATE;
        private String ISPRAISE;
        /**
         * Kept separately from CREATEDATE; neither is derived from the other in this class.
         */
        private String CREATEDATESTR;
        private String HANDIMAGE;

        public String getHANDIMAGE() {
            return HANDIMAGE;
        }

        public void setHANDIMAGE(String HANDIMAGE) {
            this.HANDIMAGE = HANDIMAGE;
        }

        public String getCREATEDATESTR() {
            return CREATEDATESTR;
        }

        public void setCREATEDATESTR(String CREATEDATESTR) {
            this.CREATEDATESTR = CREATEDATESTR;
        }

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

        public int getUSERID() {
            return USERID;
        }

        public void setUSERID(int USERID) {
            this.USERID = USERID;
        }

        public String getNICKNAME() {
            return NICKNAME;
        }

        public void setNICKNAME(String NICKNAME) {
            this.NICKNAME = NICKNAME;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public void setCONTENT(String CONTENT) {
            this.CONTENT = CONTENT;
        }

        public String getJXMC() {
            return JXMC;
        }

        public void setJXMC(String JXMC) {
            this.JXMC = JXMC;
        }

        public int getSTARNUM() {
            return STARNUM;
        }

        public void setSTARNUM(int STARNUM) {
            this.STARNUM = STARNUM;
        }

        public String getGOODNUM() {
            return GOODNUM;
        }

        public void setGOODNUM(String GOODNUM) {
            this.GOODNUM = GOODNUM;
        }

        public String getCLIENT() {
            return CLIENT;
        }

        public void setCLIENT(String CLIENT) {
            this.CLIENT = CLIENT;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public void setCREATEDATE(String CREATEDATE) {
            this.CREATEDATE = CREATEDATE;
        }

        public String getISPRAISE() {
            return ISPRAISE;
        }

        public void setISPRAISE(String ISPRAISE) {
            this.ISPRAISE = ISPRAISE;
        }
    }
}
