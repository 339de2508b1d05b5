package com.dorratro.util;

import android.content.Context;

public class ExitGame {

    /**
     * Ends the app's process; called when the game cannot run, before any activity exists.
     */
    public static void exit(Context context) {
        System.exit(0);
    }
}
