/*
 * Writes debug lines under one fixed tag; String.valueOf makes a null message log as "null".
 */
package com.bm.meiya.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "meiya";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
