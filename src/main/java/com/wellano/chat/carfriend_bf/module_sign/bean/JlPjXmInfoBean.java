package com.wellano.chat.carfriend_bf.module_sign.bean;

import java.util.List;

/**
 * Reply of GetStuPjInfo for the tag-style rating (EvaluateActivityBus): the rating options. When
 * the training was rated, PJXJ holds the chosen option's XMID and PJCONTENT the comment.
 */
public class JlPjXmInfoBean {

    private int code;
    private String message;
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

        private int XMID;
        private String XMNAME;
        /**
         * Holds the chosen option's XMID, but as a String while XMID is an int, so one must be
         * converted before comparing.
         */
        private String PJXJ;
        /**
         * Holds the comment only once the training was rated.
         */
        private String PJCONTENT;

        public int getXMID() {
            return XMID;
        }

        public String getXMNAME() {
            return XMNAME;
        }

        public String getPJXJ() {
            return PJXJ;
        }

        public String getPJCONTENT() {
            return PJCONTENT;
        }
    }
}
