/*
 * Holds one course record as private fields with getters and setters and no other logic. Compared
 * with CourseDescribeInfo.ResultBean, it uses lower-case names and adds fields such as site, sort,
 * banxingurl and xlsj. It also types some values differently, for example jgid, djl and bmrs as
 * int. Field declarations are spread through the class body, so check all of it before adding one.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

public class CourseType {

    /**
     * Only id, jgid, bxlxid, xlcxid, jzlxid, djl, sort, xlsjid and bmrs are ints; each defaults to
     * 0 when never set, which cannot be told apart from a real 0.
     */
    private int id;
    private int jgid;
    private String bximg;
    private int bxlxid;
    private String jg;
    private String yhjg;
    private String lcsj;
    private int xlcxid;
    private int jzlxid;
    private String bz;
    private String sfyx;
    private String rmbx;
    private String sh;
    private String zzfw;
    private String shrq;
    private String ycxs;
    private String xlcx;
    private String xqtp;
    /**
     * Typed Object, so it holds whatever value is set, including null; callers must check its type
     * before use.
     */
    private Object hdjsrq;
    private int djl;
    private String type;
    private String site;
    private int sort;
    private String zffs;
    private String jzlx;
    private String xlsj;
    private int xlsjid;
    private String banxingurl;
    private String bxlx;
    /**
     * Held as an int here, while ResultBean.BMRS holds the same-named value as a String.
     */
    private int bmrs;
    private String sfydzr;

    public String getBanxingurl() {
        return banxingurl;
    }

    public void setBanxingurl(String banxingurl) {
        this.banxingurl = banxingurl;
    }

    /**
     * Declared among the accessors rather than with the other fields; position has no effect on
     * behaviour.
     */
    private String bxcllx;
    private String jlfp;
    private String yhhd;

    public String getBxcllx() {
        return bxcllx;
    }

    public void setBxcllx(String bxcllx) {
        this.bxcllx = bxcllx;
    }

    public int getBmrs() {
        return bmrs;
    }

    public void setBmrs(int bmrs) {
        this.bmrs = bmrs;
    }

    public String getBximg() {
        return bximg;
    }

    public void setBximg(String bximg) {
        this.bximg = bximg;
    }

    public String getBxjs() {
        return bxjs;
    }

    public void setBxjs(String bxjs) {
        this.bxjs = bxjs;
    }

    /**
     * Declared after its own getter and setter, which Java allows because fields are visible
     * throughout the class body.
     */
    private String bxjs;

    public String getBxlx() {
        return bxlx;
    }

    public void setBxlx(String bxlx) {
        this.bxlx = bxlx;
    }

    public int getBxlxid() {

        return bxlxid;
    }

    public void setBxlxid(int bxlxid) {
        this.bxlxid = bxlxid;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public int getDjl() {
        return djl;
    }

    public void setDjl(int djl) {
        this.djl = djl;
    }

    /**
     * Returns the stored Object unconverted; no date or string conversion happens.
     */
    public Object getHdjsrq() {
        return hdjsrq;
    }

    public void setHdjsrq(Object hdjsrq) {
        this.hdjsrq = hdjsrq;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJg() {
        return jg;
    }

    public void setJg(String jg) {
        this.jg = jg;
    }

    public int getJgid() {
        return jgid;
    }

    public void setJgid(int jgid) {
        this.jgid = jgid;
    }

    public String getJlfp() {
        return jlfp;
    }

    public void setJlfp(String jlfp) {
        this.jlfp = jlfp;
    }

    public String getJzlx() {
        return jzlx;
    }

    public void setJzlx(String jzlx) {
        this.jzlx = jzlx;
    }

    public int getJzlxid() {
        return jzlxid;
    }

    public void setJzlxid(int jzlxid) {
        this.jzlxid = jzlxid;
    }

    public String getLcsj() {
        return lcsj;
    }

    public void setLcsj(String lcsj) {
        this.lcsj = lcsj;
    }

    public String getRmbx() {
        return rmbx;
    }

    public void setRmbx(String rmbx) {
        this.rmbx = rmbx;
    }

    public String getSfyx() {
        return sfyx;
    }

    public void setSfyx(String sfyx) {
        this.sfyx = sfyx;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getShrq() {
        return shrq;
    }

    public void setShrq(String shrq) {
        this.shrq = shrq;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Returns the raw type text; unlike the int fields, an unset value here is null rather than 0.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    public String getXlcx() {
        return xlcx;
    }

    public void setXlcx(String xlcx) {
        this.xlcx = xlcx;
    }

    public int getXlcxid() {
        return xlcxid;
    }

    public void setXlcxid(int xlcxid) {
        this.xlcxid = xlcxid;
    }

    public String getXlsj() {
        return xlsj;
    }

    public void setXlsj(String xlsj) {
        this.xlsj = xlsj;
    }

    public int getXlsjid() {
        return xlsjid;
    }

    public void setXlsjid(int xlsjid) {
        this.xlsjid = xlsjid;
    }

    public String getXqtp() {
        return xqtp;
    }

    public void setXqtp(String xqtp) {
        this.xqtp = xqtp;
    }

    public String getYcxs() {
        return ycxs;
    }

    public void setYcxs(String ycxs) {
        this.ycxs = ycxs;
    }

    public String getYhhd() {
        return yhhd;
    }

    public void setYhhd(String yhhd) {
        this.yhhd = yhhd;
    }

    public String getYhjg() {
        return yhjg;
    }

    public void setYhjg(String yhjg) {
        this.yhjg = yhjg;
    }

    public String getZffs() {
        return zffs;
    }

    public void setZffs(String zffs) {
        this.zffs = zffs;
    }

    public String getZzfw() {
        return zzfw;
    }

    public void setZzfw(String zzfw) {
        this.zzfw = zzfw;
    }

    public String getSfydzr() {
        return sfydzr;
    }

    public void setSfydzr(String sfydzr) {
        this.sfydzr = sfydzr;
    }
}
