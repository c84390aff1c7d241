/*
 * Forwards tagged messages to the Android log at verbose, info, warning or error level, but only
 * when isLoggable passes for the level number each method supplies. The short-named methods are
 * aliases: debug, d, i, log and logInfo go to info, warning goes to warn, and e and logError go to
 * error.
 */
package com.huawei.phoneservicepublic.util;

import android.util.Log;

/**
 * Logger for this program.
 * 
 * 
 */
public final class Logger {

    /**
     * Information.
     * 
     * @param tag
     *            the log tag
     * @param msg
     *            the log msg
     */
    public static void info(String tag, String msg) {
        if (isLoggable(2)) {
            Log.i(tag, msg);
        }
    }

    /**
     * verbose.
     * 
     * @param tag
     *            the log tag
     * @param msg
     *            the log msg
     */
    public static void verbose(String tag, String msg) {
        if (isLoggable(0)) {
            Log.v(tag, msg);
        }
    }

    /**
     * Is loggable
     * 
     * @param levelNum
     *            the log level
     * @return isLoggable Whether it can be output
     */
    public static boolean isLoggable(int levelNum) {
        // Only level numbers 6 and above pass. verbose, info, warn and error use 0, 2, 3 and 4, so
        // with this threshold none of them writes to the log.
        return (levelNum >= 6);
    }

    /**
     * Output warning logs.
     * 
     * @param tag
     *            the log tag
     * @param msg
     *            the log message
     */
    public static void warn(String tag, String msg) {
        if (isLoggable(3)) {
            Log.w(tag, msg);
        }
    }

    /**
     * Output error logs.
     * 
     * @param tag
     *            the log tag
     * @param msg
     *            the log message
     */
    public static void error(String tag, String msg) {
        if (isLoggable(4)) {
            Log.e(tag, msg);
        }
    }

    /**
     * Logs at info level through info, not through Log.d.
     */
    public static void debug(String tag, String msg) {
        info(tag, msg);
    }

    public static void d(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}
