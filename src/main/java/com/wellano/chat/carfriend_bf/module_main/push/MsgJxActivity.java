package com.wellano.chat.carfriend_bf.module_main.push;

/**
 * 通知信息页面 (JpushUtils' target "1"): the same screen as MsgJxActivityNew, the message list of
 * one category loaded from its "APIURL" extra, under the name the routes of the older target use.
 */
public class MsgJxActivity extends MsgJxActivityNew {
}
