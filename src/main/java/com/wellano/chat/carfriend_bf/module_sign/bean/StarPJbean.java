/*
 * Maps one JSON object through Gson into public fields, nesting a list of StarChildbean entries;
 * it has no accessors.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StarPJbean{

    @SerializedName(value = "PJCONTENT",alternate = {"pjcontent"})
    public String PJCONTENT;
    @SerializedName(value = "PJXJ",alternate = "pjxj")
    public String PJXJ;
    /**
     * Also accepts the key xllist, so either spelling fills XJLIST.
     */
    @SerializedName(value = "XJLIST",alternate = {"xjlist","xllist"})
    public List<StarChildbean> XJLIST;
    @SerializedName(value = "XMID",alternate = "xmid")
    public String XMID;
    @SerializedName(value = "XMNAME",alternate = "xmname")
    public String XMNAME;
}
