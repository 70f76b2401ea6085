/*
 * Groups four public String fields with a public list of XlkemuBean entries. YyLxList is null
 * until assigned.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

import java.util.List;

public class XLXXBean {
    public String ZfXss;
    public String SyXss;
    public String SfXsJl;
    public String YyXss;
    public List<XlkemuBean> YyLxList;
}
