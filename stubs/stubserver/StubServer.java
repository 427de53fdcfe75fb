/*
 * Stand-in for the servers that the code names (the fusion server api.sdk.example, the fusion
 * platform server wxfxapi.example and the platform SDK's server api.sy.example), which can't be had
 * here. One HTTPS server on 127.0.0.1:443, run as its own process; stubs/hosts maps the names to this
 * machine and stubs/server.p12 holds a certificate that names them. Each answer is made from the
 * request, state is kept in memory, and every request is printed.
 *
 * java -cp target/classes:$(cat target/classpath.txt) stubserver.StubServer [key=value ...]
 * Its settings are in stubs/server.conf; key=value arguments override them.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** One endpoint: takes the request's fields, answers with a JSON object (or raw bytes). */
    interface Route {
        Object answer(Request request) throws Exception;
    }

    static final class Request {
        final String path;
        final Map<String, String> fields;
        final String body;

        Request(String path, Map<String, String> fields, String body) {
            this.path = path;
            this.fields = fields;
            this.body = body;
        }

        String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }
    }

    static final Map<String, String> SETTINGS = new HashMap<>();
    static final Gson GSON = new Gson();
    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** A route for every path under the prefix. */
    static void prefixRoute(String prefix, Route route) {
        ROUTES.put(prefix + "*", route);
    }

    static String setting(String key, String defaultValue) {
        return SETTINGS.getOrDefault(key, defaultValue);
    }

    static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        for (String arg : args) {
            int eq = arg.indexOf('=');
            if (eq > 0) {
                SETTINGS.put(arg.substring(0, eq), arg.substring(eq + 1));
            }
        }
        String dir = setting("stubs", "stubs");
        Properties conf = new Properties();
        try (InputStream in = new FileInputStream(dir + "/server.conf")) {
            conf.load(in);
        }
        conf.forEach((key, value) -> SETTINGS.putIfAbsent((String) key, (String) value));
        FusionServer.register();
        PlatformServer.register();
        FxServer.register();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir + "/server.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1",
                Integer.parseInt(setting("port", "443"))), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", StubServer::handle);
        server.start();
        System.out.println("[server] listening on https://127.0.0.1:" + server.getAddress().getPort()
                + " " + SETTINGS);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> fields = new TreeMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, fields);
        }
        Route route = ROUTES.get(path);
        for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
            String key = entry.getKey();
            if (route == null && key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                route = entry.getValue();
            }
        }
        int status = 200;
        byte[] out;
        try {
            Object answer = route == null ? null : route.answer(new Request(path, fields, body));
            if (answer == null) {
                status = 404;
                out = "{}".getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                out = (byte[]) answer;
            } else {
                out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + " " + fields
                + (fields.isEmpty() && !body.isEmpty() ? " " + body : "") + " -> " + status + " "
                + (out.length > 600 ? out.length + " bytes" : new String(out, StandardCharsets.UTF_8)));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
