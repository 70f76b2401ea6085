/*
 * Carries two public String fields, XNSD and YYRQ, with no accessors or logic.
 */
package com.wellano.chat.carfriend_bf.module_main.bean;

public class HomePjBean {
    public String XNSD;
    public String YYRQ;
}
