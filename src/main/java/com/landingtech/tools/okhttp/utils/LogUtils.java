/*
 * Method a writes the message to the Android log at debug level.
 */
package com.landingtech.tools.okhttp.utils;

import android.util.Log;

public class LogUtils {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
