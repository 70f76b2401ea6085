/*
 * Serializable push message bean that Gson fills from JSON whose keys may come in several
 * spellings. It also has three plain fields, named as they stand, for a formatted date, an unread
 * count and a read state.
 */
package com.wellano.chat.carfriend_bf.module_main.push.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushXCBean implements Serializable {


    public static final int CLICK_MYSSAGE_ITEM = 203;

    /**
     * Gson reads this field from bf_Jgid, Jgid or jgid, but always writes it under the bf_ form.
     */
    @SerializedName(
            value = "bf_Jgid",
            alternate = {"Jgid", "jgid"}
    )
    public String bf_Jgid;

    @SerializedName(
            value = "bf_Title",
            alternate = {"Title", "title"}
    )
    public String bf_Title;

    @SerializedName(
            value = "bf_Content",
            alternate = {"Content", "content"}
    )
    public String bf_Content;

    @SerializedName(
            value = "bf_Id",
            alternate = {"Id", "id"}
    )
    public String bf_Id;

    /**
     * Unlike the other fields, the lower-case alternate here is date, not createdate.
     */
    @SerializedName(
            value = "bf_CreateDate",
            alternate = {"CreateDate", "date"}
    )
    public String bf_CreateDate;


    public String FormatDate;//格式转化后的时间

    public String totalCount;//未读消息数


    public String State;//是否已读


}
