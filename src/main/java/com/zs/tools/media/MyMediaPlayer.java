/*
 * Plays one audio URI at a time through an Android MediaPlayer and can mirror progress on an
 * optional SeekBar. Each playUrl releases the current player, builds a new one in init using the
 * stored loop and mute flags, and prepares it asynchronously. onPrepared then starts playback, and
 * onCompletion notifies the PlayListener. Because stop nulls the player, play and pause do nothing
 * between a stop and the next playUrl, and setLoop only affects players built after it.
 */
package com.zs.tools.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.SeekBar;

import com.zs.tools.AppContext;

import java.io.IOException;
import java.util.TimerTask;

public class MyMediaPlayer extends AbsAudioPlayer implements
        MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener{

    private final static String TAG = "MyMediaPlayer";
    public MediaPlayer mediaPlayer;
    private SeekBar skbProgress;

    private boolean isLoop = false;
    private AudioManager audioManager;

    private PlayListener listener;
    public MyMediaPlayer(){

    }
    public MyMediaPlayer(SeekBar skbProgress){
        this();
        this.skbProgress = skbProgress;
    }
    /**
     * Called lazily by playUrl and setSoundOff whenever no player exists. Here a muted state is
     * applied only as zero volume, and any failure is only logged.
     */
    @Override
    public void init() {
        try {
            mediaPlayer  = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置媒体流类型
            if(isLoop) {
                mediaPlayer.setLooping(isLoop);
            }
            if(soundOff) {
                mediaPlayer.setVolume(0,0);
            }
            mediaPlayer.setOnBufferingUpdateListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    @Override
    public void play() {
        if(mediaPlayer != null){
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if(mediaPlayer != null){
            mediaPlayer.pause();
        }
    }

    @Override
    public void setLoop(boolean loop){
        isLoop = loop;
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a player first if none exists, so the volume call has a target. Muting also moves the
     * player to the alarm stream at zero volume. Unmuting sets 0.8 on both channels but leaves the
     * stream type unchanged.
     */
    @Override
    public void setSoundOff(boolean soundOff) {
        super.setSoundOff(soundOff);
        if(mediaPlayer == null){
            init();
        }
        if(soundOff){
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setVolume(0,0);
        }else {
            mediaPlayer.setVolume(0.8f,0.8f);
        }

    }

    /**
     * Any earlier player is released first, so two sources never play through this object at once.
     * Every exception is only logged; in that case nothing plays and no completion is reported.
     */
    @Override
    @RequiresApi(api = 21)
    public void playUrl(String url) {
        stop();
        if(mediaPlayer == null)init();
        try {
            mediaPlayer.setDataSource(AppContext.appContext,Uri.parse(url));  // 设置数据源
            mediaPlayer.setOnPreparedListener(this);// 设置准备好的监听
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepareAsync();// 异步准备
        } catch (IllegalArgumentException e) {
            Log.e(TAG,""+e.getMessage());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e(TAG,""+e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG,""+e.getMessage());
            e.printStackTrace();
        }catch (Exception e) {
            Log.e(TAG,""+e.getMessage());
            e.printStackTrace();
        }

    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Maps the playback position onto the bar's range: with max 100, position 30000 ms and
     * duration 120000 ms, the bar is set to 25. The product is computed in int, so it stays exact
     * only while max times position fits in an int. A zero or negative duration skips the update.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int position =  mediaPlayer.getCurrentPosition();
            int duration =  mediaPlayer.getDuration();
            if (duration > 0) {
                long pos = skbProgress.getMax() * position / duration;
                skbProgress.setProgress((int) pos);
            }
        }
    };

    /**
     * Posts to the handler instead of touching the SeekBar itself. It skips ticks while playback
     * is paused or the user is holding the bar, so the thumb is not pulled away from their finger.
     */
    TimerTask progressTimer = new TimerTask() {
        @Override
        public void run() {
            if(mediaPlayer == null){
                return;
            }
            if (mediaPlayer.isPlaying()&&!skbProgress.isPressed()) {
                progressHandler.sendEmptyMessage(0);
            }
        }
    };
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
        if(listener!=null) {
            listener.onComplete();
        }
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
        //音频已经加载完，开始播放音频
    }
    /**
     * Shows the buffered percentage as secondary progress, which lines up with the bar only when
     * its max is 100. The computed play position is used only for logging.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        if(skbProgress == null){return;}
        skbProgress.setSecondaryProgress(bufferingProgress);
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            int currentProgress = skbProgress.getMax()
                    * mediaPlayer.getCurrentPosition()
                    / duration;
            Log.e(currentProgress + "% play", bufferingProgress + "% buffer");
        }
    }
    /**
     * Listeners are cleared before reset and release so no callback reaches a released player. The
     * field is then nulled so the next playUrl or setSoundOff builds a new player.
     */
    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.setOnBufferingUpdateListener(null);
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public interface PlayListener{
        public void onComplete();
    }
}
