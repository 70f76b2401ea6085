/*
 * Serializable holder for one push message, with every field kept as a string; toString joins the
 * fields into one line for logging.
 */
package com.wellano.chat.carfriend_bf.module_main.push.bean;

import java.io.Serializable;

/**
 * MSGID
 * MSGCONTENT
 * CREATEDATE
 */
public class PushMsgBean implements Serializable {

    /**
     * Click code for this message type; the push beans here use 202, 200 and 203, so each kind
     * gets its own value.
     */
    public static final int CLICK_MYSSAGE_ITEM = 202;
    public String ISMORE;
    public String MSGCONTENT;
    public String MSGTITLE;
    public String IMAGEURL;
    public String MSGID;
    public String CREATEDATE;


    @Override
    public String toString() {
        return "PushMsgBean [MSGCONTENT=" + MSGCONTENT + ", CREATEDATE=" + CREATEDATE + ", MSGTITLE=" + MSGTITLE + ", ISMORE=" + ISMORE + ", MSGTITLE=" + MSGTITLE + ", IMAGEURL=" + IMAGEURL + ", MSGID=" + MSGID + "]";
    }

}
