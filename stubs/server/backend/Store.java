package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in's data, in memory: a JSON object of named collections (arrays of objects), loaded
 * from the seed file (system property backend.seed, default stubs/seed.json) and changed by the
 * handlers. The seed's "config" member is an object of settings. No per-collection classes:
 * handlers read and write the gson rows directly.
 */
public final class Store {
    private final String path;
    private JsonObject root;

    private Store(String path) {
        this.path = path;
        reload();
    }

    public static Store load(String path) {
        return new Store(path);
    }

    /** Throws away every change and reads the seed file again. */
    public synchronized void reload() {
        try {
            root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot read seed " + path, e);
        }
    }

    public JsonObject root() {
        return root;
    }

    /** The settings object (seed member "config"). */
    public JsonObject config() {
        if (!root.has("config")) root.add("config", new JsonObject());
        return root.getAsJsonObject("config");
    }

    /** The live collection (created empty when the seed has none). */
    public JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The collection's objects (the stored ones, not copies). */
    public List<JsonObject> rows(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name)) out.add(e.getAsJsonObject());
        return out;
    }

    public List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(name)) if (p.test(o)) out.add(o);
        return out;
    }

    public int count(String name, Predicate<JsonObject> p) {
        return where(name, p).size();
    }

    /** First row whose field equals value (compared as text), or null. */
    public JsonObject find(String name, String field, Object value) {
        for (JsonObject o : rows(name)) if (eq(o, field, value)) return o;
        return null;
    }

    /** Largest id in the collection + 1 (1 for an empty one). */
    public int nextId(String name, String idField) {
        long max = 0;
        for (JsonObject o : rows(name)) max = Math.max(max, lng(o, idField));
        return (int) max + 1;
    }

    /** Appends row; gives it idField = nextId when it has none. Returns row. */
    public JsonObject insert(String name, String idField, JsonObject row) {
        if (!row.has(idField)) row.addProperty(idField, nextId(name, idField));
        list(name).add(row);
        return row;
    }

    public boolean remove(String name, JsonObject row) {
        return list(name).remove(row);
    }

    /** Now, in unix seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The field as text; "" when absent or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The field as a number; 0 when absent, null or not a number. */
    public static long lng(JsonObject o, String field) {
        return (long) dbl(o, field);
    }

    public static int num(JsonObject o, String field) {
        return (int) dbl(o, field);
    }

    public static double dbl(JsonObject o, String field) {
        try {
            return Double.parseDouble(str(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** field == value, compared as text (so 3, 3.0 and "3" are equal for numbers). */
    public static boolean eq(JsonObject o, String field, Object value) {
        String s = str(o, field);
        String v = String.valueOf(value);
        if (s.equals(v)) return true;
        try {
            return !s.isEmpty() && Double.parseDouble(s) == Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
