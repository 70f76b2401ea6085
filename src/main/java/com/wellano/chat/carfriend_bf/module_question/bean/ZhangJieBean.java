/*
 * Response envelope for the chapter list: a status code, a message and a type around a data block
 * that holds a Total count and a Result list of chapter rows. It has the same shape as TopBean but
 * its own nested classes, so a TopBean.DataBean cannot stand in for this one. All fields are plain
 * mutable values with no checks.
 */
package com.wellano.chat.carfriend_bf.module_question.bean;

import java.util.List;

/**
 * 章节列表
 */

public class ZhangJieBean {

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

    public static class DataBean {

        /**
         * Not tied to Result; rely on Result.size() rather than Total when walking the list, and
         * check Result for null first.
         */
        private int Total;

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
         * One chapter row; KEMU is an int here while PRACTICETYPE stays a String, so comparing it
         * with ScoreBean's int PRACTICETYPE needs a parse.
         */
        public static class ResultBean {

            private int ID;

            private int MID;

            private String STR;

            private int FID;

            private int KEMU;

            /**
             * An int field with no range check, so a negative or zero count is kept as is.
             */
            private int COUNTS;

            private String PRACTICETYPE;

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            public int getMID() {
                return MID;
            }

            public void setMID(int MID) {
                this.MID = MID;
            }

            public String getSTR() {
                return STR;
            }

            public void setSTR(String STR) {
                this.STR = STR;
            }

            public int getFID() {
                return FID;
            }

            public void setFID(int FID) {
                this.FID = FID;
            }

            public int getKEMU() {
                return KEMU;
            }

            public void setKEMU(int KEMU) {
                this.KEMU = KEMU;
            }

            public int getCOUNTS() {
                return COUNTS;
            }

            public void setCOUNTS(int COUNTS) {
                this.COUNTS = COUNTS;
            }

            public String getPRACTICETYPE() {
                return PRACTICETYPE;
            }

            public void setPRACTICETYPE(String PRACTICETYPE) {
                this.PRACTICETYPE = PRACTICETYPE;
            }
        }
    }
}
