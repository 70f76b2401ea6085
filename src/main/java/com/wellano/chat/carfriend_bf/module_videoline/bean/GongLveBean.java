/*
 * Holds the study guide reply: a message and one DataBean per guide, each with a title and its
 * content.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

import java.util.List;

/**
 * 学习攻略：标题和内容
 */
public class GongLveBean {

    private String message;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String TITLE;
        private String CONTENT;

        public String getTITLE() {
            return TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }
    }
}
