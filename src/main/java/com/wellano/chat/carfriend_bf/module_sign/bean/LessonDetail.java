/*
 * Adds four string fields to SignFatherBean, so an instance also carries the inherited page count,
 * subject values and XLINFO list, and is Serializable through that parent.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

/**
 * 学习详情。
 */
public class LessonDetail extends SignFatherBean {
     /**
      * Private with accessors, unlike the public fields it inherits.
      */
     private String Lsxm;

     private String Jsid;

     private String JsName;

     private String Zwh;

    public String getLsxm() {
        return Lsxm;
    }

    public void setLsxm(String lsxm) {
        Lsxm = lsxm;
    }

    public String getJsid() {
        return Jsid;
    }

    public void setJsid(String jsid) {
        Jsid = jsid;
    }

    public String getJsName() {
        return JsName;
    }

    public void setJsName(String jsName) {
        JsName = jsName;
    }

    public String getZwh() {
        return Zwh;
    }

    public void setZwh(String zwh) {
        Zwh = zwh;
    }
}
