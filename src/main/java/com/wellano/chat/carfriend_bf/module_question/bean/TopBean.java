/*
 * Response envelope for the practice records shown at the top of the question bank: a status code,
 * a message, a type and a data block. The data block pairs a Total count with a Result list of
 * per-record rows. Each row mixes attempt figures such as score, counts, time and date with
 * identity and display fields such as USER_ID and NICKNAME. All three classes are mutable
 * getter/setter holders, and nothing links Total to the list size. A missing data block or list
 * stays null, so callers must check both before iterating.
 */
package com.wellano.chat.carfriend_bf.module_question.bean;

import java.util.List;

/**
 * 题库顶部练习记录
 */

public class TopBean {


    private DataBean data;

    /**
     * Returned as set; this class does not interpret it, so any success or failure test on code
     * lives with the caller.
     */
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
     * Static nested, so it can be created without a TopBean instance. ZhangJieBean declares its
     * own DataBean with the same shape, but the two types are not interchangeable.
     */
    public static class DataBean {

        /**
         * Stored independently of Result; a value of 20 with a 10-element list is accepted as is,
         * so use Result.size() when indexing.
         */
        private int Total;

        /**
         * May be null if never set; getResult hands back this same list reference, so changes a
         * caller makes to it show up in this object.
         */
        private List<ResultBean> Result;

        public int getTotal() {
            return Total;
        }

        public void setTotal(int Total) {
            this.Total = Total;
        }

        public List<ResultBean> getResult() {
            return Result;
        }

        public void setResult(List<ResultBean> Result) {
            this.Result = Result;
        }

        /**
         * One record row whose field types differ from ScoreBean's fields of the same names.
         * USE_TIME, KEMU_TYPE and PRACTICETYPE are Strings here but ints there, and ID is an int
         * here but a String there, so copying a row into a ScoreBean takes explicit conversions.
         */
        public static class ResultBean {

            private int SCORE;

            /**
             * A String, so arithmetic such as summing times needs parsing first; an empty or
             * non-numeric value would make Integer.parseInt throw NumberFormatException.
             */
            private String USE_TIME;

            private String USER_FACE;

            private String ADD_TIME;

            private int QUESTION_COUNT;

            private String KEMU_TYPE;

            private int ID;

            /**
             * Held apart from QUESTION_COUNT and SCORE with no check between them, so a row can
             * carry a RIGHT_COUNT above QUESTION_COUNT.
             */
            private int RIGHT_COUNT;

            private int USER_ID;

            private String NICKNAME;

            private String SFZH;

            private String JGID;

            private String DoTopicDate;

            private String PRACTICETYPE;

            private String CAR_TYPE;

            private String JGMC;

            private String HANDIMAGE;

            private String QUERYTYPE;

            private String ORIGIN;

            public int getSCORE() {
                return SCORE;
            }

            public void setSCORE(int SCORE) {
                this.SCORE = SCORE;
            }

            public String getUSE_TIME() {
                return USE_TIME;
            }

            public void setUSE_TIME(String USE_TIME) {
                this.USE_TIME = USE_TIME;
            }

            public String getUSER_FACE() {
                return USER_FACE;
            }

            public void setUSER_FACE(String USER_FACE) {
                this.USER_FACE = USER_FACE;
            }

            public String getADD_TIME() {
                return ADD_TIME;
            }

            public void setADD_TIME(String ADD_TIME) {
                this.ADD_TIME = ADD_TIME;
            }

            public int getQUESTION_COUNT() {
                return QUESTION_COUNT;
            }

            public void setQUESTION_COUNT(int QUESTION_COUNT) {
                this.QUESTION_COUNT = QUESTION_COUNT;
            }

            public String getKEMU_TYPE() {
                return KEMU_TYPE;
            }

            public void setKEMU_TYPE(String KEMU_TYPE) {
                this.KEMU_TYPE = KEMU_TYPE;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getRIGHT_COUNT() {
                return RIGHT_COUNT;
            }

            public void setRIGHT_COUNT(int RIGHT_COUNT) {
                this.RIGHT_COUNT = RIGHT_COUNT;
            }

            public int getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(int USER_ID) {
                this.USER_ID = USER_ID;
            }

            public String getNICKNAME() {
                return NICKNAME;
            }

            public void setNICKNAME(String NICKNAME) {
                this.NICKNAME = NICKNAME;
            }

            public String getSFZH() {
                return SFZH;
            }

            public void setSFZH(String SFZH) {
                this.SFZH = SFZH;
            }

            public String getDoTopicDate() {
                return DoTopicDate;
            }

            public void setDoTopicDate(String DoTopicDate) {
                this.DoTopicDate = DoTopicDate;
            }

            public String getPRACTICETYPE() {
                return PRACTICETYPE;
            }

            public void setPRACTICETYPE(String PRACTICETYPE) {
                this.PRACTICETYPE = PRACTICETYPE;
            }

            public String getCAR_TYPE() {
                return CAR_TYPE;
            }

            public void setCAR_TYPE(String CAR_TYPE) {
                this.CAR_TYPE = CAR_TYPE;
            }

            public String getJGMC() {
                return JGMC;
            }

            public void setJGMC(String JGMC) {
                this.JGMC = JGMC;
            }

            public String getHANDIMAGE() {
                return HANDIMAGE;
            }

            public void setHANDIMAGE(String HANDIMAGE) {
                this.HANDIMAGE = HANDIMAGE;
            }

            public String getJGID() {
                return JGID;
            }

            public void setJGID(String JGID) {
                this.JGID = JGID;
            }

            public String getQUERYTYPE() {
                return QUERYTYPE;
            }

            public void setQUERYTYPE(String QUERYTYPE) {
                this.QUERYTYPE = QUERYTYPE;
            }

            public String getORIGIN() {
                return ORIGIN;
            }

            public void setORIGIN(String ORIGIN) {
                this.ORIGIN = ORIGIN;
            }
        }
    }
}
