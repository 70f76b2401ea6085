package com.wellano.chat.carfriend_bf.module_videoline.interfaces;

/**
 * Told when a comment was posted, so that the list loads again.
 */
public interface OnUpdateListListener {
    void updateList();
}
