/*
 * ORMLite entity for a stored exam question: the question text, up to seven answer options A to G,
 * the correct answer, explanation sources, subject, chapter and status flags. Every column is a
 * nullable String, including the numeric codes and flags, so code that reads them compares text
 * values. Accessors only read or assign a field, with no checks or conversion, and the inherited
 * ID is the primary key.
 */
package com.wellano.chat.carfriend_bf.lib_common.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is set explicitly, so renaming the class does not move the data to another table.
 */
@DatabaseTable(tableName = "storequestions_table")
public class StoreQueModel extends BaseModel {

	// 试题题型(Type=2为章节练习,3为专项训练,其他情况默认TYPE=1;)
	@DatabaseField(canBeNull = true,defaultValue = "TYPE")
	private String TYPE;

	// 试题编号
	@DatabaseField(canBeNull = true,defaultValue = "INTNUMBER")
	private String INTNUMBER;

	// 所属题型名称
	@DatabaseField(canBeNull = true,defaultValue = "STRTPPE")
	private String STRTPPE;

	// 所属题型名称_L
	@DatabaseField(canBeNull = true,defaultValue = "STRTYPE_L")
	private String STRTYPE_L;

	// 所属车型(或车牌)
	@DatabaseField(canBeNull = true,defaultValue = "LICENSETYPE")
	private String LICENSETYPE;

	// 试题内容
	@DatabaseField(canBeNull = true,defaultValue = "QUESTION")
	private String QUESTION;

	// 答案A
	@DatabaseField(canBeNull = true,defaultValue = "ANSWER_A")
	private String ANSWER_A;

	// 答案B
	@DatabaseField(canBeNull = true,defaultValue = "ANSWER_B")
	private String ANSWER_B;

	// 答案C
	@DatabaseField(canBeNull = true,defaultValue = "ANSWER_C")
	private String ANSWER_C;

	// 答案D
	@DatabaseField(canBeNull = true,defaultValue = "ANSWER_D")
	private String ANSWER_D;

	// 答案E
	@DatabaseField(canBeNull = true,defaultValue = "ANSWER_E")
	private String ANSWER_E;

	// 答案F
	@DatabaseField(canBeNull = true,defaultValue = "ANSWER_F")
	private String ANSWER_F;

	// 答案G
	@DatabaseField(canBeNull = true,defaultValue = "ANSWER_G")
	private String ANSWER_G;

	// 答案
	@DatabaseField(canBeNull = true,defaultValue = "ANSWERTRUE")
	private String ANSWERTRUE;

	// 答案解释
	@DatabaseField(canBeNull = true,defaultValue = "EXPLAIN")
	private String EXPLAIN;

	// 试题最佳答案ID
	@DatabaseField(canBeNull = true,defaultValue = "BESTANSWERID")
	private String BESTANSWERID;

	// 试题科目（科目1：12，科目4：13）
	@DatabaseField(canBeNull = true,defaultValue = "KEMU")
	private String KEMU;

	// 试题解释来源
	@DatabaseField(canBeNull = true,defaultValue = "JIESHI_FROM")
	private String JIESHI_FROM;

	// 试题纠错状态（0：代表未纠错， 1：已纠错）
	@DatabaseField(canBeNull = true,defaultValue = "ERROR")
	private String ERROR;

	// 连续多个试题类型，用空格隔开
	@DatabaseField(canBeNull = true,defaultValue = "MORETYPES")
	private String MORETYPES;

	//分类ID,世界级对应的科目ID,不是章节练习的的话，此字段为空
	@DatabaseField(canBeNull = true,defaultValue = "CHAPTERID")
	private String CHAPTERID;

	//试题解释视频图片地址
	@DatabaseField(canBeNull = true,defaultValue = "SINAIMG")
	private String SINAIMG;

	//试题解释视频地址
	@DatabaseField(canBeNull = true,defaultValue = "VIDEO_URL")
	private String VIDEO_URL;

	/**
	 * Compare as text, for example "1".equals(getFAVERITE()), since the column holds a String and
	 * may be null.
	 */
	@DatabaseField(canBeNull = true,defaultValue = "FAVERITE")
	private String FAVERITE;// 试题收藏（0：代表未收藏， 1：已收藏）

	/**
	 * The codes are not in difficulty order: sorting by value gives 3 medium, 4 easy, 5 hard, so
	 * ordering from easy to hard needs a mapping.
	 */
	@DatabaseField(canBeNull = true,defaultValue = "DIFF_DEGREE")
	private String DIFF_DEGREE;// 试题难度 3：中等 4：简单 5：困难

	/**
	 * The meaning is the reverse of a usual yes flag: 0 marks a question from the simulation bank
	 * and 1 marks one that is not.
	 */
	@DatabaseField(canBeNull = true,defaultValue = "ISSY")
	private String ISSY; //是否是模拟试验题库   0：模拟试验题库，1：不是模拟题库

	@DatabaseField(canBeNull = true,defaultValue = "IMAGE")
	private String IMAGE; //是否存在图片


	/**
	 * STR and COUNTS share their column names with ChapterModel's fields of the same name.
	 */
	@DatabaseField(canBeNull = true,defaultValue = "STR")
	private String STR;

	@DatabaseField(canBeNull = true,defaultValue = "COUNTS")
	private String COUNTS;


	public String getSTR() {
		return STR;
	}

	public void setSTR(String STR) {
		this.STR = STR;
	}

	public String getCOUNTS() {
		return COUNTS;
	}

	public void setCOUNTS(String COUNTS) {
		this.COUNTS = COUNTS;
	}

	/**
	 * Labels the output Questions and lists the columns by hand, so a new field appears only once
	 * it is added here; the inherited ID and currentUser are not printed.
	 */
	@Override
	public String toString() {
		return "Questions [ TYPE=" + TYPE + ", INTNUMBER=" + INTNUMBER + ", STRTPPE=" + STRTPPE
				+ ", STRTYPE_L=" + STRTYPE_L + ", LICENSETYPE=" + LICENSETYPE + ", QUESTION="
				+ QUESTION + ", ANSWER_A=" + ANSWER_A + ", ANSWER_B=" + ANSWER_B + ", ANSWER_C="
				+ ANSWER_C + ", ANSWER_D=" + ANSWER_D + ", ANSWER_E=" + ANSWER_E + ", ANSWER_F="
				+ ANSWER_F + ", ANSWER_G=" + ANSWER_G + ", ANSWERTRUE=" + ANSWERTRUE
				+ ", EXPLAIN=" + EXPLAIN + ", BESTANSWERID=" + BESTANSWERID + ", KEMU=" + KEMU
				+ ", JIESHI_FROM=" + JIESHI_FROM + ", ERROR=" + ERROR + ", MORETYPES=" + MORETYPES
				+ ", CHAPTERID=" + CHAPTERID + ", SINAIMG=" + SINAIMG + ", VIDEO_URL=" + VIDEO_URL
				+ ", FAVERITE=" + FAVERITE + ", DIFF_DEGREE=" + DIFF_DEGREE + ", ISSY=" + ISSY
				+ ", IMAGE=" + IMAGE+ ", STRTYPE_L=" + STRTYPE_L + "]";
	}

	/**
	 * Returns the raw stored code; no default of 1 is applied here, so the caller must handle the
	 * other-type case.
	 */
	public String getTYPE() {
		return TYPE;
	}

	public void setTYPE(String TYPE) {
		this.TYPE = TYPE;
	}

	public String getINTNUMBER() {
		return INTNUMBER;
	}

	public void setINTNUMBER(String INTNUMBER) {
		this.INTNUMBER = INTNUMBER;
	}

	public String getSTRTPPE() {
		return STRTPPE;
	}

	public void setSTRTPPE(String STRTPPE) {
		this.STRTPPE = STRTPPE;
	}

	public String getSTRTYPE_L() {
		return STRTYPE_L;
	}

	public void setSTRTYPE_L(String STRTYPE_L) {
		this.STRTYPE_L = STRTYPE_L;
	}

	public String getLICENSETYPE() {
		return LICENSETYPE;
	}

	public void setLICENSETYPE(String LICENSETYPE) {
		this.LICENSETYPE = LICENSETYPE;
	}

	public String getQUESTION() {
		return QUESTION;
	}

	public void setQUESTION(String QUESTION) {
		this.QUESTION = QUESTION;
	}

	/**
	 * Options A to G are separate columns, so a question with fewer options leaves the remaining
	 * columns without a value.
	 */
	public String getANSWER_A() {
		return ANSWER_A;
	}

	public void setANSWER_A(String ANSWER_A) {
		this.ANSWER_A = ANSWER_A;
	}

	public String getANSWER_B() {
		return ANSWER_B;
	}

	public void setANSWER_B(String ANSWER_B) {
		this.ANSWER_B = ANSWER_B;
	}

	public String getANSWER_C() {
		return ANSWER_C;
	}

	public void setANSWER_C(String ANSWER_C) {
		this.ANSWER_C = ANSWER_C;
	}

	public String getANSWER_D() {
		return ANSWER_D;
	}

	public void setANSWER_D(String ANSWER_D) {
		this.ANSWER_D = ANSWER_D;
	}

	public String getANSWER_E() {
		return ANSWER_E;
	}

	public void setANSWER_E(String ANSWER_E) {
		this.ANSWER_E = ANSWER_E;
	}

	public String getANSWER_F() {
		return ANSWER_F;
	}

	public void setANSWER_F(String ANSWER_F) {
		this.ANSWER_F = ANSWER_F;
	}

	public String getANSWER_G() {
		return ANSWER_G;
	}

	public void setANSWER_G(String ANSWER_G) {
		this.ANSWER_G = ANSWER_G;
	}

	/**
	 * Returns the correct answer exactly as stored; matching it against options A to G is left to
	 * the caller.
	 */
	public String getANSWERTRUE() {
		return ANSWERTRUE;
	}

	public void setANSWERTRUE(String ANSWERTRUE) {
		this.ANSWERTRUE = ANSWERTRUE;
	}

	public String getEXPLAIN() {
		return EXPLAIN;
	}

	public void setEXPLAIN(String EXPLAIN) {
		this.EXPLAIN = EXPLAIN;
	}

	public String getBESTANSWERID() {
		return BESTANSWERID;
	}

	public void setBESTANSWERID(String BESTANSWERID) {
		this.BESTANSWERID = BESTANSWERID;
	}

	/**
	 * Compare with "12" or "13" as strings; an integer comparison would need parsing, which fails
	 * on null.
	 */
	public String getKEMU() {
		return KEMU;
	}

	public void setKEMU(String KEMU) {
		this.KEMU = KEMU;
	}

	public String getJIESHI_FROM() {
		return JIESHI_FROM;
	}

	public void setJIESHI_FROM(String JIESHI_FROM) {
		this.JIESHI_FROM = JIESHI_FROM;
	}

	/**
	 * Holds the text "0" or "1", but setERROR stores any other value unchanged.
	 */
	public String getERROR() {
		return ERROR;
	}

	public void setERROR(String ERROR) {
		this.ERROR = ERROR;
	}

	/**
	 * The several types are one space-separated string, so callers split on a space; for example,
	 * "a b" gives two entries.
	 */
	public String getMORETYPES() {
		return MORETYPES;
	}

	public void setMORETYPES(String MORETYPES) {
		this.MORETYPES = MORETYPES;
	}

	/**
	 * ChapterModel exposes a column with this same name through getID rather than through
	 * getCHAPTERID.
	 */
	public String getCHAPTERID() {
		return CHAPTERID;
	}

	public void setCHAPTERID(String CHAPTERID) {
		this.CHAPTERID = CHAPTERID;
	}

	public String getSINAIMG() {
		return SINAIMG;
	}

	public void setSINAIMG(String SINAIMG) {
		this.SINAIMG = SINAIMG;
	}

	/**
	 * Returns the stored address as it is; nothing here checks that it is a valid URL.
	 */
	public String getVIDEO_URL() {
		return VIDEO_URL;
	}

	public void setVIDEO_URL(String VIDEO_URL) {
		this.VIDEO_URL = VIDEO_URL;
	}

	public String getFAVERITE() {
		return FAVERITE;
	}

	public void setFAVERITE(String FAVERITE) {
		this.FAVERITE = FAVERITE;
	}

	public String getDIFF_DEGREE() {
		return DIFF_DEGREE;
	}

	public void setDIFF_DEGREE(String DIFF_DEGREE) {
		this.DIFF_DEGREE = DIFF_DEGREE;
	}

	public String getISSY() {
		return ISSY;
	}

	public void setISSY(String ISSY) {
		this.ISSY = ISSY;
	}

	/**
	 * Returns the stored text of the image flag, with no conversion to a boolean.
	 */
	public String getIMAGE() {
		return IMAGE;
	}

	public void setIMAGE(String IMAGE) {
		this.IMAGE = IMAGE;
	}
}
