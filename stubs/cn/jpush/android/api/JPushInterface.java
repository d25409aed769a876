// Stand-in for the JPush client's JPushInterface: no push server here, so init and setAlias only record what they are given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** Recorded for inspection. */
    public static Context context;
    public static String alias;
    public static int aliasSequence;

    public static void init(Context c) {
        context = c;
    }

    public static void setAlias(Context c, int sequence, String a) {
        aliasSequence = sequence;
        alias = a;
    }
}
