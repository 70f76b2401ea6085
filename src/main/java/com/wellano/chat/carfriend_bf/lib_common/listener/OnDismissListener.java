/*
 * Single-method callback interface whose onDismiss receives one untyped Object argument.
 */
package com.wellano.chat.carfriend_bf.lib_common.listener;

public interface OnDismissListener
{
    public void onDismiss(Object o);
}
