/*
 * Holds UI state: the boolean flags IsCreate and IsBpked, the strings IsBpked_SK and SL, and the
 * identifiers yyrq, YyrqXH, Qsid and Xnsd. The fields are package-private, so classes in this
 * package can also read and write them directly, not only through the accessors.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

public class UIDatas
{

    /**
     * Both booleans default to false until set.
     */
    boolean IsCreate;
    String YyrqXH;
    String Qsid;
    boolean IsBpked;

    public String getIsBpked_SK()
    {
        return IsBpked_SK;
    }

    public void setIsBpked_SK(String isBpked_SK)
    {
        IsBpked_SK = isBpked_SK;
    }

    /**
     * IsBpked_SK is a String kept apart from the boolean IsBpked; setting one does not change the
     * other.
     */
    String IsBpked_SK;

    String yyrq;
    String Xnsd;

    public String getSL()
    {
        return SL;
    }

    public void setSL(String SL)
    {
        this.SL = SL;
    }

    String SL;//是否名额可用状态

    /**
     * 是否被排斥
     */
    public boolean isBpked()
    {
        return IsBpked;
    }


    public void setBpked(boolean bpked)
    {
        IsBpked = bpked;
    }


    /**
     * 是否已经生成了名额
     */
    public boolean isCreate()
    {
        return IsCreate;
    }


    public void setCreate(boolean create)
    {
        IsCreate = create;
    }


    public String getYyrqXH()
    {
        return YyrqXH;
    }


    public void setYyrqXH(String yyrqXH)
    {
        YyrqXH = yyrqXH;
    }


    public String getQsid()
    {
        return Qsid;
    }


    public void setQsid(String qsid)
    {
        Qsid = qsid;
    }

    public String getYyrq()
    {
        return yyrq;
    }

    public void setYyrq(String yyrq)
    {
        this.yyrq = yyrq;
    }

    public String getXnsd()
    {
        return Xnsd;
    }

    public void setXnsd(String xnsd)
    {
        Xnsd = xnsd;
    }


    /**
     * getIsBpked and setIsBpked reach the same IsBpked field as isBpked and setBpked. Either pair
     * may be used, and a change made through one shows in the other.
     */
    public boolean getIsBpked()
    {
        return IsBpked;
    }

    public void setIsBpked(boolean IsBpked)
    {
        this.IsBpked = IsBpked;
    }
}
