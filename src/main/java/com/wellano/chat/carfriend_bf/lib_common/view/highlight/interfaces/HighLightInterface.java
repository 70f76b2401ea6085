package com.wellano.chat.carfriend_bf.lib_common.view.highlight.interfaces;

/**
 * Callbacks of a HighLight guide.
 */
public interface HighLightInterface {

    /** The guide was tapped. */
    interface OnClickCallback {
        /**
         * With autoRemove on, this runs after the guide is removed.
         */
        void onClick();
    }

    /** The guide was taken off the screen. */
    interface OnRemoveCallback {
        /**
         * Also fires when next() passes the last highlight.
         */
        void onRemove();
    }

    /** The guide was put on the screen. */
    interface OnShowCallback {
        void onShow();
    }
}
