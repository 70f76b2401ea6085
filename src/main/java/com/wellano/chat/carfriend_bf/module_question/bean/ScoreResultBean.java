package com.wellano.chat.carfriend_bf.module_question.bean;

/**
 * The server's answer to an uploaded exam score; data.id is the id the server gave the score.
 */
public class ScoreResultBean {
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so an absent id reads as 0.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
