/*
 * Holds one record with a local _id, a separate ID, many int and String columns and a choose
 * string, each exposed through a getter and setter pair that stores or returns the value
 * unchanged. It extends BaseModel and is Serializable, so an instance can be passed or stored as a
 * whole. No method checks or converts input: int fields read 0 and String fields read null until
 * set, and toString prints a fixed subset of the fields.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

import com.wellano.chat.carfriend_bf.lib_common.db.model.BaseModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a member changes it and makes older serialized copies fail to load. Inherited BaseModel
 * fields are written only if BaseModel is Serializable itself.
 */
public class Questions extends BaseModel implements Serializable {
	/**
	 * _id and ID are separate ints; setting one never changes the other, and both read 0 until
	 * set.
	 */
	private int _id;
	private int ID;
	private String WEIZUO;
	private int CUOTI;
	public int getCUOTI() {
		return CUOTI;
	}
	public void setCUOTI(int cUOTI) {
		CUOTI = cUOTI;
	}

	/**
	 * choose is not printed by toString, so it never appears in logged output.
	 */
	private String choose;

	public int getSHOUCANG() {
		return SHOUCANG;
	}
	public void setSHOUCANG(int sHOUCANG) {
		SHOUCANG = sHOUCANG;
	}

	/**
	 * Field declarations may follow their accessors; with no initializers here, declaration order
	 * has no effect.
	 */
	private int SHOUCANG;
	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getChoose() {
		return this.choose;
	}

	public void setChoose(String choose) {
		this.choose = choose;
	}

	public String getSHUNXU() {
		return SHUNXU;
	}

	public void setSHUNXU(String sHUNXU) {
		SHUNXU = sHUNXU;
	}

	public String getSUIJI() {
		return SUIJI;
	}

	public void setSUIJI(String sUIJI) {
		SUIJI = sUIJI;
	}

	public String getZHUANXIANG() {
		return ZHUANXIANG;
	}

	public void setZHUANXIANG(String zHUANXIANG) {
		ZHUANXIANG = zHUANXIANG;
	}

	public String getWEIZUO() {
		return WEIZUO;
	}

	public void setWEIZUO(String wEIZUO) {
		WEIZUO = wEIZUO;
	}

	/**
	 * These four are Strings while CUOTI, SHOUCANG and COUNTS are ints, so their setters take
	 * different types; an int left unset reads 0, the same as a stored 0.
	 */
	private String ZHUANXIANG;
	private String SHUNXU;
	private String SUIJI;
	private String STR;



	public String getSTR() {
		return STR;
	}

	public void setSTR(String sTR) {
		STR = sTR;
	}

	public int getCOUNTS() {
		return COUNTS;
	}

	public void setCOUNTS(int cOUNTS) {
		COUNTS = cOUNTS;
	}

	private int COUNTS;
	/**
	 * Every field from here down to ISSY is printed by toString; STRTPPE and STRTYPE_L are two
	 * distinct ints.
	 */
	private int TYPE;
	private String INTNUMBER;
	private int STRTPPE;
	private int STRTYPE_L;
	private String LICENSETYPE;
	private String QUESTION;
	/**
	 * Seven strings, ANSWER_A to ANSWER_G, each with its own accessor pair; nothing requires any
	 * of them to be non-null.
	 */
	private String ANSWER_A;
	private String ANSWER_B;
	private String ANSWER_C;
	private String ANSWER_D;
	private String ANSWER_E;
	private String ANSWER_F;
	private String ANSWER_G;
	private String ANSWERTRUE;
	private String EXPLAIN;
	private String IMAGE;
	private String BESTANSWERID;
	private int KEMU;
	private String JIESHI_FROM;
	private int ERROR;
	private String MORETYPES;
	private int CHAPTERID;
	private String SINAIMG;
	private String VIDEO_URL;
	private int FAVERITE;
	private int DIFF_DEGREE;
	private int ISSY;

	/**
	 * String concatenation prints null fields as the word null, so a fresh object shows TYPE=0 and
	 * QUESTION=null; STRTYPE_L is printed twice, and _id, ID, WEIZUO, CUOTI, choose, SHOUCANG,
	 * ZHUANXIANG, SHUNXU, SUIJI, STR and COUNTS are left out.
	 */
	@Override
	public String toString() {
		return "Questions [ TYPE=" + TYPE +", INTNUMBER=" + INTNUMBER + ", STRTPPE=" + STRTPPE
				+ ", STRTYPE_L=" + STRTYPE_L + ", LICENSETYPE=" + LICENSETYPE
				+ ", QUESTION=" + QUESTION + ", ANSWER_A=" + ANSWER_A
				+ ", ANSWER_B=" + ANSWER_B + ", ANSWER_C=" + ANSWER_C
				+ ", ANSWER_D=" + ANSWER_D + ", ANSWER_E=" + ANSWER_E
				+ ", ANSWER_F=" + ANSWER_F + ", ANSWER_G=" + ANSWER_G
				+ ", ANSWERTRUE=" + ANSWERTRUE + ", EXPLAIN=" + EXPLAIN
				+ ", BESTANSWERID=" + BESTANSWERID + ", KEMU=" + KEMU
				+ ", JIESHI_FROM=" + JIESHI_FROM + ", ERROR=" + ERROR
				+ ", MORETYPES=" + MORETYPES + ", CHAPTERID=" + CHAPTERID
				+ ", SINAIMG=" + SINAIMG + ", VIDEO_URL=" + VIDEO_URL
				+ ", FAVERITE=" + FAVERITE + ", DIFF_DEGREE=" + DIFF_DEGREE
				+ ", ISSY=" + ISSY 
				+", IMAGE="+IMAGE
				+", STRTYPE_L="+STRTYPE_L

				+"]"
				;


	}

	public int getTYPE() {
		return TYPE;
	}

	public void setTYPE(int tYPE) {
		TYPE = tYPE;
	}
	public String getINTNUMBER() {
		return INTNUMBER;
	}
	/**
	 * Stores the text as given, without parsing or trimming, unlike Function.setModuleid, which
	 * converts its text to an int.
	 */
	public void setINTNUMBER(String iNTNUMBER) {
		INTNUMBER = iNTNUMBER;
	}

	public int getSTRTPPE() {
		return STRTPPE;
	}

	public void setSTRTPPE(int sTRTPPE) {
		STRTPPE = sTRTPPE;
	}

	public int getSTRTYPE_L() {
		return STRTYPE_L;
	}

	public void setSTRTYPE_L(int sTRTYPE_L) {
		STRTYPE_L = sTRTYPE_L;
	}

	public String getLICENSETYPE() {
		return LICENSETYPE;
	}

	public void setLICENSETYPE(String lICENSETYPE) {
		LICENSETYPE = lICENSETYPE;
	}

	public String getQUESTION() {
		return QUESTION;
	}

	public void setQUESTION(String qUESTION) {
		QUESTION = qUESTION;
	}

	public String getANSWER_A() {
		return ANSWER_A;
	}

	public void setANSWER_A(String aNSWER_A) {
		ANSWER_A = aNSWER_A;
	}

	public String getANSWER_B() {
		return ANSWER_B;
	}

	public void setANSWER_B(String aNSWER_B) {
		ANSWER_B = aNSWER_B;
	}

	public String getANSWER_C() {
		return ANSWER_C;
	}

	public void setANSWER_C(String aNSWER_C) {
		ANSWER_C = aNSWER_C;
	}

	public String getANSWER_D() {
		return ANSWER_D;
	}

	public void setANSWER_D(String aNSWER_D) {
		ANSWER_D = aNSWER_D;
	}

	public String getANSWER_E() {
		return ANSWER_E;
	}

	public void setANSWER_E(String aNSWER_E) {
		ANSWER_E = aNSWER_E;
	}

	public String getANSWER_F() {
		return ANSWER_F;
	}

	public void setANSWER_F(String aNSWER_F) {
		ANSWER_F = aNSWER_F;
	}

	public String getANSWER_G() {
		return ANSWER_G;
	}

	public void setANSWER_G(String aNSWER_G) {
		ANSWER_G = aNSWER_G;
	}

	public String getANSWERTRUE() {
		return ANSWERTRUE;
	}

	public void setANSWERTRUE(String aNSWERTRUE) {
		ANSWERTRUE = aNSWERTRUE;
	}

	public String getEXPLAIN() {
		return EXPLAIN;
	}

	public void setEXPLAIN(String eXPLAIN) {
		EXPLAIN = eXPLAIN;
	}

	public String getBESTANSWERID() {
		return BESTANSWERID;
	}

	public void setBESTANSWERID(String bESTANSWERID) {
		BESTANSWERID = bESTANSWERID;
	}

	public int getKEMU() {
		return KEMU;
	}

	public void setKEMU(int kEMU) {
		KEMU = kEMU;
	}

	public String getJIESHI_FROM() {
		return JIESHI_FROM;
	}

	public void setJIESHI_FROM(String jIESHI_FROM) {
		JIESHI_FROM = jIESHI_FROM;
	}

	public int getERROR() {
		return ERROR;
	}

	public void setERROR(int eRROR) {
		ERROR = eRROR;
	}

	public String getMORETYPES() {
		return MORETYPES;
	}

	public void setMORETYPES(String mORETYPES) {
		MORETYPES = mORETYPES;
	}

	public int getCHAPTERID() {
		return CHAPTERID;
	}

	public void setCHAPTERID(int cHAPTERID) {
		CHAPTERID = cHAPTERID;
	}

	public String getSINAIMG() {
		return SINAIMG;
	}

	public void setSINAIMG(String sINAIMG) {
		SINAIMG = sINAIMG;
	}

	public String getVIDEO_URL() {
		return VIDEO_URL;
	}

	public void setVIDEO_URL(String vIDEO_URL) {
		VIDEO_URL = vIDEO_URL;
	}

	public int getFAVERITE() {
		return FAVERITE;
	}

	public void setFAVERITE(int fAVERITE) {
		FAVERITE = fAVERITE;
	}

	public int getDIFF_DEGREE() {
		return DIFF_DEGREE;
	}

	public void setDIFF_DEGREE(int dIFF_DEGREE) {
		DIFF_DEGREE = dIFF_DEGREE;
	}

	public int getISSY() {
		return ISSY;
	}

	public void setISSY(int iSSY) {
		ISSY = iSSY;
	}
	
	/**
	 * IMAGE is a plain String, stored and returned unchanged, and toString prints it after ISSY.
	 */
	public String getIMAGE() {
		return IMAGE;
	}

	public void setIMAGE(String iMAGE) {
		IMAGE = iMAGE;
	}
}
