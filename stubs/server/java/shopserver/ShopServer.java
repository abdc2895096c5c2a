// Replacement of the shop's HTTP API for runs and tests here (the real servers can't be reached). It listens
// on ports 80 and 443 (a self-signed certificate that this JVM is made to trust) for every host that
// stubs/server/hosts maps to this machine. Router calls (".../router.do?service=x") are keyed by their
// service, REST calls (".../rest/a/b") by their path "/a/b", other URLs by their path. Each answer is computed
// by a handler from the request and the state (ShopState); a call no handler holds answers 404.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    /** A service: the answer (a String is sent as it is, anything else as JSON), or null for 404. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** One request: its method, host, path, key, query and form parameters, headers and body. */
    public static class Call {
        public final String method, host, path, key, body;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;
        public int status = 200;
        /** Content type of the answer; a byte[] answer is sent as it is. */
        public String type = "application/json; charset=utf-8";

        Call(String method, String host, String path, String key, String body, Map<String, String> params,
             Map<String, List<String>> headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.key = key;
            this.body = body;
            this.params = params;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String STORE_PASS = "changeit";
    private static ShopServer running;

    public final ShopState state;
    public final List<String> log = new ArrayList<String>();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final List<HttpServer> servers = new ArrayList<HttpServer>();

    ShopServer(ShopState state) {
        this.state = state;
        StartServices.register(this);
        ProductServices.register(this);
        OrderServices.register(this);
        AccountServices.register(this);
        WebServices.register(this);
        PushServices.register(this);
    }

    /** Registers a service by its key; a key "//host" answers every call to that host no other key holds. */
    public void on(String key, Handler handler) {
        handlers.put(key, handler);
    }

    /** The service registered under a key, or null (for a service answered as another one is). */
    public Handler handler(String key) {
        return handlers.get(key);
    }

    /** A JSON object from key/value pairs (a null value is left out). */
    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The usual envelope {code:1, msg, data}. */
    public static Map<String, Object> ok(Object data) {
        return map("code", 1, "msg", "success", "data", data);
    }

    /** Starts the server once per JVM (ports 80 and 443) and returns it. */
    public static synchronized ShopServer start() throws Exception {
        if (running == null) {
            ShopServer server = new ShopServer(ShopState.load(dataFile()));
            server.listen();
            running = server;
        }
        return running;
    }

    static File dataFile() {
        String dir = System.getProperty("shopserver.dir", "stubs/server");
        return new File(dir, "data.json");
    }

    private void listen() throws Exception {
        String ip = System.getProperty("shopserver.ip", "127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 50);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", this::serve);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
            servers.add(s);
        }
    }

    /** A self-signed certificate for every host in the hosts file, trusted by this JVM's TLS clients. */
    private SSLContext sslContext() throws Exception {
        File store = File.createTempFile("shopserver", ".p12");
        store.delete();
        StringBuilder san = new StringBuilder("SAN=");
        File hosts = new File(dataFile().getParentFile(), "hosts");
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] parts = line.trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) {
                san.append(san.length() > 4 ? "," : "").append("dns:").append(parts[i]);
            }
        }
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "shop", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=shop.example", "-ext", san.toString(),
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", STORE_PASS,
                "-keypass", STORE_PASS).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("form-urlencoded")) {
            parseForm(body, params);
        }
        String key = path;
        int rest = path.indexOf("/rest/");
        if (rest >= 0) {
            key = path.substring(rest + 5);
        } else if (params.containsKey("service")) {
            key = params.get("service");
        }
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        Call call = new Call(ex.getRequestMethod(), host, path, key, body, params, ex.getRequestHeaders());
        byte[] out;
        try {
            Handler h = handlers.containsKey(key) ? handlers.get(key) : handlers.get("//" + host);
            Object answer;
            synchronized (state) {
                answer = h == null ? null : h.handle(call);
            }
            if (answer == null) {
                call.status = 404;
                answer = "no such service: " + key;
            }
            out = answer instanceof byte[] ? (byte[]) answer
                    : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            call.status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        synchronized (log) {
            log.add(ex.getRequestMethod() + " " + key + " " + call.status);
        }
        ex.getResponseHeaders().set("Content-Type", call.type);
        ex.sendResponseHeaders(call.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    /** The app's router queries are built unencoded, so a value that isn't valid %-encoding is kept as sent. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Calls made so far, as "METHOD key status", for tests and the start's printout. */
    public List<String> calls() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }
}
