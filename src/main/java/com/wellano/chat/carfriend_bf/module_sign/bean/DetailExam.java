/*
 * Carries seven string values with plain getters and setters and no validation or conversion.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

public class DetailExam {

         /**
          * The fields have no access modifier, so any class in this package can read or write them
          * directly and bypass the setters.
          */
         String Yykm;

         String Jsid;

         String Yyrq;

         String DisplayWeek;

         String DisplayYyrq;

         /**
          * BeginTime and EndTime are separate strings; nothing here checks that one comes before
          * the other or that either is set.
          */
         String BeginTime;

         String EndTime;

    public String getYykm() {
        return Yykm;
    }

    public void setYykm(String yykm) {
        Yykm = yykm;
    }

    public String getJsid() {
        return Jsid;
    }

    public void setJsid(String jsid) {
        Jsid = jsid;
    }

    public String getYyrq() {
        return Yyrq;
    }

    public void setYyrq(String yyrq) {
        Yyrq = yyrq;
    }

    public String getDisplayWeek() {
        return DisplayWeek;
    }

    public void setDisplayWeek(String displayWeek) {
        DisplayWeek = displayWeek;
    }

    public String getDisplayYyrq() {
        return DisplayYyrq;
    }

    public void setDisplayYyrq(String displayYyrq) {
        DisplayYyrq = displayYyrq;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
