package com.wellano.chat.carfriend_bf.lib_common.view.banner.holder;

/**
 * Makes one Holder for each page of a ConvenientBanner.
 */
public interface CBViewHolderCreator<T> {
    /**
     * T is the Holder type; one is made per call.
     */
    T createHolder();
}
