// Stand-in for the school's server: its usual reply {"success":..,"message":..,"entity":..}.
package talvitia.server;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {
    private Reply() { }

    public static Map<String, Object> ok(Object entity) { return ok(entity, "操作成功"); }

    public static Map<String, Object> ok(Object entity, String message) { return of(true, message, entity); }

    public static Map<String, Object> fail(String message) { return of(false, message, null); }

    static Map<String, Object> of(boolean success, String message, Object entity) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("message", message);
        m.put("entity", entity);
        return m;
    }
}
