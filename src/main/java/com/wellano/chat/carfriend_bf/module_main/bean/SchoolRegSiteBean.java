/*
 * Holds one record of three int identifiers, eight String fields and two doubles, all exposed
 * through matching getters and setters with no logic. SchoolRegSiteCollection keeps a list of
 * these records.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

public class SchoolRegSiteBean {

    /**
     * The three int fields default to 0 when never set, so a zero cannot be told apart from a
     * missing value.
     */
    private int ID;
    private int JGID;
    private int CODE_ID;
    private String MC;
    private String DH;
    private String DZ;
    private String ZPDZ;
    /**
     * BDJD and BDWD are doubles that default to 0.0, and they are stored and returned as given,
     * with no rounding or range checks.
     */
    private double BDJD;
    private double BDWD;
    private String EMPIMG;
    private String EMPNAME;
    private String EMPNO;
    private String EMPPHONE;

    public int getID() {
        return ID;
    }

    /**
     * Each setter's parameter has the same name as its field, so this. is required; without it the
     * parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getJGID() {
        return JGID;
    }

    public void setJGID(int JGID) {
        this.JGID = JGID;
    }

    public int getCODE_ID() {
        return CODE_ID;
    }

    public void setCODE_ID(int CODE_ID) {
        this.CODE_ID = CODE_ID;
    }

    public String getMC() {
        return MC;
    }

    public void setMC(String MC) {
        this.MC = MC;
    }

    public String getDH() {
        return DH;
    }

    public void setDH(String DH) {
        this.DH = DH;
    }

    public String getDZ() {
        return DZ;
    }

    public void setDZ(String DZ) {
        this.DZ = DZ;
    }

    public String getZPDZ() {
        return ZPDZ;
    }

    public void setZPDZ(String ZPDZ) {
        this.ZPDZ = ZPDZ;
    }

    public double getBDJD() {
        return BDJD;
    }

    public void setBDJD(double BDJD) {
        this.BDJD = BDJD;
    }

    public double getBDWD() {
        return BDWD;
    }

    public void setBDWD(double BDWD) {
        this.BDWD = BDWD;
    }

    public String getEMPIMG() {
        return EMPIMG;
    }

    public void setEMPIMG(String EMPIMG) {
        this.EMPIMG = EMPIMG;
    }

    public String getEMPNAME() {
        return EMPNAME;
    }

    public void setEMPNAME(String EMPNAME) {
        this.EMPNAME = EMPNAME;
    }

    public String getEMPNO() {
        return EMPNO;
    }

    public void setEMPNO(String EMPNO) {
        this.EMPNO = EMPNO;
    }

    public String getEMPPHONE() {
        return EMPPHONE;
    }

    public void setEMPPHONE(String EMPPHONE) {
        this.EMPPHONE = EMPPHONE;
    }
}
