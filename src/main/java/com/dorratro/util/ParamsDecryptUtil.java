/*
 * Builds a Base64 key string from a number and the prefix, and exposes a native decrypt that takes
 * assets, app version, package name and that key. The qwParams native library is loaded when the
 * class is first initialized.
 */
package com.dorratro.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Base64;

import java.io.IOException;

public class ParamsDecryptUtil {
    
    private static final String PREFIX = "qw";
    
    public static String getKey() {
        // char + char is int arithmetic, so the number is appended as decimal digits
        int round = 7186 + (char) 0;
        String str = round + PREFIX;
        // Base64.DEFAULT ends the output with a newline, which becomes part of the key.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    static {
        System.loadLibrary("qwParams");
    }
    
    public static native String decrypt(Context context, AssetManager asset, String versionName, String versionCode, String packageName, String key) throws IOException;
}
