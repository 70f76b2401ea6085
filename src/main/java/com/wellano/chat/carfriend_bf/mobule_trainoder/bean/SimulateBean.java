/*
 * Holds one session of the simulator-training list and has getters only. price and the two counts
 * are ints. The coded fields yysd and sfky stay strings, so they must be compared with string
 * equality against codes such as "0" or "1".
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 模拟训练场次（/yymn/getyymn 的一条）：yysd "0" 上午、"1" 下午；sfky "1" 可约、"0" 未到时间、"2" 已封量
 */
public class SimulateBean {

    private int id;
    private String yyrq;
    private String yysd;
    private int price;
    private int sycount;
    private int yycount;
    private String sfky;
    private String kyytime;

    public int getId() {
        return id;
    }

    public String getYyrq() {
        return yyrq;
    }

    public String getYysd() {
        return yysd;
    }

    public int getPrice() {
        return price;
    }

    public int getSycount() {
        return sycount;
    }

    public int getYycount() {
        return yycount;
    }

    public String getSfky() {
        return sfky;
    }

    public String getKyytime() {
        return kyytime;
    }
}
