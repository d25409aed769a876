package com.lorleno.zzkh.modules.chat.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorleno.zzkh.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceFileUtils {



    /**
     * 从raw资源中的emoji文件读取表情名称列表
     *
     * @return 表情名称列表，文件为空时返回null
     */
    public static List<String> getEmojiFile(Context ctx) {
        return paseStr(readRaw(ctx));
    }
    /**
     * Null or empty input gives null; a non-empty string without "&" gives an empty list.
     */
    private static List<String> paseStr(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }

        List<String> list = new ArrayList<String>();

        if (string.contains("&")) {
            // split drops trailing empty parts, so "a&b&" gives [a, b]; the Arrays.asList result
            // is fixed-size, so callers cannot add or remove.
            list = Arrays.asList(string.split("&"));
        }
        return list;
    }
    /**
     * Returns "" when reading fails, which getEmojiFile turns into null.
     */
    public static String readRaw(Context context)
    {
        InputStream inputStream;
        try {
            inputStream = context.getResources().openRawResource(R.raw.emoji);
            InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            String line;
            StringBuilder Result = new StringBuilder();
            try {
                while ((line = reader.readLine()) != null) {
                    Log.d("从raw文件夹中读取到的数据:",line);
                    // Every line, the last one included, is followed by "&", e.g. lines "a" and
                    // "b" give "a&b&".
                    Result.append(line+"&");
                }

                String str=  Result.toString();
                if(str.endsWith("&")){
                    str=  str.substring(0, str.length());
                }
                return str;
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
