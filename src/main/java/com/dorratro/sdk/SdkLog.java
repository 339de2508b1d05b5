/*
 * Wraps android.util.Log under one tag with a global on/off switch; each level method returns at
 * once when disabled and otherwise logs its arguments joined by tabs.
 */
package com.dorratro.sdk;

import android.util.Log;

public class SdkLog {
    /**
     * Starts true and is overwritten from the "debug" platform parameter when ChannelEventWrapper
     * is constructed.
     */
    public static boolean enabled = true;

    public static final String TAG = "TypeSDKLog";

    public static void verbose(Object... msg) {
        if (!enabled) {
            return;
        }
        Log.v(TAG, format(msg));
    }

    public static void debug(Object... msg) {
        if (!enabled) {
            return;
        }
        Log.d(TAG, format(msg));
    }

    public static void info(Object... msg) {
        if (!enabled) {
            return;
        }
        Log.i(TAG, format(msg));
    }

    public static void error(Object... msg) {
        if (!enabled) {
            return;
        }
        Log.e(TAG, format(msg));
    }

    public static void warn(Object... msg) {
        if (!enabled) {
            return;
        }
        Log.w(TAG, format(msg));
    }

    private static String format(Object... msg) {
        if (msg == null || msg.length == 0) {
            return "Message is Null";
        }

        StringBuilder sb = new StringBuilder();
        for (Object obj : msg) {
            // Null arguments and arguments with empty text both print as "null"; error("a", null,
            // "") logs a, null and null separated by tabs.
            if (obj == null) {
                sb.append("null\t");
            } else {
                String str = obj.toString();
                if (str.length() == 0) {
                    sb.append("null\t");
                } else {
                    sb.append(str + "\t");
                }
            }
        }
        // Drops the tab added after the last argument.
        return sb.substring(0, sb.length() - 1);
    }
}
