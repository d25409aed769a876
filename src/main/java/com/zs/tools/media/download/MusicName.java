/*
 * Names the game's sound files and maps each to a path in a media folder on external storage, all
 * held by one lazily created instance. The download service saves each mapped name there from URL
 * plus the name, and the sound pool loads from the same paths.
 */
package com.zs.tools.media.download;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class MusicName {
    public static String RELIVE_SUCCESS = "b1.mp3";
    public static String A10 ="b10.mp3" ;
    public static String A21 ="b4.mp3" ;
    public static String A23 ="a23.mp3" ;
    public static String BONUS ="a13.mp3" ;
    public static String OPPONENT_RELIVE_SUCCESS ="a4.mp3" ;
    public static String WAIT_OPPONENT_RELIVE ="a3.mp3" ;
    public static String RELIVE_FAIL ="b5.mp3" ;
    public static String WIN ="b6.mp3" ;
    public static String ASK_RELIVE ="b7.mp3" ;
    public static String A12 ="b8.mp3" ;
    public static String A20 ="a20.mp3" ;
    public static String FAIL ="b9.mp3" ;

    public static String ANSWER_WRONG ="b2.mp3" ;
    public static String ANSWER_RIGHT ="b3.mp3" ;

    public static final String URL = "http://files.example/sampleapp/vodio/";

    private HashMap<String,String> map = new HashMap<>();
    private String path = "";
    /**
     * A10, A21 and A23 are not mapped, so getPath returns an empty string for them. For example,
     * b1.mp3 maps to <external storage>/sampleapp/media/b1.mp3.
     */
    private MusicName(){
        path = Environment.getExternalStorageDirectory()+ File.separator+"sampleapp/media"+File.separator;
        map.clear();

        putMap(RELIVE_SUCCESS);
        putMap(WAIT_OPPONENT_RELIVE);
        putMap(OPPONENT_RELIVE_SUCCESS);
        putMap(RELIVE_FAIL);
        putMap(WIN);
        putMap(ASK_RELIVE);
        putMap(A12);
        putMap(BONUS);
        putMap(FAIL);
        putMap(A20);

        putMap(ANSWER_WRONG);
        putMap(ANSWER_RIGHT);

    }

    public static MusicName getInstance() {
        return MusicName.MediaFileNameBuild.instance;
    }

    static class MediaFileNameBuild{
        static MusicName instance = new MusicName();
    }

    private void putMap(String key){
        map.put(key,path+key);
    }

    public String getPath(String key){
        if(map.containsKey(key))
            return map.get(key);
        return "";
    }

    /**
     * Returns the live map, so changes made by callers affect every later getPath.
     */
    public HashMap<String, String> getPaths() {
        return map;
    }

}
