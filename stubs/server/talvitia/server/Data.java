// Stand-in for the school's server: the seed data (classpath /seed.json) and the run's in-memory state.
package talvitia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class Data {
    public final JsonObject seed;
    /** Files served under /files/<name> (uploads, downloads). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);

    public Data() {
        try (Reader r = new InputStreamReader(Data.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** The array under key, created empty when missing. */
    public synchronized JsonArray list(String key) {
        JsonElement e = seed.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            seed.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The row of list(key) whose idField equals id, or null. */
    public synchronized JsonObject find(String key, String idField, int id) {
        for (JsonElement e : list(key)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement v = o.get(idField);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(String.valueOf(id))) return o;
        }
        return null;
    }

    public int nextId() { return ids.incrementAndGet(); }

    public JsonObject user(int id) { return find("users", "id", id); }

    /** Whether the user has bought the course (users[].courseIds, or a package holding it). */
    public synchronized boolean owns(int userId, int courseId) {
        JsonObject u = user(userId);
        if (u == null || !u.has("courseIds")) return false;
        for (JsonElement e : u.getAsJsonArray("courseIds")) {
            if (e.getAsInt() == courseId) return true;
            JsonObject pack = find("courses", "courseId", e.getAsInt());
            if (pack != null && pack.has("packageCourseIds")) {
                for (JsonElement c : pack.getAsJsonArray("packageCourseIds")) if (c.getAsInt() == courseId) return true;
            }
        }
        return false;
    }

    public static String now() { return format(System.currentTimeMillis()); }

    public static String format(long ms) { return new SimpleDateFormat(DATE).format(new Date(ms)); }

    /** "yyyy-MM-dd HH:mm:ss" in ms; 0 for an empty or bad text. */
    public static long time(String date) {
        try {
            return new SimpleDateFormat(DATE).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    static final String DATE = "yyyy-MM-dd HH:mm:ss";

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsDouble();
    }

    /** An object value of the seed (e.g. profiles, switches). */
    public JsonObject obj(String key) {
        JsonElement e = seed.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
