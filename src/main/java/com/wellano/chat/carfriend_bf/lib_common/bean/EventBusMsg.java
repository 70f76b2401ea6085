/*
 * Bundles a string code, a text message and a PostConmentInfo into one mutable message object;
 * every field is public, so callers may use the accessors or write the fields directly, and all
 * three start null.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

public class EventBusMsg {

    public String code;

    public PostConmentInfo conmentInfo;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PostConmentInfo getConmentInfo() {
        return conmentInfo;
    }

    public void setConmentInfo(PostConmentInfo cif) {
        this.conmentInfo = cif;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
