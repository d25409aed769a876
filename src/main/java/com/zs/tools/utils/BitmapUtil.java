package com.zs.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /** Writes bmp as a JPEG file at path, creating its folder; on failure no file is left. */
    public static void saveBitmap(Context context, Bitmap bmp, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        } finally {
            IOCloseUtils.close(out);
        }
    }
}
