/*
 * Holds a code, a message, a type and one DataBean. The DataBean has the same String fields as
 * VChapterInfo.DataBean, minus the chapter list and plus AlertType and AlertMessage. Accessors
 * only read or write fields, with no parsing or checks.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

public class VDetailBean {

    /**
     * Null until setData is called, so callers need to check it before reading any DataBean field.
     */
    private DataBean data;
    private int code;
    private String message;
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
     * Every field is a String and reads null until its setter runs; ID and SPID are text here too.
     */
    public static class DataBean {

        private String ID;
        private String SPID;
        private String KM;
        private String KSMC;
        private String ZJMC;
        private String VID;
        private String XBSJ;
        private String SFJS;
        private String QuestionIDS;
        /**
         * Both alert fields are plain Strings; this class puts no meaning on their values.
         */
        private String AlertType;
        private String AlertMessage;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getSPID() {
            return SPID;
        }

        public void setSPID(String SPID) {
            this.SPID = SPID;
        }

        public String getKM() {
            return KM;
        }

        public void setKM(String KM) {
            this.KM = KM;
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

        public String getVID() {
            return VID;
        }

        public void setVID(String VID) {
            this.VID = VID;
        }

        public String getXBSJ() {
            return XBSJ;
        }

        public void setXBSJ(String XBSJ) {
            this.XBSJ = XBSJ;
        }

        public String getSFJS() {
            return SFJS;
        }

        public void setSFJS(String SFJS) {
            this.SFJS = SFJS;
        }

        public String getQuestionIDS() {
            return QuestionIDS;
        }

        public void setQuestionIDS(String QuestionIDS) {
            this.QuestionIDS = QuestionIDS;
        }

        public String getAlertType() {
            return AlertType;
        }

        public void setAlertType(String AlertType) {
            this.AlertType = AlertType;
        }

        public String getAlertMessage() {
            return AlertMessage;
        }

        public void setAlertMessage(String AlertMessage) {
            this.AlertMessage = AlertMessage;
        }
    }
}
