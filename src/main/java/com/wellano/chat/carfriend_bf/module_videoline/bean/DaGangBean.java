/*
 * Holds the course outline reply: one DataBean per section, each with its lesson name (KSMC),
 * chapter name (ZJMC), title, content and demo video vid (DEMOVID). Every field but imgType comes
 * from the reply and has only a getter; imgType alone has a setter.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

import java.util.List;

/**
 * 课程大纲：每节的课时名、章节名、标题、内容和预览视频
 */
public class DaGangBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String KSMC;
        private String ZJMC;
        private String TITLE;
        private String CONTENT;
        private String DEMOVID;
        /**
         * Set by the client: the index of the row's lesson (KSMC), which picks its icon.
         */
        private int imgType;

        public String getKSMC() {
            return KSMC;
        }

        public String getZJMC() {
            return ZJMC;
        }

        public String getTITLE() {
            return TITLE;
        }

        public String getCONTENT() {
            return CONTENT;
        }

        public String getDEMOVID() {
            return DEMOVID;
        }

        public int getImgType() {
            return imgType;
        }

        public void setImgType(int imgType) {
            this.imgType = imgType;
        }
    }
}
