/*
 * Thin wrappers over android.util.Log; the one-argument i logs under the fixed tag NorroVia, the
 * others under the caller's tag.
 */
package cn.norrovia.core;

import android.util.Log;

/**
 * 日志
 */
public class ULLog {
    private static final String TAG = "NorroVia";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
