/*
 * ORMLite entity for a chapter-practice row, stored in a table named after the class, with every
 * column a nullable String and accessors that only read or write their field. Besides the
 * inherited primary key it carries its own CHAPTERID column.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 科目1章节练习
 * 科目4章节练习
 */
@DatabaseTable
public class ChapterModel extends BaseModel {

	@DatabaseField(canBeNull = true,defaultValue = "MID")
	private String MID;
	@DatabaseField(canBeNull = true,defaultValue = "STR")
	private String STR;

	@DatabaseField(canBeNull = true,defaultValue = "FID")
	private String FID;

	@DatabaseField(canBeNull = true,defaultValue = "KEMU")
	private String KEMU;

	@DatabaseField(canBeNull = true,defaultValue = "COUNTS")
	private String COUNTS;

	@DatabaseField(canBeNull = true,defaultValue = "PRACTICETYPE")
	private String PRACTICETYPE;

	/**
	 * A separate column (CHAPTERID) from BaseModel's primary key ID. getID/setID use this field,
	 * while getId/setId use the inherited key, so the two can hold different values.
	 */
	@DatabaseField(canBeNull = true, defaultValue = "ID")
	private String CHAPTERID;
	public String getMID() {
		return MID;
	}
	public void setMID(String mID) {
		MID = mID;
	}
	public String getSTR() {
		return STR;
	}
	public void setSTR(String sTR) {
		STR = sTR;
	}
	public String getFID() {
		return FID;
	}
	public void setFID(String fID) {
		FID = fID;
	}
	public String getKEMU() {
		return KEMU;
	}
	public void setKEMU(String kEMU) {
		KEMU = kEMU;
	}
	public String getCOUNTS() {
		return COUNTS;
	}
	public void setCOUNTS(String cOUNTS) {
		COUNTS = cOUNTS;
	}

	public String getPRACTICETYPE() {
		return PRACTICETYPE;
	}
	public void setPRACTICETYPE(String PRACTICETYPE) {
		this.PRACTICETYPE = PRACTICETYPE;
	}

	/**
	 * Reads CHAPTERID, not the inherited key; StoreQueModel has a column of the same name, which
	 * it exposes through getCHAPTERID.
	 */
	public String getID() {
		return CHAPTERID;
	}

	public void setID(String ID) {
		this.CHAPTERID = ID;
	}


	/**
	 * Written by hand instead of using BaseModel's reflective dump, so a new field does not appear
	 * in the output until it is added here.
	 */
	@Override
	public String toString() {
		return "ChapterModel [ MID=" + MID + ", STR=" + STR + ", FID="
				+ FID + ", KEMU=" + KEMU + ", COUNTS=" + "]";
	}


}
