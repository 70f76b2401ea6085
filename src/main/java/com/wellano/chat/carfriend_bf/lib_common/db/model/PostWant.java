/*
 * ORMLite entity for a post entry with content, classification, button-text and code columns, all
 * nullable Strings on top of the inherited key and current user. The accessors only read or write
 * a field, so no format is enforced on any value.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class PostWant extends  BaseModel {


	@DatabaseField(canBeNull = true,defaultValue = "CONTENT")
	private String CONTENT;

	/**
	 * Dates are kept as text, so ordering or comparing CREATEDATE and MODIFYDATE depends on the
	 * string format the caller writes.
	 */
	@DatabaseField(canBeNull = true,defaultValue = "CREATEDATE")
	private String CREATEDATE;

	/**
	 * ISDEL is a String too, so a deletion check must compare text, not a boolean.
	 */
	@DatabaseField(canBeNull = true,defaultValue = "ISDEL")
	private  String  ISDEL;

	@DatabaseField(canBeNull = true,defaultValue = "MODIFYDATE")
	private String MODIFYDATE;
	
	@DatabaseField(canBeNull = true,defaultValue = "CLASSIFY")
	private  String  CLASSIFY;
	
	@DatabaseField(canBeNull = true,defaultValue = "BTNTEXT")
	private  String  BTNTEXT;

	@DatabaseField(canBeNull = true,defaultValue = "CODE")
	private  String  CODE;

	@DatabaseField(canBeNull = true,defaultValue = "POSTSCLASSIFY")
	private  String  POSTSCLASSIFY;



	public String getCLASSIFY() {
		return CLASSIFY;
	}
	public void setCLASSIFY(String cLASSIFY) {
		CLASSIFY = cLASSIFY;
	}
	public String getISDEL() {
		return ISDEL;
	}
	public void setISDEL(String iSDEL) {
		ISDEL = iSDEL;
	}
	public String getMODIFYDATE() {
		return MODIFYDATE;
	}
	public void setMODIFYDATE(String mODIFYDATE) {
		MODIFYDATE = mODIFYDATE;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}

	public String getCODE() {
		return CODE;
	}

	public void setCODE(String CODE) {
		this.CODE = CODE;
	}

	/**
	 * Lists all eight fields this class declares, but not the inherited ID and currentUser, and
	 * replaces BaseModel's reflective version.
	 */
	@Override
	public String toString() {
		return "PostWant [ CONTENT=" + CONTENT + ", CREATEDATE=" + CREATEDATE + ", ISDEL=" + ISDEL
				+ ", MODIFYDATE=" + MODIFYDATE + ", CLASSIFY=" + CLASSIFY +", BTNTEXT="
				+ BTNTEXT+ ", POSTSCLASSIFY="+ POSTSCLASSIFY+ ", CODE="+ CODE+"]";
	}
	public String getPOSTSCLASSIFY() {
		return POSTSCLASSIFY;
	}
	public void setPOSTSCLASSIFY(String POSTSCLASSIFY) {
		this.POSTSCLASSIFY = POSTSCLASSIFY;
	}
	
	public String getBTNTEXT() {
		return BTNTEXT;
	}
	public void setBTNTEXT(String BTNTEXT) {
		this.BTNTEXT = BTNTEXT;
	}

	public String getCREATEDATE() {
		return CREATEDATE;
	}

	public void setCREATEDATE(String CREATEDATE) {
		this.CREATEDATE = CREATEDATE;
	}
}
