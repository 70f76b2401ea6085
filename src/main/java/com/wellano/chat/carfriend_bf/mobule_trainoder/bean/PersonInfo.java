/*
 * Holds a learner's profile: ID card number, numbered identifiers, name, sex, applied vehicle
 * type, school name and five further string fields. Every field has a plain getter and setter with
 * no validation, so nulls are stored and returned as given. toString builds a debug dump of the
 * whole object, including the ID card number.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 功能：个人资料
 */
public class PersonInfo {
    private String ST_IDCARD;//用户的身份证号码
    private String ST_NO;//用户的教练编号
    private String ST_ID;//用户的ST_ID
    private String ST_NAME;//用户的昵称
    private String ST_SEX;// 用户性别
    private String SQCXNAME;//  申请车型名称
    private String JXNAME;//用户所在教练校
    /**
     * This field and the four below it are strings with no stated meaning. Their accessors copy
     * them in and out unchanged.
     */
    private String XLXSS;
    private String YYWLXSS;
    private String SYXSS;
    private String ZFXSS;
    private String GMXSS;

    public String getST_IDCARD() {
        return ST_IDCARD;
    }

    public void setST_IDCARD(String ST_IDCARD) {
        this.ST_IDCARD = ST_IDCARD;
    }

    public String getST_NO() {
        return ST_NO;
    }

    public void setST_NO(String ST_NO) {
        this.ST_NO = ST_NO;
    }

    public String getST_ID() {
        return ST_ID;
    }

    public void setST_ID(String ST_ID) {
        this.ST_ID = ST_ID;
    }

    public String getST_NAME() {
        return ST_NAME;
    }

    public void setST_NAME(String ST_NAME) {
        this.ST_NAME = ST_NAME;
    }

    public String getST_SEX() {
        return ST_SEX;
    }

    public void setST_SEX(String ST_SEX) {
        this.ST_SEX = ST_SEX;
    }

    public String getSQCXNAME() {
        return SQCXNAME;
    }

    public void setSQCXNAME(String SQCXNAME) {
        this.SQCXNAME = SQCXNAME;
    }

    public String getJXNAME() {
        return JXNAME;
    }

    public void setJXNAME(String JXNAME) {
        this.JXNAME = JXNAME;
    }

    public String getXLXSS() {
        return XLXSS;
    }

    public void setXLXSS(String XLXSS) {
        this.XLXSS = XLXSS;
    }

    public String getYYWLXSS() {
        return YYWLXSS;
    }

    public void setYYWLXSS(String YYWLXSS) {
        this.YYWLXSS = YYWLXSS;
    }

    public String getSYXSS() {
        return SYXSS;
    }

    public void setSYXSS(String SYXSS) {
        this.SYXSS = SYXSS;
    }

    public String getZFXSS() {
        return ZFXSS;
    }

    public void setZFXSS(String ZFXSS) {
        this.ZFXSS = ZFXSS;
    }

    public String getGMXSS() {
        return GMXSS;
    }

    public void setGMXSS(String GMXSS) {
        this.GMXSS = GMXSS;
    }

    /**
     * Overrides Object.toString, so any string concatenation or logging of a PersonInfo produces
     * this full dump.
     */
    @Override
    public String toString() {
        // Every field is printed twice, once directly and once through its getter, so the two
        // copies always agree. The output then appends getClass(), shown as "class " plus the
        // fully qualified name, and hashCode() in decimal. Finally it appends super.toString(),
        // which is Object's form of class name, "@" and the same hash in hexadecimal. For example,
        // a hash of 255 appears as 255 and then as @ff. A null field prints as the text null.
        return "PersonInfo [ST_IDCARD=" + ST_IDCARD + ", ST_NO=" + ST_NO + ", ST_ID=" + ST_ID + ", ST_NAME=" + ST_NAME
                + ", ST_SEX=" + ST_SEX + ", SQCXNAME=" + SQCXNAME + ", JXNAME=" + JXNAME + ", XLXSS=" + XLXSS
                + ", YYWLXSS=" + YYWLXSS + ", SYXSS=" + SYXSS + ", ZFXSS=" + ZFXSS + ", GMXSS=" + GMXSS
                + ", getST_IDCARD()=" + getST_IDCARD() + ", getST_NO()=" + getST_NO() + ", getST_ID()=" + getST_ID()
                + ", getST_NAME()=" + getST_NAME() + ", getST_SEX()=" + getST_SEX() + ", getSQCXNAME()=" + getSQCXNAME()
                + ", getJXNAME()=" + getJXNAME() + ", getXLXSS()=" + getXLXSS() + ", getYYWLXSS()=" + getYYWLXSS()
                + ", getSYXSS()=" + getSYXSS() + ", getZFXSS()=" + getZFXSS() + ", getGMXSS()=" + getGMXSS()
                + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
    }

}
