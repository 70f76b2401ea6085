/*
 * Serializable holder for one push message record whose six fields, including a URL, are all plain
 * strings with no behaviour.
 */
package com.wellano.chat.carfriend_bf.module_main.push.bean;

import java.io.Serializable;

/**
 * ID
 * Title
 * Content
 * Surface
 * Createdate
 */
public class PushJXMsgBean implements Serializable {
    public String ID;
    public String Title;
    public String Content;
    public String Surface;
    public String Createdate;
    public String Url;
}
