/*
 * Groups ExamDetail rows into four lists, km1 through km4. TrainInfoUtils.getExStatus fills it
 * through Gson, whose default naming matches JSON keys to these lowercase field names.
 */
package com.wellano.chat.carfriend_bf.module_studyrate.bean;

import java.util.ArrayList;
import java.util.List;

public class ExamStatus {

  /**
   * Each list starts empty, so a fresh instance never returns null from a getter. The setters
   * store the passed reference as is, null included.
   */
  private List<ExamDetail> km1 = new ArrayList<ExamDetail>();
  private List<ExamDetail> km2 = new ArrayList<ExamDetail>();
  private List<ExamDetail> km3 = new ArrayList<ExamDetail>();
  private List<ExamDetail> km4 = new ArrayList<ExamDetail>();
  public List<ExamDetail> getKm1() {
    return km1;
  }
  public void setKm1(List<ExamDetail> km1) {
    this.km1 = km1;
  }
  public List<ExamDetail> getKm2() {
    return km2;
  }
  public void setKm2(List<ExamDetail> km2) {
    this.km2 = km2;
  }
  public List<ExamDetail> getKm3() {
    return km3;
  }
  public void setKm3(List<ExamDetail> km3) {
    this.km3 = km3;
  }
  public List<ExamDetail> getKm4() {
    return km4;
  }
  public void setKm4(List<ExamDetail> km4) {
    this.km4 = km4;
  }

  @Override public String toString() {
    return "ExamStatus [km1=" + km1 + ", km2=" + km2 + ", km3=" + km3
        + ", km4=" + km4 + "]";
  }

}
