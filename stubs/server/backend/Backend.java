/*
 * Runs a local HTTP server, plus HTTPS when a PKCS12 key store is given, that parses each
 * request's query, form or multipart body into parameters and uploads, looks up the caller from
 * the oauth_token parameters, and dispatches either to the endpoint keyed "mod&act" or to the
 * first matching path prefix. start() registers every area class, then listens, and puts a stop
 * hook in the system properties so a copy loaded by another class loader can free the ports first.
 * The static accessors return nothing useful until start() has run. Request handling runs under
 * the instance lock, so endpoints see the shared Store one request at a time, and reset() and
 * clearTextSecrets() take the same lock. Replies are encoded by the result's type: a null result
 * or a missing file gives 404, and any exception gives a 500 JSON error.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend stand-in: the JDK HttpServer on &lt;backend.address&gt;:80 and HttpsServer on :443
 * (key store: system property test.tls.keystore, PKCS12, password changeit), answering for any
 * host name. A request with mod and act parameters (index.php?app=api&amp;mod=M&amp;act=A...) goes to
 * the endpoint registered for (M, A) by the area classes (XxxApi.register); other paths go to
 * the path routes (uploaded and seed files under /data/upload/).
 */
public final class Backend {

    /** An endpoint: returns a JsonElement (sent as JSON), a String (text), byte[] or a File. */
    public interface Endpoint {
        Object handle(Req req) throws Exception;
    }

    private static final String STOPPER = "backend.stopper";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static Backend instance;
    private static final Runnable STOP = Backend::stop;

    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> paths = new LinkedHashMap<>();
    private final File uploads;
    private final File seedFiles = new File(System.getProperty("backend.files", "stubs/files"));
    private HttpServer http;
    private HttpsServer https;
    private ExecutorService pool;
    /** The plain-http requests, since the last reset(), that carried a session token or a password. */
    private final List<String> clearTextSecrets = new ArrayList<>();
    private static final List<String> SECRETS = Arrays.asList("oauth_token", "oauth_token_secret", "upwd", "pwd",
            "password", "oldpassword", "app_token");

    private Backend(Store store) throws IOException {
        this.store = store;
        this.uploads = Files.createTempDirectory("backend-uploads").toFile();
        onPath("/data/upload/", req -> {
            String name = new File(req.path).getName();
            File f = new File(uploads, name);
            return f.isFile() ? f : new File(seedFiles, name);
        });
    }

    /** Starts the servers once (later calls do nothing); loads the seed. */
    public static synchronized void start() {
        if (instance != null) return;
        // A server started by this class in another class loader (another Robolectric sandbox) holds the ports.
        Object other = System.getProperties().get(STOPPER);
        if (other instanceof Runnable) ((Runnable) other).run();
        try {
            Backend b = new Backend(Store.load(System.getProperty("backend.seed", "stubs/seed.json")));
            HomeApi.register(b);
            VideoApi.register(b);
            UserApi.register(b);
            LoginApi.register(b);
            YoutuApi.register(b);
            ConfigApi.register(b);
            WendaApi.register(b);
            ExamsApi.register(b);
            OrderApi.register(b);
            AddressApi.register(b);
            CouponApi.register(b);
            LiveApi.register(b);
            TeacherApi.register(b);
            OfflineApi.register(b);
            OwnerApi.register(b);
            GroupApi.register(b);
            NewsApi.register(b);
            GoodsApi.register(b);
            DocApi.register(b);
            MoneyApi.register(b);
            SchoolApi.register(b);
            b.listen();
            instance = b;
            System.getProperties().put(STOPPER, STOP);
        } catch (Exception e) {
            throw new IllegalStateException("backend: cannot start", e);
        }
    }

    public static synchronized void stop() {
        if (instance == null) return;
        Backend b = instance;
        instance = null;
        System.getProperties().remove(STOPPER, STOP);
        if (b.http != null) b.http.stop(0);
        if (b.https != null) b.https.stop(0);
        b.pool.shutdownNow();
    }

    /** The running stand-in's data (null when not started). */
    public static synchronized Store store() {
        return instance == null ? null : instance.store;
    }

    /** Reloads the seed (every change is dropped). */
    public static synchronized void reset() {
        if (instance != null) {
            synchronized (instance) {
                instance.store.reload();
                instance.clearTextSecrets.clear();
            }
        }
    }

    /** What the app sent over plain http with a session token or a password in it, since the last reset(). */
    public static synchronized List<String> clearTextSecrets() {
        if (instance == null) return new ArrayList<>();
        synchronized (instance) {
            return new ArrayList<>(instance.clearTextSecrets);
        }
    }

    /** The data, for area classes that keep it (the same object across reset()). */
    public Store data() {
        return store;
    }

    /** Registers the endpoint for index.php?app=api&amp;mod=mod&amp;act=act. */
    public void on(String mod, String act, Endpoint e) {
        if (endpoints.put(mod + "&" + act, e) != null) throw new IllegalStateException("backend: " + mod + "&" + act + " registered twice");
    }

    /** Registers a route for paths starting with prefix (requests without mod/act). */
    public void onPath(String prefix, Endpoint e) {
        paths.put(prefix, e);
    }

    /** Keeps an uploaded file; returns its URL (served under /data/upload/ on the request's host). */
    public String saveFile(Req req, String filename, byte[] data) throws IOException {
        String ext = filename != null && filename.contains(".") ? filename.substring(filename.lastIndexOf('.')) : "";
        File f = File.createTempFile("upload", ext, uploads);
        Files.write(f.toPath(), data);
        return req.url("/data/upload/" + f.getName());
    }

    // ---- reply helpers ----

    /** {"code":code,"msg":..,"data":data}; msg "暂无数据" for an empty array/object. */
    public static JsonObject ok(int code, JsonElement data) {
        boolean empty = data == null || data.isJsonNull() || data.isJsonArray() && data.getAsJsonArray().size() == 0
                || data.isJsonObject() && data.getAsJsonObject().size() == 0;
        return ok(code, data, empty ? "暂无数据" : "成功");
    }

    public static JsonObject ok(int code, JsonElement data, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** {"code":code,"msg":msg,"message":msg,"data":null}. */
    public static JsonObject err(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    /** The "please log in" error for an endpoint whose callers take okCode as success. */
    public static JsonObject needLogin(int okCode) {
        return err(okCode == 0 ? 1 : 0, "请先登录");
    }

    /** One page of rows: page (from 1) and count (default defCount) from the request. */
    public static JsonArray page(List<JsonObject> rows, Req req, int defCount) {
        int page = Math.max(1, req.getInt("page", 1));
        int count = Math.max(1, req.getInt("count", defCount));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * count; i < rows.size() && i < page * count; i++) out.add(rows.get(i));
        return out;
    }

    public static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    // ---- server ----

    private void listen() throws Exception {
        InetAddress addr = InetAddress.getByName(System.getProperty("backend.address", "127.0.0.1"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(addr, 80), 0);
        http.createContext("/", ex -> serve(ex, "http"));
        http.setExecutor(pool);
        http.start();
        String ks = System.getProperty("test.tls.keystore");
        if (ks == null) {
            System.err.println("[backend] no test.tls.keystore: https not served");
            return;
        }
        char[] pw = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            keyStore.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(addr, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ctx));
        https.createContext("/", ex -> serve(ex, "https"));
        https.setExecutor(pool);
        https.start();
    }

    private void serve(HttpExchange ex, String scheme) {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = ex.getRequestURI().getPath();
        String where = ex.getRequestMethod() + " " + scheme + "://" + host + path;
        int status = 200;
        Object out;
        String route = "";
        int uid = 0;
        try {
            Map<String, List<String>> params = new LinkedHashMap<>();
            Map<String, Req.Upload> files = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) parseMultipart(body, m.group(1), params, files);
            }
            synchronized (this) {
                JsonObject user = LoginApi.userFor(store, last(params, "oauth_token"), last(params, "oauth_token_secret"));
                Req req = new Req(ex.getRequestMethod(), scheme, host, path, params, files, user, store);
                uid = req.uid();
                if ("http".equals(scheme) && params.keySet().stream().anyMatch(SECRETS::contains)) {
                    clearTextSecrets.add(where + " " + params.keySet());
                }
                if (req.mod != null && req.act != null) {
                    route = " " + req.mod + "&" + req.act;
                    Endpoint e = endpoints.get(req.mod + "&" + req.act);
                    if (e == null) {
                        System.err.println("[backend] UNKNOWN ENDPOINT mod=" + req.mod + " act=" + req.act + " (" + where + ")");
                        out = err(404, "unknown endpoint " + req.mod + "&" + req.act);
                    } else {
                        out = e.handle(req);
                    }
                } else {
                    out = null;
                    for (Map.Entry<String, Endpoint> p : paths.entrySet()) {
                        if (path.startsWith(p.getKey())) {
                            out = p.getValue().handle(req);
                            break;
                        }
                    }
                }
            }
            if (out == null || out instanceof File && !((File) out).isFile()) {
                status = 404;
                out = "not found";
            }
        } catch (Exception e) {
            System.err.println("[backend] failed: " + where + route);
            e.printStackTrace();
            status = 500;
            out = err(500, "server error: " + e);
        }
        try {
            byte[] bytes;
            String ct;
            if (out instanceof JsonElement) {
                bytes = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
                ct = "application/json; charset=utf-8";
            } else if (out instanceof File) {
                bytes = Files.readAllBytes(((File) out).toPath());
                ct = URLConnection.guessContentTypeFromName(((File) out).getName());
                if (ct == null) ct = "application/octet-stream";
            } else if (out instanceof byte[]) {
                bytes = (byte[]) out;
                ct = "application/octet-stream";
            } else {
                bytes = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
                ct = "text/plain; charset=utf-8";
            }
            System.out.println("[backend] " + where + route + " uid=" + uid + " -> " + status + " "
                    + (ct.startsWith("application/json") ? abbreviate(new String(bytes, StandardCharsets.UTF_8)) : ct + " " + bytes.length + " bytes"));
            ex.getResponseHeaders().add("Content-Type", ct);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (IOException e) {
            System.err.println("[backend] reply failed: " + where + route + ": " + e);
        } finally {
            ex.close();
        }
    }

    private static String last(Map<String, List<String>> params, String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
    }

    private static String abbreviate(String s) {
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    private static void parseQuery(String q, Map<String, List<String>> params) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
                // kept raw
            }
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, List<String>> params, Map<String, Req.Upload> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next);
            String name = headerParam(head, "name"), filename = headerParam(head, "filename");
            Matcher ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
            String contentType = ct.find() ? ct.group(1) : null;
            if (filename != null && name != null) {
                files.put(name, new Req.Upload(name, filename, contentType, content));
            } else if (name != null) {
                params.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String headerParam(String head, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Manual check: starts the stand-in and waits (Ctrl-C to stop). */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend] running; seed " + System.getProperty("backend.seed", "stubs/seed.json"));
        Runtime.getRuntime().addShutdownHook(new Thread(Backend::stop));
        Thread.currentThread().join();
    }
}
