/*
 * Holds one appInfo record from the XML resource; reqClientType stays "0" when its tag is absent.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

/**
 * Entry for AppInfo
 *
 */
class AppInfoEntry {
    String appID;

    String reqClientType = "0";

    String defaultChannel;
}
