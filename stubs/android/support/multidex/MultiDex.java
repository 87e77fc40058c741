/*
 * Stand-in for the support library's android.support.multidex.MultiDex.
 * install does nothing: API 21+ (ART) loads every dex natively.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    /**
     * This does nothing on any API level, unlike the support library, which loads secondary dex
     * files below API 21.
     */
    public static void install(Context context) {
        // 无需处理
    }
}
