/*
 * Holds a code, a message and a type, plus one DataBean that carries IDs, text fields and a list
 * of ChapterListBean entries. Unlike CollectionBean and VCommentBean, data here is a single object
 * rather than a list. Every accessor only reads or writes its field, and nothing is validated or
 * converted.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

import java.util.List;

public class VChapterInfo {

    /**
     * Null until setData is called; getData().getChapterList() therefore needs null checks at both
     * levels.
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
     * All fields are Strings, including ID and SPID, which CollectionBean.DataBean and
     * VCommentBean.DataBean hold as ints, so any number taken from them must be parsed by the
     * caller.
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
         * Null until setChapterList is called; the accessors hand the same list object in and out.
         */
        private List<ChapterListBean> ChapterList;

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

        public List<ChapterListBean> getChapterList() {
            return ChapterList;
        }

        public void setChapterList(List<ChapterListBean> ChapterList) {
            this.ChapterList = ChapterList;
        }

        /**
         * One chapter entry: six String fields, each null until set.
         */
        public static class ChapterListBean {

            private String ID;
            private String KSMC;
            private String ZJMC;
            private String TITLE;
            private String SFJS;
            private String JSRS;

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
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

            public String getTITLE() {
                return TITLE;
            }

            public void setTITLE(String TITLE) {
                this.TITLE = TITLE;
            }

            public String getSFJS() {
                return SFJS;
            }

            public void setSFJS(String SFJS) {
                this.SFJS = SFJS;
            }

            public String getJSRS() {
                return JSRS;
            }

            public void setJSRS(String JSRS) {
                this.JSRS = JSRS;
            }

            /**
             * Builds the text by string concatenation, so unset fields print as 'null'. Example:
             * with only ID set to "7", the result starts ChapterListBean{ID='7', KSMC='null'. JSRS
             * does not appear in the output.
             */
            @Override
            public String toString() {
                return "ChapterListBean{" +
                        "ID='" + ID + '\'' +
                        ", KSMC='" + KSMC + '\'' +
                        ", ZJMC='" + ZJMC + '\'' +
                        ", TITLE='" + TITLE + '\'' +
                        ", SFJS='" + SFJS + '\'' +
                        '}';
            }
        }
    }
}
