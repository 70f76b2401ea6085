/*
 * Carries a person's base record as strings plus one nested TrainInfo. TrainInfoUtils.getPDInfo
 * fills it field by field from the baseInfo JSON object, reading each key with the same spelling
 * as the field.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.bean;

public class PersonBaseInfo {
  private String XM;              //姓名
  private String BZNAME;      //班级
  private String XLCXNAME;
  private String xxzh;            //学号
  private String PDATE;         //审核日期
  private String impRemind;   //是否显示提醒
  private String LXXZRQ;      //学习周期
  private String JGMC;          //驾校名称
  /**
   * Holds the parsed tran sub-object. getPDInfo sets it before the string fields, and nothing here
   * creates one, so it stays null on an instance built directly.
   */
  private TrainInfo tran;

  public TrainInfo getTran() {
    return tran;
  }

  public void setTran(TrainInfo tran) {
    this.tran = tran;
  }

  public String getXM() {
    return XM;
  }

  public void setXM(String xM) {
    this.XM = xM;
  }

  public String getBZNAME() {
    return BZNAME;
  }

  public void setBZNAME(String bZNAME) {
    this.BZNAME = bZNAME;
  }

  public String getXLCXNAME() {
    return XLCXNAME;
  }

  public void setXLCXNAME(String xLCXNAME) {
    this.XLCXNAME = xLCXNAME;
  }

  public String getXxzh() {
    return xxzh;
  }

  public void setXxzh(String xxzh) {
    this.xxzh = xxzh;
  }

  public String getPDATE() {
    return PDATE;
  }

  public void setPDATE(String pDATE) {
    PDATE = pDATE;
  }

  public String getImpRemind() {
    return impRemind;
  }

  public void setImpRemind(String impRemind) {
    this.impRemind = impRemind;
  }

  public String getLXXZRQ() {
    return LXXZRQ;
  }

  public void setLXXZRQ(String lXXZRQ) {
    LXXZRQ = lXXZRQ;
  }

  public String getJGMC() {
    return JGMC;
  }

  public void setJGMC(String jGMC) {
    this.JGMC= jGMC;
  }

}
