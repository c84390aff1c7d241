package com.huawei.phoneservicepublic.util;

/**
 * The app's Logger under the name the feedback preview uses.
 */
public final class LogUtil {
    public static void error(String tag, String msg) {
        Logger.error(tag, msg);
    }
}
