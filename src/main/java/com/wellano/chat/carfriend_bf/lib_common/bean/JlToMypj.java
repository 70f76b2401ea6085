/*
 * Plain record of eight public string fields, each null until assigned, with no methods.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

public class JlToMypj {
    public String XNSD, XNSDNAME, CDATE, PJXMID, EMPID, XYBH, CONTENT, XLRQ;
}
