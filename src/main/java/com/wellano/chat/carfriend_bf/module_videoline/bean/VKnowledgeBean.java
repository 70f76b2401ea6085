/*
 * Holds the reply listing a video's knowledge points: a code and, per point, its ID, text and
 * collected flag.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

import java.util.List;

/**
 * 视频的知识点；ISCOLLECT "1" 表示已收藏
 */
public class VKnowledgeBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int ID;
        private String CONTENT;
        private String ISCOLLECT;

        public int getID() {
            return ID;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getISCOLLECT() {
            return ISCOLLECT;
        }

        /**
         * The only setter, so the collected flag can be changed on the point the client already
         * holds.
         */
        public void setISCOLLECT(String ISCOLLECT) {
            this.ISCOLLECT = ISCOLLECT;
        }
    }
}
