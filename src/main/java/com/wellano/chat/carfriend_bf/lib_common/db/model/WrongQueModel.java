/*
 * Maps one row of the ORMLite table wrongquestions_table to a plain Java object, with one String
 * column per private field and a getter and setter pair for each. ORMLite binds columns to these
 * fields by their names, so renaming a field renames its column, and rows stored under the old
 * name stop being read into it. Every column is declared nullable and given a text default equal
 * to its own name. No method here touches the database; whatever BaseModel adds is inherited
 * unchanged.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 错题集合类
 */
@DatabaseTable(tableName = "wrongquestions_table")
public class WrongQueModel extends BaseModel {

    /**
     * canBeNull = true lets a setter store null, and defaultValue puts the literal text STR into
     * the column's DEFAULT clause in the table definition ORMLite generates, so a row inserted by
     * SQL without this column reads back as "STR", not null. The same pattern repeats for every
     * field below, each default being its own field name.
     */
    @DatabaseField(canBeNull = true, defaultValue = "STR")
    private String STR;

    @DatabaseField(canBeNull = true, defaultValue = "TYPE")
    private String TYPE;

    /**
     * The blank line between the annotation and the field makes no difference; the annotation
     * still applies to INTNUMBER. The value is stored as text, so SQL comparisons on it are
     * textual, for example "10" orders before "9".
     */
    @DatabaseField(canBeNull = true, defaultValue = "INTNUMBER")

    private String INTNUMBER;

    @DatabaseField(canBeNull = true, defaultValue = "STRTPPE")
    private String STRTPPE;

    @DatabaseField(canBeNull = true, defaultValue = "STRTYPE_L")
    private String STRTYPE_L;

    @DatabaseField(canBeNull = true, defaultValue = "LICENSETYPE")
    private String LICENSETYPE;

    @DatabaseField(canBeNull = true, defaultValue = "QUESTION")
    private String QUESTION;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWER_A")
    private String ANSWER_A;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWER_B")

    private String ANSWER_B;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWER_C")
    private String ANSWER_C;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWER_D")
    private String ANSWER_D;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWER_E")
    private String ANSWER_E;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWER_F")
    private String ANSWER_F;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWER_G")
    private String ANSWER_G;

    @DatabaseField(canBeNull = true, defaultValue = "ANSWERTRUE")
    private String ANSWERTRUE;

    @DatabaseField(canBeNull = true, defaultValue = "EXPLAIN")
    private String EXPLAIN;

    @DatabaseField(canBeNull = true, defaultValue = "BESTANSWERID")

    private String BESTANSWERID;

    @DatabaseField(canBeNull = true, defaultValue = "KEMU")
    private String KEMU;

    @DatabaseField(canBeNull = true, defaultValue = "JIESHI_FROM")
    private String JIESHI_FROM;

    @DatabaseField(canBeNull = true, defaultValue = "ERROR")
    private String ERROR;

    @DatabaseField(canBeNull = true, defaultValue = "MORETYPES")
    private String MORETYPES;

    @DatabaseField(canBeNull = true, defaultValue = "CHAPTERID")
    private String CHAPTERID;

    @DatabaseField(canBeNull = true, defaultValue = "SINAIMG")
    private String SINAIMG;

    @DatabaseField(canBeNull = true, defaultValue = "VIDEO_URL")
    private String VIDEO_URL;

    @DatabaseField(canBeNull = true, defaultValue = "FAVERITE")
    private String FAVERITE;

    @DatabaseField(canBeNull = true, defaultValue = "DIFF_DEGREE")
    private String DIFF_DEGREE;

    @DatabaseField(canBeNull = true, defaultValue = "ISSY")
    private String ISSY;

    @DatabaseField(canBeNull = true, defaultValue = "IMAGE")
    private String IMAGE;

    /**
     * COUNTS is also a String column, so any arithmetic on it must parse the text in Java; the
     * accessors below add no conversion.
     */
    @DatabaseField(canBeNull = true, defaultValue = "COUNTS")
    private String COUNTS;

    /**
     * Accessors return and assign the field reference as is, with no trimming, validation or null
     * check; this holds for every getter and setter in this class.
     */
    public String getSTR() {
        return STR;
    }

    public void setSTR(String STR) {
        this.STR = STR;
    }

    public String getCOUNTS() {
        return COUNTS;
    }

    public void setCOUNTS(String COUNTS) {
        this.COUNTS = COUNTS;
    }

    /**
     * Builds a debug string labelled "Questions" from the columns in declaration order, leaving
     * out STR and COUNTS; a field added to this class appears here only if it is added to this
     * expression by hand.
     */
    @Override
    public String toString() {
        // A field that is null prints as the text null, for example TYPE=null, because string
        // concatenation converts null that way.
        return "Questions [ TYPE=" + TYPE + ", INTNUMBER="
                + INTNUMBER + ", STRTPPE=" + STRTPPE + ", STRTYPE_L="
                + STRTYPE_L + ", LICENSETYPE=" + LICENSETYPE + ", QUESTION="
                + QUESTION + ", ANSWER_A=" + ANSWER_A + ", ANSWER_B="
                + ANSWER_B + ", ANSWER_C=" + ANSWER_C + ", ANSWER_D="
                + ANSWER_D + ", ANSWER_E=" + ANSWER_E + ", ANSWER_F="
                + ANSWER_F + ", ANSWER_G=" + ANSWER_G + ", ANSWERTRUE="
                + ANSWERTRUE + ", EXPLAIN=" + EXPLAIN + ", BESTANSWERID="
                + BESTANSWERID + ", KEMU=" + KEMU + ", JIESHI_FROM="
                + JIESHI_FROM + ", ERROR=" + ERROR + ", MORETYPES="
                + MORETYPES + ", CHAPTERID=" + CHAPTERID + ", SINAIMG="
                + SINAIMG + ", VIDEO_URL=" + VIDEO_URL + ", FAVERITE="
                + FAVERITE + ", DIFF_DEGREE=" + DIFF_DEGREE + ", ISSY=" + ISSY
                + ", IMAGE=" + IMAGE + ", STRTYPE_L=" + STRTYPE_L + "]";
    }


    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getINTNUMBER() {
        return INTNUMBER;
    }

    /**
     * Accepts any text, including non-numeric text or null; nothing here checks that the value is
     * a number.
     */
    public void setINTNUMBER(String INTNUMBER) {
        this.INTNUMBER = INTNUMBER;
    }

    public String getSTRTPPE() {
        return STRTPPE;
    }

    public void setSTRTPPE(String STRTPPE) {
        this.STRTPPE = STRTPPE;
    }

    public String getSTRTYPE_L() {
        return STRTYPE_L;
    }

    public void setSTRTYPE_L(String STRTYPE_L) {
        this.STRTYPE_L = STRTYPE_L;
    }

    public String getLICENSETYPE() {
        return LICENSETYPE;
    }

    public void setLICENSETYPE(String LICENSETYPE) {
        this.LICENSETYPE = LICENSETYPE;
    }

    public String getQUESTION() {
        return QUESTION;
    }

    public void setQUESTION(String QUESTION) {
        this.QUESTION = QUESTION;
    }

    public String getANSWER_A() {
        return ANSWER_A;
    }

    public void setANSWER_A(String ANSWER_A) {
        this.ANSWER_A = ANSWER_A;
    }

    public String getANSWER_B() {
        return ANSWER_B;
    }

    public void setANSWER_B(String ANSWER_B) {
        this.ANSWER_B = ANSWER_B;
    }

    public String getANSWER_C() {
        return ANSWER_C;
    }

    public void setANSWER_C(String ANSWER_C) {
        this.ANSWER_C = ANSWER_C;
    }

    public String getANSWER_D() {
        return ANSWER_D;
    }

    public void setANSWER_D(String ANSWER_D) {
        this.ANSWER_D = ANSWER_D;
    }

    public String getANSWER_E() {
        return ANSWER_E;
    }

    public void setANSWER_E(String ANSWER_E) {
        this.ANSWER_E = ANSWER_E;
    }

    public String getANSWER_F() {
        return ANSWER_F;
    }

    public void setANSWER_F(String ANSWER_F) {
        this.ANSWER_F = ANSWER_F;
    }

    public String getANSWER_G() {
        return ANSWER_G;
    }

    public void setANSWER_G(String ANSWER_G) {
        this.ANSWER_G = ANSWER_G;
    }

    public String getANSWERTRUE() {
        return ANSWERTRUE;
    }

    public void setANSWERTRUE(String ANSWERTRUE) {
        this.ANSWERTRUE = ANSWERTRUE;
    }

    public String getEXPLAIN() {
        return EXPLAIN;
    }

    public void setEXPLAIN(String EXPLAIN) {
        this.EXPLAIN = EXPLAIN;
    }

    public String getBESTANSWERID() {
        return BESTANSWERID;
    }

    public void setBESTANSWERID(String BESTANSWERID) {
        this.BESTANSWERID = BESTANSWERID;
    }

    public String getKEMU() {
        return KEMU;
    }

    public void setKEMU(String KEMU) {
        this.KEMU = KEMU;
    }

    public String getJIESHI_FROM() {
        return JIESHI_FROM;
    }

    public void setJIESHI_FROM(String JIESHI_FROM) {
        this.JIESHI_FROM = JIESHI_FROM;
    }

    public String getERROR() {
        return ERROR;
    }

    public void setERROR(String ERROR) {
        this.ERROR = ERROR;
    }

    public String getMORETYPES() {
        return MORETYPES;
    }

    public void setMORETYPES(String MORETYPES) {
        this.MORETYPES = MORETYPES;
    }

    public String getCHAPTERID() {
        return CHAPTERID;
    }

    public void setCHAPTERID(String CHAPTERID) {
        this.CHAPTERID = CHAPTERID;
    }

    public String getSINAIMG() {
        return SINAIMG;
    }

    public void setSINAIMG(String SINAIMG) {
        this.SINAIMG = SINAIMG;
    }

    public String getVIDEO_URL() {
        return VIDEO_URL;
    }

    public void setVIDEO_URL(String VIDEO_URL) {
        this.VIDEO_URL = VIDEO_URL;
    }

    /**
     * Any text or null is accepted; the column stays a String, so no boolean or numeric meaning is
     * enforced here.
     */
    public String getFAVERITE() {
        return FAVERITE;
    }

    public void setFAVERITE(String FAVERITE) {
        this.FAVERITE = FAVERITE;
    }

    public String getDIFF_DEGREE() {
        return DIFF_DEGREE;
    }

    public void setDIFF_DEGREE(String DIFF_DEGREE) {
        this.DIFF_DEGREE = DIFF_DEGREE;
    }

    public String getISSY() {
        return ISSY;
    }

    public void setISSY(String ISSY) {
        this.ISSY = ISSY;
    }

    public String getIMAGE() {
        return IMAGE;
    }

    /**
     * Like every setter here it changes only this object; the stored row changes only after the
     * caller saves the object through an ORMLite DAO.
     */
    public void setIMAGE(String IMAGE) {
        this.IMAGE = IMAGE;
    }


}
