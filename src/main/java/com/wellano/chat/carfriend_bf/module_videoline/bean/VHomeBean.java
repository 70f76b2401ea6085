/*
 * Holds a code, a message, a type and one DataBean whose fields are all Strings, including a
 * Message of its own and the same AlertType and AlertMessage pair found in VDetailBean. Every
 * accessor only reads or writes its field.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

public class VHomeBean {

    /**
     * Null until setData is called.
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
     * Every field is a String, so WCXS, ZXS and ZHPF are handed back as stored text and any number
     * in them has to be parsed by the caller.
     */
    public static class DataBean {

        private String KM;
        private String WCXS;
        private String ZXS;
        private String ZHPF;
        /**
         * Separate from the outer class's message field: getData().getMessage() and getMessage()
         * read two different values.
         */
        private String Message;
        /**
         * ModuleState, ModuleName and ModuleRemark are independent Strings; nothing here links or
         * validates them.
         */
        private String ModuleState;
        private String ModuleName;
        private String ModuleRemark;
        private String AlertType;
        private String AlertMessage;

        public String getKM() {
            return KM;
        }

        public void setKM(String KM) {
            this.KM = KM;
        }

        public String getWCXS() {
            return WCXS;
        }

        public void setWCXS(String WCXS) {
            this.WCXS = WCXS;
        }

        public String getZXS() {
            return ZXS;
        }

        public void setZXS(String ZXS) {
            this.ZXS = ZXS;
        }

        public String getZHPF() {
            return ZHPF;
        }

        public void setZHPF(String ZHPF) {
            this.ZHPF = ZHPF;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getModuleState() {
            return ModuleState;
        }

        public void setModuleState(String ModuleState) {
            this.ModuleState = ModuleState;
        }

        public String getModuleName() {
            return ModuleName;
        }

        public void setModuleName(String ModuleName) {
            this.ModuleName = ModuleName;
        }

        public String getModuleRemark() {
            return ModuleRemark;
        }

        public void setModuleRemark(String ModuleRemark) {
            this.ModuleRemark = ModuleRemark;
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
