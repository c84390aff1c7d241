/*
 * Supplies TLS sockets to the Apache HTTP client's connection layer by wrapping a javax.net.ssl
 * socket factory and checking each connected socket's server certificate against the target host
 * name. New sockets come only from the wrapped factory, which is either the platform default taken
 * from HttpsURLConnection or one passed to the public constructor. connectSocket reuses or creates
 * a socket, binds it locally if asked, connects it with the timeouts from the HttpParams and then
 * runs the current hostname verifier. The layered createSocket wraps an existing socket in TLS and
 * verifies it the same way. The verifier starts as the browser-compatible one, and
 * setHostnameVerifier replaces it for later calls.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.HostNameResolver;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * idsdk ssl socket factory.
 * 
 */
public class HttpsSocketFactory implements LayeredSocketFactory {

    /**
     * All hostnames are accepted as valid.
     */
    public final static X509HostnameVerifier allowAllHostnameVerifier = new AllowAllHostnameVerifier();

    /**
     * Hostnames must either match the first CN, or be a DNS subjectAlt.
     */
    public final static X509HostnameVerifier browserCompatHostnameVerifier = new BrowserCompatHostnameVerifier();

    /**
     * X.509 certificate's CN field and DNS subjectAlt field must match hostname.
     */
    public final static X509HostnameVerifier strictHostnameVerifier = new StrictHostnameVerifier();

    private final SSLContext sslContext = null;
    /**
     * Source of every socket this factory creates.
     */
    private final javax.net.ssl.SSLSocketFactory socketFactory;
    private final HostNameResolver nameResolver = null;

    private static final HttpsSocketFactory defaultInstance = new HttpsSocketFactory();

    /**
     * Consulted after every connect and every layered wrap, so the verifier set here decides which
     * certificate and host pairs are accepted.
     */
    private X509HostnameVerifier hostnameVerifier = browserCompatHostnameVerifier;

    private HttpsSocketFactory() {
        socketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    public HttpsSocketFactory(SSLSocketFactory socketFactory) {
        super();
        this.socketFactory = socketFactory;
    }

    /**
     * A null verifier is rejected up front, because connectSocket and createSocket call it without
     * a null check.
     */
    public void setHostnameVerifier(X509HostnameVerifier hostnameVerifier) {
        if (hostnameVerifier == null) {
            throw new IllegalArgumentException("Hostname verifier may not be null");
        }
        this.hostnameVerifier = hostnameVerifier;
    }

    @Override
    public Socket connectSocket(Socket sock,
                                String host,
                                int port,
                                InetAddress localAddress,
                                int localPort,
                                HttpParams params) throws IOException
    {
        if (host == null) {
            throw new IllegalArgumentException("Target host may not be null.");
        }
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null.");
        }

        // A caller-supplied socket is reused, otherwise an unconnected one comes from the wrapped
        // factory; either way it must be an SSLSocket or the cast throws ClassCastException.
        SSLSocket sslsock = (SSLSocket) ((sock != null) ? sock : createSocket());

        try {
            // A local bind happens only when a local address is given or the port is positive;
            // with a null address and port 8080, for example, the socket binds to the wildcard
            // address on port 8080.
            if ((localAddress != null) || (localPort > 0)) {

                // we need to bind explicitly
                if (localPort < 0) {
                    // A negative port combined with a local address becomes 0, letting the system
                    // choose an ephemeral port.
                    localPort = 0; // indicates "any"
                }
                InetSocketAddress isa = new InetSocketAddress(localAddress, localPort);
                sslsock.bind(isa);
            }

            int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
            int soTimeout = HttpConnectionParams.getSoTimeout(params);

            InetSocketAddress remoteAddress;
            if (nameResolver != null) {
                remoteAddress = new InetSocketAddress(nameResolver.resolve(host), port);
            } else {
                remoteAddress = new InetSocketAddress(host, port);
            }

            // Under java.net.Socket a connect timeout of 0 waits indefinitely, and the read
            // timeout is applied only once the connection is up.
            sslsock.connect(remoteAddress, connTimeout);
            sslsock.setSoTimeout(soTimeout);
            // check that the server certificate matches the target host
            hostnameVerifier.verify(host, sslsock);

            return sslsock;

        } catch (IOException ex) {
            // Any IOException, including a hostname mismatch reported by the verifier, closes the
            // socket before the original exception is rethrown. A socket passed in by the caller
            // is closed as well, and a failure while closing is dropped so it cannot hide the
            // first error.
            try {
                sslsock.close();
            } catch (IOException ignore) {
            }
            throw ex;
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        return (SSLSocket) socketFactory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket,
                               String host,
                               int port,
                               boolean autoClose) throws IOException
    {
        // With autoClose true, closing the returned TLS socket also closes the underlying socket.
        SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket(socket, host, port, autoClose);
        // check that the server certificate matches the target host
        hostnameVerifier.verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public boolean isSecure(Socket socket) {
        // Beyond the two argument checks, an open socket counts as secure only when it is an
        // SSLSocket; null or closed sockets throw instead of returning false.
        if (socket == null) {
            throw new IllegalArgumentException("Socket may not be null.");
        }
        // This instance of SSLSocketFactory will not create unsecure sockets
        if (!(socket instanceof SSLSocket)) {
            throw new IllegalArgumentException("Socket not created by this factory.");
        }
        if (socket.isClosed()) {
            throw new IllegalArgumentException("Socket is closed.");
        }
        return true;
    }
}
