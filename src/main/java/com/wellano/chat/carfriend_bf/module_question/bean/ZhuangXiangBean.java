package com.wellano.chat.carfriend_bf.module_question.bean;

/**
 * One special-topic entry: a MORETYPES tag ("" for questions without one) and its question count.
 */
public class ZhuangXiangBean {
    /**
     * "" groups the questions without a tag. It is a real entry, not a missing name.
     */
    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
