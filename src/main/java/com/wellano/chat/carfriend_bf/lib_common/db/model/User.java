/*
 * ORMLite entity for a user row in user_table, with nullable name and phone-number columns on top
 * of the inherited key and current user; the accessors only read or write their fields.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户。
 */
@DatabaseTable(tableName = "user_table")
public class User extends  BaseModel{
	/**
	 * 姓名
	 */
	@DatabaseField(canBeNull = true,defaultValue = "USERNAME")
	private String USERNAME;

	/**
	 * 电话
	 */
	@DatabaseField(canBeNull = true,defaultValue = "PHONENUM")
	private String PHONENUM;

	public String getUSERNAME() {
		return USERNAME;
	}

	public void setUSERNAME(String USERNAME) {
		this.USERNAME = USERNAME;
	}

	public String getPHONENUM() {
		return PHONENUM;
	}

	public void setPHONENUM(String PHONENUM) {
		this.PHONENUM = PHONENUM;
	}

	/**
	 * Prints only the name and phone, not the inherited ID or currentUser.
	 */
	@Override
	public String toString() {
		return "User [ USERNAME=" + USERNAME + ", PHONENUM=" + PHONENUM
				+ "]";
	}
}
