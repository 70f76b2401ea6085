package com.wellano.chat.carfriend_bf.lib_common.interfaces;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator without the cross-fade of changed items, so a refreshed row does not flash.
 */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        // Without this, a changed row's old and new views cross-fade.
        setSupportsChangeAnimations(false);
    }
}
