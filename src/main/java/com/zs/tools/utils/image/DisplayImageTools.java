package com.zs.tools.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.zs.tools.R;

/**
 * Glide front end: every image in the app is loaded through here.
 */
public class DisplayImageTools {
    static {
        ViewTarget.setTagId(R.id.glide_tag); // banners keep their bean in the view's own tag
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImageRes(ImageView imageView, int res) {
        Glide.with(imageView).load(res).into(imageView);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircleImageRes(Context context, ImageView imageView, int res) {
        Glide.with(context).load(res).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Decodes the image at url and hands it to target.onResourceReady. */
    public static void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(url).into(target);
    }

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
