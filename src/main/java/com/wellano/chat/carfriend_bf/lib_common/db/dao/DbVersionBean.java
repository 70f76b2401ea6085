package com.wellano.chat.carfriend_bf.lib_common.db.dao;

import com.wellano.chat.carfriend_bf.lib_common.bean.BaseJavaBean;

import java.io.Serializable;

public class DbVersionBean extends BaseJavaBean implements Serializable {

    /**
     * VERSIONSNUM : 版本号
     * AUTHOR : 作者
     * UDATE : 发布时间
     * pageIndex : 索引
     * TKSIZE : 文件大小
     * UPDATEDCONTENT : 更新内容
     * VERCONTENT : 版本说明
     */

    public String AUTHOR;
    public String FileName;
    public String ID;
    public String MODULECODE;
    public String Pragross;
    public String TKSIZE;
    public String UDATE;
    public String UPDATEDCONTENT;
    public String VERCONTENT;
    public String VERSIONSNUM;
    public String pageIndex;
    /**
     * Defaults to the text "false", not a boolean, so callers must compare strings; all other
     * fields start null.
     */
    public String isFinish = "false";

}
