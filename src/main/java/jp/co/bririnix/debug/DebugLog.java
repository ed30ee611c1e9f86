/*
 * Thin wrappers over android.util.Log. The varargs d runs String.format before logging, so a
 * format that doesn't match its arguments throws there.
 */
package jp.co.bririnix.debug;

import android.util.Log;

/**
 * Log output of the jp.co.bririnix plug-ins.
 */
public class DebugLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
