/*
 * Stand-in servers for the tests and the start command (not part of the SDK): one program, in
 * memory, that answers on this machine in place of the servers the SDK talks to.
 * - each server part below on its own port of 127.0.0.1 (a system property sets it);
 * - HTTPS on port 443 (standin.tls.port): the reachability probe that CommonUtils opens at
 *   https://www.baidu.com; the JVM of the SDK maps that name to 127.0.0.1 through
 *   -Djdk.net.hosts.file and trusts the key made by keytool at build time through
 *   -Djavax.net.ssl.trustStore.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServers {

    public static void main(String[] args) throws Exception {
        try {
            startProbe(System.getProperty("standin.keystore", "target/probe.p12"), Integer.getInteger("standin.tls.port", 443));
        } catch (java.net.BindException e) {
            System.out.println("probe port taken: another stand-in already answers there");
        }
        OnlyServer.start(Integer.getInteger("standin.only.port", 18080));
        YwServer.start(Integer.getInteger("standin.yw.port", 18081));
        YwAfterLoginServer.start();
        System.out.println("stand-in servers ready");
    }

    /** An HTTP server on 127.0.0.1 for one part. */
    public static HttpServer listen(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.start();
        return http;
    }

    private static void startProbe(String keystore, int port) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", exchange -> send(exchange, 200, "<html>ok</html>"));
        https.start();
    }

    /** The query string and, for a form POST, the body's fields. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), map);
        parse(body(exchange), map);
        return map;
    }

    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> map) {
        if (query == null || query.isEmpty() || query.startsWith("{")) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
