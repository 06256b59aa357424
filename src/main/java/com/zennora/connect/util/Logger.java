/*
 * Wraps android.util.Log with a tag taken from the class's simple name, but only error messages
 * are written; debug and info discard their input.
 */
package com.zennora.connect.util;

import android.util.Log;

public class Logger {

    private String tag;

    private Logger(Class<?> cls) {
        // For example, a class named WifiHelper logs under the tag "WifiHelper".
        this.tag = cls.getSimpleName();
    }

    public static Logger forClass(Class<?> cls) {
        return new Logger(cls);
    }


    public void debug(String msg) {
    }

    public void info(String msg) {
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }

}
