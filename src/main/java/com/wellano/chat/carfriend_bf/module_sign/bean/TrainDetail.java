/*
 * Extends SignFatherBean with two private strings, inheriting its public fields, its XLINFO list
 * and its Serializable status.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

/**
 * 培训详情。
 */
public class TrainDetail extends SignFatherBean {
     private String Jlxm;

     private String Cnbh;

    public String getJlxm() {
        return Jlxm;
    }

    public void setJlxm(String jlxm) {
        Jlxm = jlxm;
    }

    public String getCnbh() {
        return Cnbh;
    }

    public void setCnbh(String cnbh) {
        Cnbh = cnbh;
    }
}
