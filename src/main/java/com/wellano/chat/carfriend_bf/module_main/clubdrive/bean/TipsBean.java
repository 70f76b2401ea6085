package com.wellano.chat.carfriend_bf.module_main.clubdrive.bean;

import java.util.List;

/**
 * Complaint options of a post report, parsed whole from {code, message, data}. code is read as a
 * number, 0 meaning success.
 */
public class TipsBean {

    /**
     * Gson leaves a missing code at 0, so an answer without code reads as success.
     */
    private int code;
    private String message;
    /**
     * Null when the answer carries no data.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * ID : 1
         * TITLE : 广告信息
         */

        private int ID;
        private String TITLE;
        // Whether the user picked this option on the report screen; not sent by the server.
        private boolean select;

        public int getID() {
            return ID;
        }

        public String getTITLE() {
            return TITLE;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * Kept only on this object; options parsed again from the server start unselected.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
