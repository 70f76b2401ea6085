/*
 * Four-string holder that TrainInfoUtils.getPDInfo fills from the tran object nested inside
 * baseInfo, then attaches to a PersonBaseInfo.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.bean;

public class TrainInfo {
  private String XYKMLX;//学员卡类型
  private String XYKMLXName;
  /**
   * Stored as text exactly as getPDInfo reads it with getString; nothing here parses it into a
   * number or duration.
   */
  private String remainEffectiveTime;
  private String tranInfo;

  public String getXYKMLX() {
    return XYKMLX;
  }

  public void setXYKMLX(String xYKMLX) {
    XYKMLX = xYKMLX;
  }

  public String getXYKMLXName() {
    return XYKMLXName;
  }

  public void setXYKMLXName(String xYKMLXName) {
    this.XYKMLXName = xYKMLXName;
  }

  public String getRemainEffectiveTime() {
    return remainEffectiveTime;
  }

  public void setRemainEffectiveTime( String remainEffectiveTime) {
    this.remainEffectiveTime = remainEffectiveTime;
  }

  public String getTranInfo() {
    return tranInfo;
  }

  public void setTranInfo( String tranInfo) {
    this.tranInfo = tranInfo;
  }
}
