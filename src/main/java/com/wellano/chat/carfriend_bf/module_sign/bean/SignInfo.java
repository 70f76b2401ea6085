/*
 * Holds one record's values as public strings and defines the integer codes that tell click event
 * types apart.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

import java.io.Serializable;

/**
 * Serializable so it can travel inside SignFatherBean's XLINFO list; the static constants are not
 * part of the serialized state.
 */
public class SignInfo implements Serializable {
    public String CARNUM;

    public String CNBH;

    public String COACHNUM;

    public String EMPID;

    public String JLPJSTATE;

    public String JLXM;

    public String JLYTYPE;

    public String JSZDBH;

    public String PICTYPE;

    public String SFMN;

    public String SFPJ;

    public String SSKM;

    public String STUNUM;

    public String STUSUBJECT;

    public String STUSUBJECTCODE;

    public String STUTYPE;

    public String WXMSG;

    public String XKH;

    public String XLCODE;

    public String XLCOURSESTATE;

    /**
     * Here XLINFO is a single String, while SignFatherBean's field of the same name is a List of
     * SignInfo.
     */
    public String XLINFO;

    public String XLLINE;

    public String XLLX;

    public String XLLXNAME;

    public String XLLXSTATE;

    public String XLRQ;

    public String XLSJD;

    public String XLSTATE;

    public String XNSD;

    public String YZFS;

    public String ZFTS;

    //点击事件类型

    public static final int CLICK_SIGN_ITEM = 1200;//点击签到区域

    public static final int CLICK_CANTACT_TEACHER_ITEM = 1201; //点击教练电话

    public static final int CLICK_CLASSDETAIL_ITEM = 1202; //点击课程详情

    public static final int CLICK_SIGN_PUSH_ITEM = 1203; //点击推送课程给学员

    public static final int CLICK_SEE_PINGJA_ITEM = 1204; //点击查看评价

    /**
     * Codes in this group run from 1200 to 1205 and those below from 1300 to 1302, so all nine
     * values are distinct and any new code must avoid them.
     */
    public static final int CLICK_ZFTS_ITEM = 1205;



    public static final int CLICK_CAR_FACE = 1300;//点击人脸识别考勤

    public static final int CLICK_CAR_QRCODE = 1301;//点击二维码考勤

    public static final int CLICK_CAR_COMMENT = 1302;//点击教练评价

}
