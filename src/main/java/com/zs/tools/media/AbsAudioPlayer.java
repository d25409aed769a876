/*
 * Base for the audio back ends: declares the playback, loop and activity calls and holds the mute
 * and active flags that subclasses set or read.
 */
package com.zs.tools.media;

public abstract class AbsAudioPlayer {
    protected boolean soundOff = false;
    protected boolean active = true;


    public abstract void init();
    public abstract void play();
    public abstract void pause();
    public void setSoundOff(boolean soundOff) {
        this.soundOff = soundOff;
    }
    public abstract void stop();
    public abstract void playUrl(String url);
    public abstract void setLoop(boolean isLoop);
    public abstract void setActive(boolean active);
}
