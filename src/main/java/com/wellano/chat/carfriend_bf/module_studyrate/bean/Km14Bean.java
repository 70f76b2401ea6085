package com.wellano.chat.carfriend_bf.module_studyrate.bean;

/**
 * One training record of subject 1 or 4: start and end time (kssj, jssj, "" before it started),
 * the booked time slot (yysd), its state (sfxl: 正常, 未开始 or 作废) and the kind of training.
 */
public class Km14Bean {
    /**
     * kssj and jssj are "" before the training started. An empty string, not null, marks that
     * state.
     */
    private String kssj;
    private String jssj;
    private String yysd;
    private String sfxl;
    private String type;

    public String getKssj() {
        return kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public String getYysd() {
        return yysd;
    }

    public String getSfxl() {
        return sfxl;
    }

    public String getType() {
        return type;
    }
}
