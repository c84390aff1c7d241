/*
 * Holds the platform line separator, read once from a system property.
 */
package com.huawei.phoneservicepublic.logic.network;

public final class VersionConstants {
   /**
     * System line separator.
     */
    public static final String lineSeparator = System.getProperty("line.separator");
}
