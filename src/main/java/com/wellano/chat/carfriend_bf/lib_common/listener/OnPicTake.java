/*
 * Callback interface of three void, no-argument methods an implementer must all provide.
 */
package com.wellano.chat.carfriend_bf.lib_common.listener;

public interface OnPicTake {
    public void onPreview();
    public void afterPicTake();
    public void afterSave();
}
