/*
 * Hostname verifier whose verify method accepts every hostname and session by always returning
 * true.
 */
package com.huawei.phoneservicepublic.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
