/*
 * Holds one news item as public String fields with matching getters and setters, so each value is
 * reachable either way. It is Serializable with a fixed serialVersionUID, so serialized instances
 * read back as long as the fields stay compatible. Counts and flags such as Click, Is_hot, Is_top
 * and Is_red are text like "1" or "0", and must be compared as strings.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

import java.io.Serializable;

public class HomeInformation implements Serializable {
    /**
     * Changing this number makes previously serialized instances fail to deserialize with
     * InvalidClassException; keep it when adding fields.
     */
    private static final long serialVersionUID = 3048791827242302580L;

    /**
     * ID : 36
     * Title : 车贷新政来了，信用卡也可以“买车”？！
     * Categoryname : 热点
     * Content : 各大车市落幕，阅读资讯的人数增多。区别于免息、优惠、促销，在这三者背后能够掌握更多面的信息以及细节，本段为您总结了近期关于车市的大小事件。
     * Click : 30
     * Is_hot : 1
     * Is_top : 0
     * Idate : 2017-10-17 15:30:39
     * Is_red : 1
     * cdate : 2017-10-17 15:30:56
     * IMGURL : /uploads/images/20170920/698361c04ad14afba2e91a648bb1de27.jpg
     * URL :
     */

    public String Id;
    public String Title;
    public String Categoryname;
    public String Content;
    /**
     * A click count as text, "30" in the sample; parse it before arithmetic.
     */
    public String Click;
    public String Is_hot;
    public String Is_top;
    public String Idate;
    public String Is_red;
    public String cdate;
    /**
     * In the sample this is a path beginning with "/uploads/", not a full address.
     */
    public String IMGURL;
    /**
     * Empty in the sample, so both empty and null can mean there is no link.
     */
    public String URL;
    /**
     * Has no entry in the sample above, so it stays null unless set.
     */
    public String CREATEDATESTR;

    public String getCREATEDATESTR() {
        return CREATEDATESTR;
    }

    public void setCREATEDATESTR(String CREATEDATESTR) {
        this.CREATEDATESTR = CREATEDATESTR;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getCategoryname() {
        return Categoryname;
    }

    public void setCategoryname(String categoryname) {
        Categoryname = categoryname;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getClick() {
        return Click;
    }

    public void setClick(String click) {
        Click = click;
    }

    public String getIs_hot() {
        return Is_hot;
    }

    public void setIs_hot(String is_hot) {
        Is_hot = is_hot;
    }

    public String getIs_top() {
        return Is_top;
    }

    public void setIs_top(String is_top) {
        Is_top = is_top;
    }

    public String getIdate() {
        return Idate;
    }

    public void setIdate(String idate) {
        Idate = idate;
    }

    public String getIs_red() {
        return Is_red;
    }

    public void setIs_red(String is_red) {
        Is_red = is_red;
    }

    public String getCdate() {
        return cdate;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public String getIMGURL() {
        return IMGURL;
    }

    public void setIMGURL(String IMGURL) {
        this.IMGURL = IMGURL;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
