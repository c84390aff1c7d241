package com.huawei.phoneservicepublic.util;

/**
 * The service constants under the names the province and city requests use.
 */
public final class Constants extends ServiceConstants {
    /**
     * Province URL
     */
    public static final String PROVINCES_URL = PROVINCE_URL;

    /**
     * City URL
     */
    public static final String CITYS_URL = CITY_URL;
}
