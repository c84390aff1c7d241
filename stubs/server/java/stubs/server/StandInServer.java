// Stand-in for the app's servers (update, support, forum, account): one JDK HttpServer on
// 127.0.0.1:18080 (HTTP) and one HttpsServer on 127.0.0.1:18443 (HTTPS) with the same handlers.
// Each area adds its handlers in an XxxEndpoints class; data lives under stubs/server/data.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServer {

    /** The areas whose endpoints start() registers when their class is in the build. */
    private static final String[] AREAS = {"AccountEndpoints", "UpdateEndpoints", "SupportEndpoints",
            "ForumEndpoints"};

    static final Path DATA = Paths.get("stubs/server/data");

    private static StandInServer running;

    private final HttpServer http;
    private final HttpsServer https;

    private StandInServer() throws IOException, java.security.GeneralSecurityException {
        // The build makes this PKCS12 file with keytool; the tests trust it as their trust store.
        String store = System.getProperty("javax.net.ssl.trustStore", "target/standin.p12");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 18443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(Executors.newCachedThreadPool());
        https.setExecutor(Executors.newCachedThreadPool());
    }

    public static synchronized StandInServer start() {
        if (running != null) {
            return running;
        }
        try {
            StandInServer server = new StandInServer();
            for (String area : AREAS) {
                Class<?> c;
                try {
                    c = Class.forName("stubs.server." + area);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                c.getDeclaredMethod("register", StandInServer.class).invoke(null, server);
            }
            server.http.start();
            server.https.start();
            running = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public void stop() {
        synchronized (StandInServer.class) {
            http.stop(0);
            https.stop(0);
            if (running == this) {
                running = null;
            }
        }
    }

    public void register(String path, HttpHandler h) {
        http.createContext(path, h);
        https.createContext(path, h);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stand-in server: http://127.0.0.1:18080/ https://127.0.0.1:18443/");
        Thread.currentThread().join();
    }

    // ---- helpers the areas share ----

    /** The path part of an address setting in the app's phoneService.properties. */
    static String path(String key) {
        Properties p = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get("src/main/assets/phoneService.properties"))) {
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return URI.create(p.getProperty(key)).getPath();
    }

    static JSONObject json(String file) {
        try {
            return new JSONObject(new String(Files.readAllBytes(DATA.resolve(file)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(file, e);
        }
    }

    static byte[] body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    /** Decodes a query or form string; '+' is kept as '+' when keepPlus (raw Base64 values). */
    static Map<String, String> params(String raw, boolean keepPlus) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (keepPlus) {
                value = value.replace("+", "%2B");
            }
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static Map<String, String> query(HttpExchange ex) {
        return params(ex.getRequestURI().getRawQuery(), false);
    }

    /** scheme://host:port of the request, for absolute links back to this server. */
    static String origin(HttpExchange ex) {
        return (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host");
    }

    static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
        send(ex, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }
}
