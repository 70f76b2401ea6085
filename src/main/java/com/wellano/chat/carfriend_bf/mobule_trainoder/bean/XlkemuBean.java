/*
 * Describes one item as public string fields, each also reachable through a getter and setter
 * pair. The accessor names are upper case and differ from the fields they reach: for example,
 * getTRAINTYPE returns TrainType and getYYZT returns Yyzt.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

public class XlkemuBean {

	/**
	 * ONLICK_ITEM is a public constant, 131, which differs from the 133 declared in YiYueJiluInfo,
	 * so the two values cannot match each other.
	 */
	public static final int ONLICK_ITEM=131;

	public String getSFXSPIC() {
		return SfXsPic;
	}

	public void setSFXSPIC(String SFXSPIC) {
		this.SfXsPic = SFXSPIC;
	}

	public String getTRAINTYPE() {
		return TrainType;
	}

	public void setTRAINTYPE(String TRAINTYPE) {
		this.TrainType = TRAINTYPE;
	}

	public String getTRAINTNAME() {
		return TraintName;
	}

	public void setTRAINTNAME(String TRAINTNAME) {
		this.TraintName = TRAINTNAME;
	}

	public String SfXsPic;// 课目图片
	public String TrainType;// 课目类型
	public String TraintName;// 课目名称
	public String YyXss;// 预约学时数
	public String XlXss;// 练车学时数
	public String ZfXss;// 总分学时数
	public String Sfmn;// 是否模拟
	public String Sskm;// 所属科目
	/**
	 * Yyzt is a String, so checks against its states must compare "0" and "1" as strings, not as
	 * ints.
	 */
	public String Yyzt;// 预约状态 // 0:未预约，1：预约成功

	public String getYYXSS() {
		return YyXss;
	}

	public void setYYXSS(String YYXSS) {
		YyXss = YYXSS;
	}

	public String getXLXSS() {
		return XlXss;
	}

	public void setXLXSS(String XLXSS) {
		XlXss = XLXSS;
	}

	public String getZFXSS() {
		return ZfXss;
	}

	public void setZFXSS(String ZFXSS) {
		ZfXss = ZFXSS;
	}

	public String getSFMN() {
		return Sfmn;
	}

	public void setSFMN(String SFMN) {
		Sfmn = SFMN;
	}

	public String getSSKM() {
		return Sskm;
	}

	public void setSSKM(String SSKM) {
		Sskm = SSKM;
	}

	public String getYYZT() {
		return Yyzt;
	}

	public void setYYZT(String YYZT) {
		Yyzt = YYZT;
	}
}
