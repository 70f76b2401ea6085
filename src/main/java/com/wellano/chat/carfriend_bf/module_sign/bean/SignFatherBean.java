/*
 * Base bean shared by LessonDetail and TrainDetail, holding list-level values and a list of
 * SignInfo records.
 */
package com.wellano.chat.carfriend_bf.module_sign.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization computes the class version from the fields since none is declared, so
 * changing fields here or in a subclass changes it.
 */
public class SignFatherBean implements Serializable {

    /**
     * Fields are public as well as having accessors, so callers may set them either way.
     */
    public String PAGECOUNT;

    public String STUSUBJECT;

    public String STUSUBJECTCODE;

    public List<SignInfo> XLINFO;

    public String getPAGECOUNT() {
        return PAGECOUNT;
    }

    public void setPAGECOUNT(String PAGECOUNT) {
        this.PAGECOUNT = PAGECOUNT;
    }

    public String getSTUSUBJECT() {
        return STUSUBJECT;
    }

    public void setSTUSUBJECT(String STUSUBJECT) {
        this.STUSUBJECT = STUSUBJECT;
    }

    public String getSTUSUBJECTCODE() {
        return STUSUBJECTCODE;
    }

    public void setSTUSUBJECTCODE(String STUSUBJECTCODE) {
        this.STUSUBJECTCODE = STUSUBJECTCODE;
    }

    public List<SignInfo> getXLINFO() {
        return XLINFO;
    }

    public void setXLINFO(List<SignInfo> XLINFO) {
        this.XLINFO = XLINFO;
    }
}
