/*
 * Installs itself as the process-wide default handler when constructed; each crash is logged under
 * the tag meiya before it is passed on.
 */
package com.bm.meiya.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        Thread.UncaughtExceptionHandler d = Thread.getDefaultUncaughtExceptionHandler();
        // a new application instance does not wrap the previous one's handler again
        previous = d instanceof CrashHandler ? ((CrashHandler) d).previous : d;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("meiya", "uncaught exception in " + t.getName(), e);
        // With no earlier handler, the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
