/*
 * Mutable holder for one score record: which practice was done, when, how many questions, how many
 * were right, the score and the time used. Every field is set and read through a plain getter and
 * setter. Nothing is computed or checked, so RIGHT_COUNT is not kept at or below QUESTION_COUNT.
 */
package com.wellano.chat.carfriend_bf.module_question.bean;

/**
 * 成绩记录
 */

public class ScoreBean {

    private int _id;

    /**
     * A String here, while QuestionsRecordBean and TopBean.ResultBean keep ID as an int, so moving
     * an ID between them needs a conversion.
     */
    private String ID;

    private String CHOOSE;

    private String DoTopicDate;

    private int UPLOAD;

    private int QUESTION_COUNT;

    private int SCORE;

    /**
     * An int here but a String in TopBean.ResultBean, as are KEMU_TYPE and PRACTICETYPE, so values
     * copied from a TopBean result must be parsed before they fit.
     */
    private int USE_TIME;

    private int KEMU_TYPE;

    private int PRACTICETYPE;

    private int RIGHT_COUNT;


    /**
     * 记录数据id
     * @return
     */
    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCHOOSE() {
        return CHOOSE;
    }

    public void setCHOOSE(String CHOOSE) {
        this.CHOOSE = CHOOSE;
    }

    public String getDoTopicDate() {
        return DoTopicDate;
    }

    public void setDoTopicDate(String DoTopicDate) {
        this.DoTopicDate = DoTopicDate;
    }

    public int getUPLOAD() {
        return UPLOAD;
    }

    public void setUPLOAD(int UPLOAD) {
        this.UPLOAD = UPLOAD;
    }

    public int getQUESTION_COUNT() {
        return QUESTION_COUNT;
    }

    public void setQUESTION_COUNT(int QUESTION_COUNT) {
        this.QUESTION_COUNT = QUESTION_COUNT;
    }

    public int getSCORE() {
        return SCORE;
    }

    public void setSCORE(int SCORE) {
        this.SCORE = SCORE;
    }

    public int getUSE_TIME() {
        return USE_TIME;
    }

    public void setUSE_TIME(int USE_TIME) {
        this.USE_TIME = USE_TIME;
    }

    public int getKEMU_TYPE() {
        return KEMU_TYPE;
    }

    public void setKEMU_TYPE(int KEMU_TYPE) {
        this.KEMU_TYPE = KEMU_TYPE;
    }

    public int getPRACTICETYPE() {
        return PRACTICETYPE;
    }

    public void setPRACTICETYPE(int PRACTICETYPE) {
        this.PRACTICETYPE = PRACTICETYPE;
    }

    public int getRIGHT_COUNT() {
        return RIGHT_COUNT;
    }

    public void setRIGHT_COUNT(int RIGHT_COUNT) {
        this.RIGHT_COUNT = RIGHT_COUNT;
    }
}
