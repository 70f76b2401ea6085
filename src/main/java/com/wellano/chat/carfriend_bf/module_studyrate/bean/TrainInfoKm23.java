package com.wellano.chat.carfriend_bf.module_studyrate.bean;

import java.util.List;

/**
 * Groups the Km23Bean entries under one date string, as TrainInfoKm14 does for subjects 1 and 4.
 */
public class TrainInfoKm23 {
    private String date;
    /**
     * All entries in list share this one date string.
     */
    private List<Km23Bean> list;

    public String getDate() {
        return date;
    }

    public List<Km23Bean> getList() {
        return list;
    }
}
