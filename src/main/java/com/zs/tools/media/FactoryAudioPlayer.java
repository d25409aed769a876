/*
 * Hands out players: a new MediaPlayer wrapper on each call, or the one shared SoundPool instance.
 */
package com.zs.tools.media;

import android.support.annotation.RequiresApi;

public class FactoryAudioPlayer {
    public AbsAudioPlayer createMediaPlayer(){
        return new MyMediaPlayer();
    }
    @RequiresApi(api = 21)
    public AbsAudioPlayer createSoundPool(){
        return MySoundPool.getInstance();
    }

}
