/*
 * Holds one push message or reply as plain fields with getters and setters, with no checks or
 * conversions. The fields mirror the columns of PushOpenHelper's notice_table and notice_reply.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

/**
 * A push message or a reply to one, as stored by PushDao.
 */
public class PushNotice {
    /**
     * Text id of the message, stored in the TEXT column "id" of both tables. This is not the
     * autoincrement _id key.
     */
    private String id;
    private String msgid;
    private String title;
    private String content;
    private String time;
    private String fromw;
    /**
     * 1 read, 0 unread.
     */
    private int readed;
    /**
     * Student the row belongs to. PushOpenHelper uses "888" for a guest.
     */
    private String xxzh;
    /**
     * School id. Only notice_table has a jgid column, so for a reply this stays null unless set by
     * hand.
     */
    private String jgid;
    /**
     * 0 for replies read back from the local table.
     */
    private int isRemote;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFromw() {
        return fromw;
    }

    public void setFromw(String fromw) {
        this.fromw = fromw;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getXxzh() {
        return xxzh;
    }

    public String getJgid() {
        return jgid;
    }

    public void setJgid(String jgid) {
        this.jgid = jgid;
    }

    public void setIsRemote(int isRemote) {
        this.isRemote = isRemote;
    }
}
