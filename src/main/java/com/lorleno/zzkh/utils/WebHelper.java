/*
 * Invokes JavaScript functions in a WebView. KitKat and newer use evaluateJavascript; older
 * releases load a javascript: URL instead. The boolean overload inlines the value as a bare
 * literal. The varargs overload joins its strings with commas, escapes the result and passes it as
 * one single-quoted string argument.
 */
package com.lorleno.zzkh.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Locale;

public class WebHelper {
    /**
     * 调用JS函数
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void callJs(WebView wv, String method, boolean msg){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wv.loadUrl("javascript:"+method+"("+msg+")");
        } else {
            // The result callback is empty, so any value the function returns is discarded.
            wv.evaluateJavascript("javascript:"+method+"("+msg+")", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {}
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void callJs(WebView wv, String method, String... values){
        // A null WebView makes the call a no-op.
        if (wv == null){
            return;
        }

        // Null or empty values leave arg as "", so the function is called with ''.
        String arg = "";
        if (values != null && values.length > 0){
            // The values become one argument, not several: "a","b" gives method('a,b').
            for (int i = 0; i < values.length; i++){
                if (i == 0){
                    arg = values[i];
                }else {
                    arg = arg + "," + values[i];
                }
            }
        }

        String.format(Locale.SIMPLIFIED_CHINESE,method,arg);

        arg = escapeJsString(String.valueOf(arg));

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wv.loadUrl("javascript:"+method+"('"+arg+"')");
        } else {
            wv.evaluateJavascript("javascript:"+method+"('"+arg+"')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * 转义为JS字符串字面量内容
     */
    private static String escapeJsString(String s) {
        // The capacity is only a starting size; each escaped char grows to six.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void send(){

    }
}
