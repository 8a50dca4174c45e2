/*
 * Stand-in for the handset's tone player, which no registry serves. It plays no audio; it only
 * keeps its state: 0 while playing, 1 once stopped, 2 once released.
 */
package com.nokia.mid.sound;

public class Sound {

    private static final int PLAYING = 0;
    private static final int STOPPED = 1;
    private static final int RELEASED = 2;

    private int state = STOPPED;

    public Sound(byte[] data, int type) {
        init(data, type);
    }

    public void init(byte[] data, int type) {
        state = STOPPED;
    }

    public void play(int loop) {
        state = PLAYING;
    }

    public void stop() {
        if (state == PLAYING) {
            state = STOPPED;
        }
    }

    public void release() {
        state = RELEASED;
    }

    public void setGain(int gain) {
        // no audio, so no volume
    }

    public int getState() {
        return state;
    }
}
