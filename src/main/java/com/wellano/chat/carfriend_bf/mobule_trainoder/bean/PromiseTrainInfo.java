/*
 * Holds one training record as string fields, each read and written through a plain getter and
 * setter with no checks. Records sort through compareTo in descending string order of YYRQ, then
 * ascending by XNSDNAME. Two records count as equal when both YYRQ and XNSD match. Sorting and
 * equality therefore need those fields filled before any comparison.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * The natural order and the equality test share YYRQ as their first key. Sorting a list, for
 * example with Collections.sort, uses compareTo below.
 */
public class PromiseTrainInfo implements Comparable<PromiseTrainInfo> {

    /**
     * XNSDNAME breaks ties in compareTo when two records have the same YYRQ, so it must be set
     * before sorting.
     */
    private String XNSDNAME;

    public String getBK() {
        return BK;
    }

    public void setBK(String BK) {
        this.BK = BK;
    }

    private String BK;



    private String yyskxh;

    private String JLCBH;

    public String getDTNAME() {
        return DTNAME;
    }

    public void setDTNAME(String DTNAME) {
        this.DTNAME = DTNAME;
    }

    private String DTNAME;
    private String QSID;

    public String getQSID() {
        return QSID;
    }

    public void setQSID(String QSID) {
        this.QSID = QSID;
    }

    public String getJSID() {
        return JSID;
    }

    public void setJSID(String JSID) {
        this.JSID = JSID;
    }

    private String JSID;
    private String QSNAME;

    public String getQSNAME() {
        return QSNAME;
    }

    public void setQSNAME(String QSNAME) {
        this.QSNAME = QSNAME;
    }

    public String getSDNAME() {
        return SDNAME;
    }

    public void setSDNAME(String SDNAME) {
        this.SDNAME = SDNAME;
    }

    private String SDNAME;
    private String JSNAME;
    private String NAME;

    public String getJSNAME() {
        return JSNAME;
    }

    public void setJSNAME(String JSNAME) {
        this.JSNAME = JSNAME;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getKMID() {
        return KMID;
    }

    public void setKMID(String KMID) {
        this.KMID = KMID;
    }

    public String getKMNAME() {
        return KMNAME;
    }

    public void setKMNAME(String KMNAME) {
        this.KMNAME = KMNAME;
    }

    private String KMID;
    private String KMNAME;
    /**
     * 预约编号
     */
    private String XYBH;
    /**
     * 预约日期
     */
    private String YYRQ;
    /**
     * 预约时段
     */
    private String YYSD;
    /**
     * 学习子号
     */
    private String XXZH;
    /**
     * 课时开始时间
     */
    private String KSSJ;
    /**
     * 课时结束时间
     */
    private String JSSJ;
    /**
     * 是否学历
     */
    private String SFXL;
    /**
     * 场馆编号
     */
    private String CNBH;

    public String getJLCBH() {
        return JLCBH;
    }

    public void setJLCBH(String JLCBH) {
        this.JLCBH = JLCBH;
    }

    /**
     * 学年时段
     */
    private String XNSD;

    public String getXNSDNAME() {
        return XNSDNAME;
    }

    public void setXNSDNAME(String XNSDNAME) {
        this.XNSDNAME = XNSDNAME;
    }

    public String getYyskxh() {
        return yyskxh;
    }

    public void setYyskxh(String yyskxh) {
        this.yyskxh = yyskxh;
    }

    public String getXNSD() {
        return XNSD;
    }

    public void setXNSD(String XNSD) {
        this.XNSD = XNSD;
    }

    public String getXYBH() {
        return XYBH;
    }

    public void setXYBH(String XYBH) {
        this.XYBH = XYBH;
    }

    public String getYYRQ() {
        return YYRQ;
    }

    public void setYYRQ(String YYRQ) {
        this.YYRQ = YYRQ;
    }

    public String getYYSD() {
        return YYSD;
    }

    public void setYYSD(String YYSD) {
        this.YYSD = YYSD;
    }

    public String getXXZH() {
        return XXZH;
    }

    public void setXXZH(String XXZH) {
        this.XXZH = XXZH;
    }

    public String getKSSJ() {
        return KSSJ;
    }

    public void setKSSJ(String KSSJ) {
        this.KSSJ = KSSJ;
    }

    public String getJSSJ() {
        return JSSJ;
    }

    public void setJSSJ(String JSSJ) {
        this.JSSJ = JSSJ;
    }

    public String getSFXL() {
        return SFXL;
    }

    public void setSFXL(String SFXL) {
        this.SFXL = SFXL;
    }

    public String getCNBH() {
        return CNBH;
    }

    public void setCNBH(String CNBH) {
        this.CNBH = CNBH;
    }

    /**
     * Two records are equal when YYRQ and XNSD both compare to zero; every other field is ignored.
     * A null argument returns false. A non-null argument must be a PromiseTrainInfo, and YYRQ and
     * XNSD must be non-null on both objects.
     */
    public boolean equals(Object obj) {
        if (obj != null) {
            PromiseTrainInfo t = (PromiseTrainInfo) obj;
            if (this.getYYRQ().compareTo(t.getYYRQ()) == 0) {
                if (this.getXNSD().compareTo(t.getXNSD()) == 0) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, which always agrees with equals whatever YYRQ and
        // XNSD hold. Hashed sets and maps put all records in one bucket and tell them apart only
        // through equals.
        return 1;
    }

    @Override
    public int compareTo(PromiseTrainInfo o) {
        // YYRQ is compared first and the result is negated, so larger strings sort first. If this
        // YYRQ is "B" and o's is "A", String.compareTo gives a positive value, the method returns
        // its negative, and this record sorts ahead of o.
        if (this.getYYRQ().compareTo(o.getYYRQ()) != 0) {
            int temp1 = this.getYYRQ().compareTo(o.getYYRQ());
            return (-temp1);
        } else {
            // When the YYRQ values match, both XNSD and XNSDNAME are dereferenced, so neither may
            // be null. The value returned comes from XNSDNAME alone, in ascending String order.
            int temp1 = this.getXNSD().compareTo(o.getXNSD());
            return (this.getXNSDNAME().compareTo(o.getXNSDNAME()));
        }
    }

}
