/*
 * Top-level result of TrainInfoUtils.getPDInfo, tying LCBM, the LC and LCN strings and a
 * PersonBaseInfo together. getPDInfo sets them in that order, so after a parse failure the later
 * fields remain null.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.bean;

public class PersonDetailInfo {

  private LCBMBean LCBM;
  private String LC;
  private String LCN;
  private PersonBaseInfo baseInfo;

  public LCBMBean getLCBM() {
    return LCBM;
  }

  public void setLCBM(LCBMBean lCBM) {
    LCBM = lCBM;
  }

  public String getLC() {
    return LC;
  }

  public void setLC(String LC) {
    this.LC = LC;
  }

  public String getLCN() {
    return LCN;
  }

  public void setLCN(String lCN) {
    LCN = lCN;
  }

  public PersonBaseInfo getBaseInfo() {
    return baseInfo;
  }

  public void setBaseInfo(PersonBaseInfo baseInfo) {
    this.baseInfo = baseInfo;
  }

  @Override public String toString() {
    return "PersonDetailInfo [LCBM=" + LCBM + ", LC=" + LC + ", LCN="
        + LCN + ", baseInfo=" + baseInfo + "]";
  }

}
