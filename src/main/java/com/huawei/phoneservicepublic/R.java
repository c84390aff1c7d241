package com.huawei.phoneservicepublic;

public final class R {
}
