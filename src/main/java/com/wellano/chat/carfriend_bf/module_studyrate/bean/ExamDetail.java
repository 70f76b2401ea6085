/*
 * Mutable holder for one row of exam data: six string fields with plain getters and setters, and a
 * toString for logging.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.bean;

public class ExamDetail {

  private  String yyrq;
  private String period;//时段
  private String exameType;//类型
  private String state;
  private String xxzh;
  private String  jgf;

  public String getYyrq() {
    return yyrq;
  }

  public void setYyrq(String yyrq) {
    this.yyrq = yyrq;
  }

  public String getPeriod() {
    return period;
  }

  public void setPeriod(String period) {
    this.period = period;
  }

  public String getExameType() {
    return exameType;
  }

  public void setExameType(String exameType) {
    this.exameType = exameType;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getXxzh() {
    return xxzh;
  }

  public void setXxzh(String xxzh) {
    this.xxzh = xxzh;
  }

  public String getJgf() {
    return jgf;
  }

  public void setJgf(String jgf) {
    this.jgf = jgf;
  }

  /**
   * The printed labels differ from the field names: yyrq appears as examDate and jgf as result, so
   * map them back when comparing log output with the setters or JSON keys.
   */
  @Override public String toString() {
    return "ExamStatus [examDate=" + yyrq + ", period=" + period + ", exameType="
        + exameType + ", state=" + state + ", xxzh=" + xxzh + ", result="
        + jgf + "]";
  }

}
