package com.lorleno.zzkh.push;

import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts of push messages: the support LocalBroadcastManager.
 */
public class PushLocalBroadcastManager {
    public static LocalBroadcastManager getInstance(Context context) {
        return LocalBroadcastManager.getInstance(context);
    }
}
