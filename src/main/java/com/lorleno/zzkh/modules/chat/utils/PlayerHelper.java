package com.lorleno.zzkh.modules.chat.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * Plays one voice clip at a time from a file path or URL; starting a clip stops the previous one.
 */
public class PlayerHelper {
    private static PlayerHelper instance;
    private final String dir;
    private MediaPlayer player;
    private MediaPlayer.OnCompletionListener completionListener;

    private PlayerHelper(String dir) {
        this.dir = dir;
    }

    public static synchronized PlayerHelper getInstance(Activity activity, String dir) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (instance == null || !instance.dir.equals(dir)) {
            if (instance != null) instance.stopPlayer();
            instance = new PlayerHelper(dir);
        }
        return instance;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * @param fullPath false: path is a file name inside this helper's directory
     */
    public void playerFullPathAudio(String path, boolean fullPath) {
        stopPlayer();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        // An unhandled error also ends in onCompletion, so the caller can reset its icon.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (player == mp) stopPlayer();
                if (completionListener != null) completionListener.onCompletion(p);
            }
        });
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                p.start();
            }
        });
        try {
            mp.setDataSource(fullPath ? path : new File(dir, path).getPath());
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopPlayer();
            if (completionListener != null) completionListener.onCompletion(mp);
        }
    }

    public void stopPlayer() {
        if (player == null) return;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        player = null;
    }
}
