package com.lorleno.zzkh;

import android.os.ResultReceiver;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's ResultReceiver shadow calls onReceiveResult on the sending thread; this empty shadow
 * lets the real one post to its handler's thread, as on a phone (robolectric.properties names it).
 */
@Implements(ResultReceiver.class)
public class RealResultReceiver {
}
