/*
 * Mutable holder for one playing flag, read with getIsPlaying and written with setPlaying.
 */
package com.wellano.chat.carfriend_bf.module_videoline.bean;

public class PlayBean {
    boolean isPlaying;

    public boolean getIsPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


}
