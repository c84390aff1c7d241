/*
 * Forwards to android.util.Log under the caller's tag. Several names are aliases: d, logDebug and
 * log go to debug, logMessage goes to info, and e, logError and logException log as errors. init
 * records the host package name and logs it once.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.util.Log;

/** The SDK's log: android.util.Log under the caller's tag. */
public class LogUtil
{
    /**
     * Set only by init, and used only in init's own log line.
     */
    private static String packageName = "";

    public static void init(Context context)
    {
        packageName = context.getPackageName();
        info("LogUtil", "log for " + packageName);
    }

    public static void info(String tag, String msg)
    {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    /**
     * These aliases add nothing, so changing debug changes them all.
     */
    public static void d(String tag, String msg)
    {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg)
    {
        debug(tag, msg);
    }

    public static void log(String tag, String msg)
    {
        debug(tag, msg);
    }

    public static void logMessage(String tag, String msg)
    {
        info(tag, msg);
    }

    public static void warn(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    /**
     * Same as error(tag, msg), so both give Log.e output.
     */
    public static void e(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg)
    {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t)
    {
        Log.e(tag, msg, t);
    }

    public static void logError(String tag, String msg, Throwable t)
    {
        error(tag, msg, t);
    }

    public static void logException(String tag, String msg, Throwable t)
    {
        error(tag, msg, t);
    }
}
