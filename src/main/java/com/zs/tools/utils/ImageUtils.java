package com.zs.tools.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    /** JPEG bytes of bmp (small enough for a WeChat thumbnail); recycles bmp when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        if (needRecycle) bmp.recycle();
        return out.toByteArray();
    }

    public static byte[] bmpToByteArrays(Bitmap bmp, boolean needRecycle) {
        return bmpToByteArray(bmp, needRecycle);
    }
}
