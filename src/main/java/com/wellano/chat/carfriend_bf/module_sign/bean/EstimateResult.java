/*
 * Leaf of the Column to EstimateDetail tree, storing four strings with plain accessors.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

public class EstimateResult { private String Pjxxbj;

    private String Xxid;

    private String Xxname;

    private String Xxtiptext;

    public String getPjxxbj() {
        return Pjxxbj;
    }

    public void setPjxxbj(String pjxxbj) {
        Pjxxbj = pjxxbj;
    }

    public String getXxid() {
        return Xxid;
    }

    public void setXxid(String xxid) {
        Xxid = xxid;
    }

    public String getXxname() {
        return Xxname;
    }

    public void setXxname(String xxname) {
        Xxname = xxname;
    }

    public String getXxtiptext() {
        return Xxtiptext;
    }

    public void setXxtiptext(String xxtiptext) {
        Xxtiptext = xxtiptext;
    }

    /**
     * Each field is wrapped in single quotes, so an unset field shows as 'null' and looks the same
     * as the text null. This string is what EstimateDetail's toString embeds for each list entry.
     */
    @Override
    public String toString() {
        return "EstimateResult{" +
                "Pjxxbj='" + Pjxxbj + '\'' +
                ", Xxid='" + Xxid + '\'' +
                ", Xxname='" + Xxname + '\'' +
                ", Xxtiptext='" + Xxtiptext + '\'' +
                '}';
    }
}
