/*
 * Plain holder for one recent question-bank practice record: two int identifiers and six String
 * fields, each read and written only through its own getter and setter, with no validation or
 * derived values.
 */
package com.wellano.chat.carfriend_bf.module_question.bean;

/**
 * 最近题库练习记录存取
 */

public class QuestionsRecordBean {

    /**
     * Kept apart from ID, so a record carries two separate int keys; nothing here keeps them in
     * step.
     */
    private int _id;

    private int ID;

    /**
     * The six String fields from here down start as null and stay null until their setter runs.
     */
    private String SHUNXU;

    private String SUIJI;

    private String ZHUANXIANG; //专项

    private String WEIZUO;  //未做

    private String CUOTI;   //错题

    private String SHOUCANG;  //收藏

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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSHUNXU() {
        return SHUNXU;
    }

    public void setSHUNXU(String SHUNXU) {
        this.SHUNXU = SHUNXU;
    }

    public String getSUIJI() {
        return SUIJI;
    }

    public void setSUIJI(String SUIJI) {
        this.SUIJI = SUIJI;
    }

    public String getZHUANXIANG() {
        return ZHUANXIANG;
    }

    public void setZHUANXIANG(String ZHUANXIANG) {
        this.ZHUANXIANG = ZHUANXIANG;
    }

    public String getWEIZUO() {
        return WEIZUO;
    }

    public void setWEIZUO(String WEIZUO) {
        this.WEIZUO = WEIZUO;
    }

    public String getCUOTI() {
        return CUOTI;
    }

    public void setCUOTI(String CUOTI) {
        this.CUOTI = CUOTI;
    }

    public String getSHOUCANG() {
        return SHOUCANG;
    }

    public void setSHOUCANG(String SHOUCANG) {
        this.SHOUCANG = SHOUCANG;
    }
}
