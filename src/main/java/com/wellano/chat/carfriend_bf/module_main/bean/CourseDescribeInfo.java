/*
 * Carries a course listing as an integer Total plus a Result list of ResultBean rows. Each row
 * holds one item's identifiers, prices, schedule text and image paths. All members are plain
 * fields with matching accessors. Numeric IDs are ints while prices, counts and dates stay
 * strings, so any arithmetic or date handling must parse them first.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import java.util.List;

/**
 * 服务康养.课程描述信息
 */

public class CourseDescribeInfo {


    /**
     * Total : 10
     */


    private int Total;
    /**
     * Stays null until setResult is called; Total is stored separately and never checked against
     * the list size.
     */
    private List<ResultBean> Result;

    public int getTotal() {
        return Total;
    }

    /**
     * Overwrites Total only; Result is untouched, so the two values can disagree.
     */
    public void setTotal(int total) {
        Total = total;
    }

    /**
     * Returns the list instance given to setResult, not a copy, so changes made through it are
     * shared.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    /**
     * Stores the reference as given; passing null makes getResult return null.
     */
    public void setResult(List<ResultBean> result) {
        Result = result;
    }

    /**
     * One element of Result. Only ID, BXLXID, XLCXID, JZLXID and SFXJ are ints. Every other value,
     * including prices like "5.6" and counts like "2", is a String.
     */
    public static class ResultBean {
        /**
         * ID : 121
         * JGID : 8ae11738-be08-41bf-a276-395370b634c7
         * BXIMG : /uploads/20171124/b43777779ef44f8586e15f35e1367ae1.png
         * BXLXID : 51
         * JG : 5.6
         * YHJG : 4.5
         * LCSJ : 1小时
         * XLCXID : 47
         * JZLXID : 55
         * BZ : 5
         * SFYX : 1
         * LOGOPIC : null
         * BXMC : 保养
         * CXMC : 汽车
         * JZLX : 汽车
         * TSFWID : 8
         * BMRS : 2
         * ZFFS : 现金/刷卡
         * YHHD : 满2000送礼1500减礼
         * BXJS : 444让渡事哦i
         * JLFP : 服务人员
         * SHRQ : 2017-11-30T00:00:00
         * YCXS : 不允许提前，即次日能洗车
         * ZZFW : 全市
         * JXSL : null
         * XLC : 3
         * JXMJ : 11111
         * SFXJ : 1
         * XLCX : 系列车型
         * XQTP :
         * BMBX : 随便报
         * LcsjName : null
         * HDJSRQ :
         * DJL : 1
         * TYPE : 1
         */

        private int ID;//课程id
        /**
         * The sample value is a hyphenated identifier string, unlike the int IDs around it.
         */
        private String JGID;
        private String BXIMG;//保险图标
        private int BXLXID;//保险类型id
        /**
         * Kept as text, e.g. "5.6"; parse it before comparing with YHJG such as "4.5".
         */
        private String JG;//单价
        private String YHJG;//优惠价格
        private String LCSJ;//里程时间
        private int XLCXID;//性能车型ID
        private int JZLXID;//驾驶员年限id
        /**
         * A String even though the sample value is the digit 5.
         */
        private String BZ;
        /**
         * A String here, while SFXJ, whose sample value is also 1, is an int, so the two are
         * compared differently.
         */
        private String SFYX;//是否优选
        /**
         * Null in the sample, so readers must allow for a missing value.
         */
        private String LOGOPIC;
        /**
         * Has no entry in the sample record above, so it can remain null.
         */
        private String JXNAME;//课程名称
        private String BXMC;//保险名称
        private String CXMC;//车型名称
        private String JZLX;//驾驶类型
        private String TSFWID;//特约服务ID
        private String BMRS;//报名人数
        private String ZFFS;//支付方式
        private String YHHD;//优惠活动
        private String BXJS;//保险介绍
        private String JLFP;//经理寄语
        /**
         * Raw text with date and time joined by 'T' in the sample; no parsing happens here.
         */
        private String SHRQ;//截至时间
        private String YCXS;//预约限时
        private String ZZFW;//服务点
        private String JXSL;//接现数量
        private String XLC;//公里
        private String JXMJ;//教练面积
        private int SFXJ;//是否现金
        private String XLCX;//公里数
        /**
         * Empty in the sample, so both an empty string and null can mean there is no detail image.
         */
        private String XQTP;//详情图片
        private String BMBX;//保险
        /**
         * Null in the sample; it is a separate field from LCSJ and is never filled from it.
         */
        private String LcsjName;
        /**
         * Empty in the sample; stored as text with no date parsing.
         */
        private String HDJSRQ;//活动结束时间
        /**
         * A count kept as a String, "1" in the sample.
         */
        private String DJL;//点赞
        private String TYPE;//课程类型 1课程  2保险

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public String getJGID() {
            return JGID;
        }

        public void setJGID(String JGID) {
            this.JGID = JGID;
        }

        public String getBXIMG() {
            return BXIMG;
        }

        public void setBXIMG(String BXIMG) {
            this.BXIMG = BXIMG;
        }

        public int getBXLXID() {
            return BXLXID;
        }

        public void setBXLXID(int BXLXID) {
            this.BXLXID = BXLXID;
        }

        public String getJG() {
            return JG;
        }

        public void setJG(String JG) {
            this.JG = JG;
        }

        public String getYHJG() {
            return YHJG;
        }

        public void setYHJG(String YHJG) {
            this.YHJG = YHJG;
        }

        public String getLCSJ() {
            return LCSJ;
        }

        public void setLCSJ(String LCSJ) {
            this.LCSJ = LCSJ;
        }

        public int getXLCXID() {
            return XLCXID;
        }

        public void setXLCXID(int XLCXID) {
            this.XLCXID = XLCXID;
        }

        public int getJZLXID() {
            return JZLXID;
        }

        public void setJZLXID(int JZLXID) {
            this.JZLXID = JZLXID;
        }

        public String getBZ() {
            return BZ;
        }

        public void setBZ(String BZ) {
            this.BZ = BZ;
        }

        public String getSFYX() {
            return SFYX;
        }

        public void setSFYX(String SFYX) {
            this.SFYX = SFYX;
        }

        public String getLOGOPIC() {
            return LOGOPIC;
        }

        public void setLOGOPIC(String LOGOPIC) {
            this.LOGOPIC = LOGOPIC;
        }

        public String getJXNAME() {
            return JXNAME;
        }

        public void setJXNAME(String JXNAME) {
            this.JXNAME = JXNAME;
        }

        public String getBXMC() {
            return BXMC;
        }

        public void setBXMC(String BXMC) {
            this.BXMC = BXMC;
        }

        public String getCXMC() {
            return CXMC;
        }

        public void setCXMC(String CXMC) {
            this.CXMC = CXMC;
        }

        public String getJZLX() {
            return JZLX;
        }

        public void setJZLX(String JZLX) {
            this.JZLX = JZLX;
        }

        public String getTSFWID() {
            return TSFWID;
        }

        public void setTSFWID(String TSFWID) {
            this.TSFWID = TSFWID;
        }

        public String getBMRS() {
            return BMRS;
        }

        public void setBMRS(String BMRS) {
            this.BMRS = BMRS;
        }

        public String getZFFS() {
            return ZFFS;
        }

        public void setZFFS(String ZFFS) {
            this.ZFFS = ZFFS;
        }

        public String getYHHD() {
            return YHHD;
        }

        public void setYHHD(String YHHD) {
            this.YHHD = YHHD;
        }

        public String getBXJS() {
            return BXJS;
        }

        public void setBXJS(String BXJS) {
            this.BXJS = BXJS;
        }

        public String getJLFP() {
            return JLFP;
        }

        public void setJLFP(String JLFP) {
            this.JLFP = JLFP;
        }

        public String getSHRQ() {
            return SHRQ;
        }

        public void setSHRQ(String SHRQ) {
            this.SHRQ = SHRQ;
        }

        public String getYCXS() {
            return YCXS;
        }

        public void setYCXS(String YCXS) {
            this.YCXS = YCXS;
        }

        public String getZZFW() {
            return ZZFW;
        }

        public void setZZFW(String ZZFW) {
            this.ZZFW = ZZFW;
        }

        public String getJXSL() {
            return JXSL;
        }

        public void setJXSL(String JXSL) {
            this.JXSL = JXSL;
        }

        public String getXLC() {
            return XLC;
        }

        public void setXLC(String XLC) {
            this.XLC = XLC;
        }

        public String getJXMJ() {
            return JXMJ;
        }

        public void setJXMJ(String JXMJ) {
            this.JXMJ = JXMJ;
        }

        public int getSFXJ() {
            return SFXJ;
        }

        public void setSFXJ(int SFXJ) {
            this.SFXJ = SFXJ;
        }

        public String getXLCX() {
            return XLCX;
        }

        public void setXLCX(String XLCX) {
            this.XLCX = XLCX;
        }

        public String getXQTP() {
            return XQTP;
        }

        public void setXQTP(String XQTP) {
            this.XQTP = XQTP;
        }

        public String getBMBX() {
            return BMBX;
        }

        public void setBMBX(String BMBX) {
            this.BMBX = BMBX;
        }

        public String getLcsjName() {
            return LcsjName;
        }

        public void setLcsjName(String LcsjName) {
            this.LcsjName = LcsjName;
        }

        public String getHDJSRQ() {
            return HDJSRQ;
        }

        public void setHDJSRQ(String HDJSRQ) {
            this.HDJSRQ = HDJSRQ;
        }

        public String getDJL() {
            return DJL;
        }

        public void setDJL(String DJL) {
            this.DJL = DJL;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }
    }
}
