/*
 * Response body formats; only URLType changes how RequestManager parses.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

public enum ResponseFormat {
    XMLType,
    URLType,
    JSONType
}
