/*
 * Plain record of four public string fields, each null until assigned, with no methods.
 */
package com.wellano.chat.carfriend_bf.lib_common.bean;

public class JLpjxmBean {
    public String ID, PJXMNAME, PJDEFALETPJ, PJXMTYPE;
}
