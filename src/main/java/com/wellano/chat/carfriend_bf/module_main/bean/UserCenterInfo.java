/*
 * Holds five public String fields with no accessors or logic; toString prints all five under the
 * label PostConmentInfo, with null fields shown as null.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

public class UserCenterInfo {
    public String BACKGROUNDIMAGE;
    public String HANDIMAGE;
    public String JXMC;
    public String NICKNAME;
    public String XM;

    @Override
    public String toString() {
        return "PostConmentInfo [JXMC=" + this.JXMC + ", XM=" + this.XM + ", NICKNAME=" + this.NICKNAME
                + ", BACKGROUNDIMAGE=" + this.BACKGROUNDIMAGE + ",HANDIMAGE" + this.HANDIMAGE + "]";
    }
}
