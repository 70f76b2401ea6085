/*
 * Serializable holder for one message entry: classification id, image and name, read flags, unread
 * count, dates, API URL and template style, all kept as strings.
 */
package com.wellano.chat.carfriend_bf.module_main.push.bean;

import java.io.Serializable;

/**
 * ID
 * ISREAD
 * CLIENTSTATE
 * CLASSIFYID
 * CLASSIFYIMG
 * CLASSIFYNAME
 * CONTENT
 * UNREADNUM
 * DATE
 * DATETIME
 * APIURL
 */
public class PushMsgCenter implements Serializable {


    public static final int CLICK_MYSSAGE_ITEM = 200;


    public String ID;
    public String ISREAD;
    public String CLIENTSTATE;
    public String CLASSIFYID;
    public String CLASSIFYIMG;
    public String CLASSIFYNAME;
    public String CONTENT;
    /**
     * UNREADNUM and ISREAD are strings, so callers must parse them before any numeric or boolean
     * test.
     */
    public String UNREADNUM;
    public String DATE;
    public String DATETIME;
    public String APIURL;
    public String TEMPLATESTYLE;


}
