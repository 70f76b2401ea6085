/*
 * Pairs a training time slot's code (Xnsd) with the name shown for it. Both are plain strings that
 * can be read and changed through the accessors.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 训练时段：时段编号和显示名称（data.XnsdList）
 */
public class Xnsdlist {

    private String Xnsd;
    private String XnsdName;

    public String getXnsd() {
        return Xnsd;
    }

    public void setXnsd(String xnsd) {
        Xnsd = xnsd;
    }

    public String getXnsdName() {
        return XnsdName;
    }

    public void setXnsdName(String xnsdName) {
        XnsdName = xnsdName;
    }
}
