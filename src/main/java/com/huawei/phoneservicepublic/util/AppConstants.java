package com.huawei.phoneservicepublic.util;

/**
 * Client constants the search requests send.
 */
public final class AppConstants {
    /** The app's version name, as Config.version. */
    public static final String clientVersion = Config.version;
}
