// Stand-in for the school's server: the user's pages: profile and messages (coupons are CoreRoutes' myCouPon).
package talvitia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static talvitia.server.Data.str;

public final class MeRoutes {
    private MeRoutes() { }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/webapp/user/info", r -> {
            JsonObject u = d.user(r.getInt("userId", 0));
            return u == null ? Reply.fail("请先登录") : Reply.ok(CoreRoutes.publicUser(u));
        });
        // The user's messages, newest first; listing them marks them read.
        s.route("/webapp/message/list", r -> {
            if (d.user(r.getInt("userId", 0)) == null) return Reply.fail("请先登录");
            List<JsonObject> mine = messages(d, r.getInt("userId", 0));
            mine.sort((a, b) -> str(b, "addTime").compareTo(str(a, "addTime")));
            JsonArray list = new JsonArray();
            for (JsonObject m : mine) {
                list.add(m.deepCopy());
                m.addProperty("status", 1);
            }
            return Reply.ok(list);
        });
        s.route("/webapp/message/unreadCount", r -> {
            int n = 0;
            for (JsonObject m : messages(d, r.getInt("userId", 0))) if (m.get("status").getAsInt() == 0) n++;
            return Reply.ok(n);
        });
    }

    private static List<JsonObject> messages(Data d, int userId) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : d.list("messages")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) mine.add(e.getAsJsonObject());
        }
        return mine;
    }
}
