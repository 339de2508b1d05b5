package com.qw.fishbase;

import android.content.Context;
import android.util.Log;

/**
 * Logs every uncaught exception with its stack trace, then hands it on to the handler that was
 * installed before Init.
 */
public class CrashMonitor implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashMonitor";
    private static CrashMonitor instance = null;

    public static CrashMonitor GetInstance()
    {
        if(instance == null)
        {
            instance = new CrashMonitor();
        }
        return instance;
    }

    private Thread.UncaughtExceptionHandler DefaultHandler;

    public void Init(Context context)
    {
        // A second Init must not chain the monitor to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            DefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + "\n" + Log.getStackTraceString(ex));
        if (DefaultHandler != null) {
            DefaultHandler.uncaughtException(thread, ex);
        }
    }
}
