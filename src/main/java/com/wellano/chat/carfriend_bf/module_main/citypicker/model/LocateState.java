/*
 * Three distinct integer codes for the locating state: in progress, failed and succeeded.
 */
package com.wellano.chat.carfriend_bf.module_main.citypicker.model;

@SuppressWarnings("unused")
public class LocateState {

    public final static int LOCATING = 111;//定位中

    public final static int FAILED = 666;//定位失败

    public final static int SUCCESS = 888;//定位成功

}
