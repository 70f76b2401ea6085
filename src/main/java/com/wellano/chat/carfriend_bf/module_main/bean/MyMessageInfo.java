/*
 * Holds one message entry as twelve public String fields that are read and written directly. The
 * toString method prints eleven of them for logging.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import java.io.Serializable;

public class MyMessageInfo implements Serializable {
    /**
     * Compile-time int constant; nothing inside this class reads it.
     */
    public static final int CLICK_MYSSAGE_ITEM = 0xc8;
    public String COMMENTUSERID;
    public String COMMENTUSERNICK;
    public String CONTENT;
    public String CREATEDATE;
    public String HANDIMAGE;
    public String ID;
    public String IMAGE;
    /**
     * Stored as a String, so read state is compared as text and may be null.
     */
    public String ISREAD;
    public String POSTSID;
    public String REPLYCONTENT;
    public String TYPE;
    public String USERID;

    @Override
    public String toString() {
        // Null fields print as the text null, and the label reads PostConmentInfo, not this
        // class's name.
        return "PostConmentInfo [CONTENT=" + this.CONTENT + ", CREATEDATE=" + this.CREATEDATE + ", ID=" + this.ID
                + ", USERID=" + this.USERID + ", COMMENTUSERID=" + this.COMMENTUSERID + ", ISREAD=" + this.ISREAD
                + ", IMAGE=" + this.IMAGE + ", TYPE=" + this.TYPE + ", POSTSID=" + this.POSTSID
                + ", COMMENTUSERNICK=" + this.COMMENTUSERNICK + ",REPLYCONTENT" + this.REPLYCONTENT + "]";
    }
}
