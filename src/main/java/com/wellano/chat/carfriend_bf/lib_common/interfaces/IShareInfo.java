package com.wellano.chat.carfriend_bf.lib_common.interfaces;

/**
 * What a screen shares: the link, its title and a short description.
 */
public interface IShareInfo {

    /**
     * Link the share points to; getShareTitle and getShareContent describe it.
     */
    String getShareUrl();

    String getShareTitle();

    String getShareContent();
}
