/*
 * Holds ordernum, money as a float, and the int values syzfsj and bycount, each read and written
 * through plain accessors with no checks.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.bean;

public class SimulateOrderInfo {



    public int getBycount() {
        return bycount;
    }

    public void setBycount(int bycount) {
        this.bycount = bycount;
    }

    /**
     * money is a float, so fractional amounts such as 0.1 are stored only approximately.
     */
    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public int getSyzfsj() {
        return syzfsj;
    }

    public void setSyzfsj(int syzfsj) {
        this.syzfsj = syzfsj;
    }

    private int syzfsj;



    private int bycount;
    private String ordernum;
    private float money;

}
