package com.wellano.chat.carfriend_bf.module_videoline.interfaces;

/**
 * Turns the subject pages of the video home: pre() to the first, next() to the second.
 */
public interface OnPagerScrollListerner {
    /**
     * There are only two pages, so pre() and next() go to fixed pages rather than one step.
     */
    void pre();

    void next();
}
