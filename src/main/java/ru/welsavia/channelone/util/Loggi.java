/*
 * Static wrappers over android.util.Log; the one-argument d logs under the app-wide TAG, the rest
 * under the caller's tag.
 */
package ru.welsavia.channelone.util;

import android.util.Log;

/**
 * The app's log. Messages may be null (e.g. an exception's getMessage()): they are logged as "null".
 */
public final class Loggi {

    private static final String TAG = "ChannelOne";

    private Loggi() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns null into "null", since android.util.Log throws on a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
