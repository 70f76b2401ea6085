/*
 * Holds one entry of strings: Yyrq with its DisplayWeek and DiaplayYyrq strings, plus Qsid,
 * Qsname, YyrqXH and Xnsd. The fields are package-private and start null, and the accessors only
 * store and return them.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

public class YyrqList
{
    /**
     * Yyrq and DiaplayYyrq are separate fields; setting one leaves the other unchanged.
     */
    String Yyrq;
    String DisplayWeek;
    /**
     * DiaplayYyrq keeps this exact spelling in its field and accessor names, so callers must use
     * getDiaplayYyrq and setDiaplayYyrq.
     */
    String DiaplayYyrq;
    String Qsid;
    String YyrqXH;
    String Xnsd;
    String Qsname;
    public void setYyrqXH(String yyrqXH)
    {
        YyrqXH = yyrqXH;
    }


    public String getXnsd()
    {
        return Xnsd;
    }

    public void setXnsd(String xnsd)
    {
        Xnsd = xnsd;
    }


    public String getYyrqXH()
    {
        return YyrqXH;
    }


    public String getQsid()
    {
        return Qsid;
    }


    public void setQsid(String qsid)
    {
        Qsid = qsid;
    }


    public String getQsname()
    {
        return Qsname;
    }


    public void setQsname(String qsname)
    {
        Qsname = qsname;
    }


    public String getYyrq()
    {
        return Yyrq;
    }

    public void setYyrq(String yyrq)
    {
        Yyrq = yyrq;
    }

    public String getDisplayWeek()
    {
        return DisplayWeek;
    }

    public void setDisplayWeek(String displayWeek)
    {
        DisplayWeek = displayWeek;
    }

    public String getDiaplayYyrq()
    {
        return DiaplayYyrq;
    }

    public void setDiaplayYyrq(String diaplayYyrq)
    {
        DiaplayYyrq = diaplayYyrq;
    }
}
