/*
 * Holds one DbVersionBean record and a total count kept as a string.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.dao;

/**
 * db 请求列表
 */

public class DbBase {

    public DbVersionBean Result;
    public String Total;

}
