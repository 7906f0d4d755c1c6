package backend;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One request to the stand-in: query, urlencoded-form and multipart fields merged into one
 * parameter map (a later value of a name wins in get; getAll gives them all), the uploaded files,
 * and the user found from oauth_token/oauth_token_secret (null when none or invalid).
 */
public final class Req {
    /** A multipart file field. */
    public static final class Upload {
        public final String field, filename, contentType;
        public final byte[] data;

        Upload(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String method, scheme, host, path, mod, act;
    /** The calling user (a stored "users" row), or null. */
    public final JsonObject user;
    public final Map<String, Upload> files;
    public final Store store;
    private final Map<String, List<String>> params;

    Req(String method, String scheme, String host, String path, Map<String, List<String>> params,
        Map<String, Upload> files, JsonObject user, Store store) {
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.params = params;
        this.files = files;
        this.user = user;
        this.store = store;
        this.mod = get("mod");
        this.act = get("act");
    }

    /** The last value of name, or null. */
    public String get(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() ? null : v.get(v.size() - 1);
    }

    /** The value, or def when absent or blank. */
    public String get(String name, String def) {
        String v = get(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    public List<String> getAll(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.<String>emptyList() : v;
    }

    public Set<String> names() {
        return params.keySet();
    }

    /** The caller's uid, 0 when not logged in. */
    public int uid() {
        return user == null ? 0 : Store.num(user, "uid");
    }

    /** An absolute URL on the host and scheme this request came in on, e.g. url("/data/upload/a.png"). */
    public String url(String pathAndQuery) {
        return scheme + "://" + host + pathAndQuery;
    }

    /**
     * The app's request signature (Net.getHexTimeAndToken): hextime = the unix seconds in hex,
     * token = MD5(decimal seconds + hextime).
     */
    public boolean signed() {
        String hex = get("hextime", ""), token = get("token", "");
        try {
            String s = Long.toString(Long.parseLong(hex, 16));
            byte[] md = MessageDigest.getInstance("MD5").digest((s + hex).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md)).equalsIgnoreCase(token);
        } catch (Exception e) {
            return false;
        }
    }
}
