/*
 * Keeps twelve short game sounds preloaded in one SoundPool, shared through a lazily created
 * singleton. Construction builds the pool and starts a chained load that records each file name's
 * sample id in loadMap. playUrl expects one of those file names, not a URL, and plays it once.
 * curStreamId holds only the latest stream, and that is the one stop and setSoundOff halt.
 */
package com.zs.tools.media;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.zs.tools.media.download.MusicName;

import java.util.HashMap;

public class MySoundPool extends AbsAudioPlayer{
    private final static String TAG = "MyMediaPlayer";
    private SoundPool mSoundPoll;
    private HashMap<String,Integer> loadMap = new HashMap<>();
    private int index = 0;
    private int curStreamId = 0;
    private PlayListener listener;
    @RequiresApi(api = 21)
    private MySoundPool(){

        init();
        load();
    }

    /**
     * The holder class is initialised on the first call, so the pool is built and loading starts
     * then. Class initialisation yields a single instance even across threads.
     */
    @RequiresApi(api = 21)
    public static MySoundPool getInstance() {
        return CreateSoundPool.instance;
    }

    @RequiresApi(api = 21)
    static class CreateSoundPool {
        static MySoundPool instance = new MySoundPool();
    }

    /**
     * Skips loading when init built no pool. Resetting index restarts the chain at its first
     * sound.
     */
    private void load(){
        if(mSoundPoll == null)return;
        loadMap.clear();
        index = 0;
        load(MusicName.RELIVE_SUCCESS);
    }

    // Loads the sounds one after another, each completed load starting the next
    private void load(final String name){
        // The id returned by load is stored at once and later replaced by the callback's sampleId.
        // Each call replaces the pool's single listener, so index counts completions across the
        // whole chain.
        loadMap.put(name, mSoundPoll.load(MusicName.getInstance().getPath(name), 1));
        mSoundPoll.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loadMap.put(name,sampleId);
                index++;
                // After RELIVE_SUCCESS completes, index is 1 and A12 loads next. Once the twelfth
                // sound completes, no case matches and the chain ends.
                switch (index){
                    case 1:load(MusicName.A12);break;
                    case 2:load(MusicName.FAIL);break;
                    case 3:load(MusicName.RELIVE_FAIL);break;
                    case 4:load(MusicName.WIN);break;
                    case 5:load(MusicName.ASK_RELIVE);break;
                    case 6:load(MusicName.WAIT_OPPONENT_RELIVE);break;
                    case 7:load(MusicName.BONUS);break;
                    case 8:load(MusicName.OPPONENT_RELIVE_SUCCESS);break;
                    case 9:load(MusicName.A20);break;
                    case 10:load(MusicName.ANSWER_WRONG);break;
                    case 11:load(MusicName.ANSWER_RIGHT);break;
                }
            }
        });
    }


    /**
     * From API 21 the pool allows 20 simultaneous streams with media attributes; the other branch
     * allows 100 on the music stream. A failure is logged and leaves mSoundPoll null, which load
     * checks.
     */
    @Override
    @RequiresApi(api = 21)
    public void init() {
        try {
            SoundPool.Builder builder;
            if(Build.VERSION.SDK_INT>=21) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                builder = new SoundPool.Builder();
                builder.setMaxStreams(20).setAudioAttributes(audioAttributes);
                mSoundPoll = builder.build();
            }else {
                mSoundPoll = new SoundPool(100, AudioManager.STREAM_MUSIC, 5);
            }

        } catch (Exception e) {
            Log.e("mediaPlayer", "error", e);
        }
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void setLoop(boolean isLoop) {
    }

    /**
     * Halts the latest stream whichever way the flag changes; later plays use the new volume.
     */
    @Override
    public void setSoundOff(boolean soundOff) {
        super.setSoundOff(soundOff);
        this.mSoundPoll.stop(curStreamId);
    }

    @Override
    public void stop() {
        mSoundPoll.stop(curStreamId);
    }

    /**
     * Names not yet loaded are ignored. A muted play still starts the stream, at volume 0 on both
     * channels. Loop 0 and rate 1.0 give one pass at normal speed.
     */
    @Override
    public void playUrl(String url) {
        if(!loadMap.containsKey(url))return;
        if(soundOff){
            curStreamId = mSoundPoll.play(loadMap.get(url),0,0,1,0,1.0f);
        }else {
            curStreamId = mSoundPoll.play(loadMap.get(url),1,1,1,0,1.0f);
        }
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public interface PlayListener{
        public void onComplete();
    }
}
