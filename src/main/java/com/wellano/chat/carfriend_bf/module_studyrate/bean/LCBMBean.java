package com.wellano.chat.carfriend_bf.module_studyrate.bean;

/**
 * The LCBM block of the base info reply: the names of the six learning stages, 0 (registered) to
 * 5 (licence).
 */
public class LCBMBean {
    /**
     * One field per stage, from zero for stage 0 to five for stage 5. Each field is named by its
     * stage's number spelled out.
     */
    private String zero;
    private String one;
    private String two;
    private String three;
    private String four;
    private String five;

    public void setZero(String zero) {
        this.zero = zero;
    }

    public void setOne(String one) {
        this.one = one;
    }

    public void setTwo(String two) {
        this.two = two;
    }

    public void setThree(String three) {
        this.three = three;
    }

    public void setFour(String four) {
        this.four = four;
    }

    public void setFive(String five) {
        this.five = five;
    }
}
