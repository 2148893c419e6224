/*
 * Logs each message at debug level under one fixed tag, and the level argument is ignored.
 */
package com.admixer;

import android.util.Log;

public class Logger {
    public enum LogLevel { Debug }

    public static void writeLog(LogLevel level, String message){
        Log.d("AdAdapter", message);
    }
}
