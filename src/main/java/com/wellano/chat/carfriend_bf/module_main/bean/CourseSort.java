package com.wellano.chat.carfriend_bf.module_main.bean;

/**
 * Id and display name pair. Names keep the upper-case keys ID and NAME.
 */
public class CourseSort {
    private int ID;
    private String NAME;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }
}
