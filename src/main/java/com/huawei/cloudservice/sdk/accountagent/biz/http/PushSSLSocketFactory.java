/*
 * Builds the TLS socket factory for the account agent's Apache HTTP client. The constructor sets
 * up its own SSLContext with a PushX509TrustManager for this context, and both createSocket
 * overrides take sockets from that context. Trust checks therefore come from that trust manager,
 * not from the truststore passed to the superclass.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class PushSSLSocketFactory extends SSLSocketFactory {
    /**
     * Runs before the constructor body; it throws NoSuchAlgorithmException if no TLS provider
     * exists, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    Context context;
    public PushSSLSocketFactory(KeyStore truststore, Context context) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        this.context = context;
        LogUtil.debug("MySSLSocketFactory", "MySSLSocketFactory->context==" + context);
        PushX509TrustManager trustManager;
        try {
            trustManager = new PushX509TrustManager(this.context);
        } catch (Exception e) {
            trustManager = null;
            LogUtil.error("MySSLSocketFactory", "Initialize PushX509TrustManager failed.", e);
        }
        // This must finish before either createSocket override is used, because
        // SSLContext.getSocketFactory throws IllegalStateException on an uninitialised context.
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
    }
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)throws IOException{
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
