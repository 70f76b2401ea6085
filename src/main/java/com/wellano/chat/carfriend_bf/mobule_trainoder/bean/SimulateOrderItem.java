/*
 * Holds one simulator-training order of the order list and has getters only. money, sxf and
 * totalmoney are floats. The status and payment codes ddzt and zffs stay strings.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

/**
 * 模拟训练订单（/mnorder/getmnorderlist 的一条）：ddzt 订单状态，zffs 支付方式
 */
public class SimulateOrderItem {

    private int id;
    private String ordernum;
    private String createdate;
    private String km;
    private String yyrq;
    private String yysd;
    private int bycount;
    /**
     * A float cannot hold most decimal amounts exactly; 0.1, for example, is stored as a nearby
     * binary value. Sums of these fields, and their display, should therefore round to the needed
     * cents.
     */
    private float money;
    private float sxf;
    private float totalmoney;
    private String ddzt;
    private String zffs;
    private String jcsj;

    public int getId() {
        return id;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getKm() {
        return km;
    }

    public String getYyrq() {
        return yyrq;
    }

    public String getYysd() {
        return yysd;
    }

    public int getBycount() {
        return bycount;
    }

    public float getMoney() {
        return money;
    }

    public float getSxf() {
        return sxf;
    }

    public float getTotalmoney() {
        return totalmoney;
    }

    public String getDdzt() {
        return ddzt;
    }

    public String getZffs() {
        return zffs;
    }

    public String getJcsj() {
        return jcsj;
    }
}
