/*
 * Builds a thread-safe connection manager for the Apache HTTP client, with http on port 80 and
 * https on port 443 through PushSSLSocketFactory.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/** Connection manager for the account server: plain HTTP, and HTTPS through PushSSLSocketFactory. */
public class ConnectionManagerFactory
{
    public static ClientConnectionManager create(Context context) throws Exception
    {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Building the socket factory may throw, and create passes that on; HttpRequester then
        // falls back to a default client.
        registry.register(new Scheme("https", new PushSSLSocketFactory(null, context), 443));
        return new ThreadSafeClientConnManager(new BasicHttpParams(), registry);
    }
}
