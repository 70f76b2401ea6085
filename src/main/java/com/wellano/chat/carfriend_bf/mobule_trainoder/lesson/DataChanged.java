/*
 * Callback interface through which an implementer is asked to refresh data for one position index.
 */
package com.wellano.chat.carfriend_bf.mobule_trainoder.lesson;

public interface DataChanged {
    public void refreshData(int position);
}
