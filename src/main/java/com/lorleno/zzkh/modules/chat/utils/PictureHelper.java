/*
 * Builds the gallery intent and turns its result into a file. The image is read twice through the
 * content resolver: first for its size only, then subsampled by a power of two and written as JPEG
 * at quality 90.
 */
package com.lorleno.zzkh.modules.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the gallery and saves it as a JPEG of at most MAX_SIDE px per side.
 */
public class PictureHelper {
    private static final int MAX_SIDE = 1280;

    static Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }

    public void pickImage(Activity activity, int requestCode) {
        activity.startActivityForResult(pickIntent(), requestCode);
    }

    /**
     * Writes the picked image to outPath; if it cannot be read, nothing is written.
     */
    public void onPickResult(Context context, String outPath, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) return;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decode(context, uri, opts);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            // Halves until the longer side fits: 4000x3000 tries 4000 and 2000 and stops at sample
            // 4 (1000), decoding about 1000x750. Unreadable bounds leave outWidth at -1, so the
            // loop is skipped and the second decode returns null.
            while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, uri, opts);
            if (bitmap == null) return;
            try (OutputStream out = new FileOutputStream(outPath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options opts) throws IOException {
        // A new stream is opened on each call, since the bounds pass uses up the first one.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }
}
