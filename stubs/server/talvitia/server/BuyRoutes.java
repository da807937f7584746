// Stand-in for the school's server: orders (kept in "orders"), the membership screen and the course downloads.
package talvitia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static talvitia.server.Data.num;
import static talvitia.server.Data.str;

public final class BuyRoutes {
    private BuyRoutes() { }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/webapp/order/createOrder", r -> order(d, r));
        s.route("/webapp/member/info", r -> {
            JsonObject u = d.user(r.getInt("userId", 0));
            if (u == null) return Reply.fail("请先登录");
            int own = (int) num(u, "memberTypeId");
            JsonObject t = d.find("memberTypes", "id", own);
            if (t == null) t = d.list("memberTypes").get(0).getAsJsonObject();
            JsonObject en = new JsonObject();
            en.addProperty("member", own > 0 && Data.time(str(u, "memberEndTime")) > System.currentTimeMillis());
            en.addProperty("beginTime", str(u, "memberBeginTime"));
            en.addProperty("endTime", str(u, "memberEndTime"));
            en.add("memberTypeId", t.get("id"));
            en.add("typeName", t.get("title"));
            en.add("days", t.get("days"));
            en.add("price", t.get("price"));
            return Reply.ok(en);
        });
        s.route("/webapp/kpoint/downloadList", r -> {
            int id = r.getInt("courseId", 0);
            JsonObject c = d.find("courses", "courseId", id);
            if (c == null) return Reply.fail("课程不存在");
            if (num(c, "currentPrice") > 0 && !d.owns(r.getInt("userId", 0), id)) return Reply.fail("请购买后下载");
            JsonArray list = new JsonArray();
            for (JsonElement e : d.list("catalogue")) {
                JsonObject k = e.getAsJsonObject();
                if ((int) num(k, "courseId") != id || !"VIDEO".equals(str(k, "fileType"))) continue;
                JsonObject o = new JsonObject();
                o.add("kpointId", k.get("kpointId"));
                o.add("name", k.get("name"));
                o.addProperty("fileUrl", s.url() + "webapp/kpoint/video?kpointId=" + k.get("kpointId").getAsInt());
                list.add(o);
            }
            JsonObject en = new JsonObject();
            en.add("courseName", c.get("courseName"));
            en.add("kpointList", list);
            return Reply.ok(en);
        });
        // The video file of a catalogue item: its name repeated to downloads.videoKb kilobytes.
        s.route("/webapp/kpoint/video", r -> {
            JsonObject k = d.find("catalogue", "kpointId", r.getInt("kpointId", 0));
            if (k == null || !"VIDEO".equals(str(k, "fileType"))) return Reply.fail("视频不存在");
            byte[] line = ("VIDEO " + str(k, "kpointId") + " " + str(k, "name") + "\n").getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[(int) num(d.obj("downloads"), "videoKb") * 1024];
            for (int i = 0; i < out.length; i++) out[i] = line[i % line.length];
            return out;
        });
    }

    private static Object order(Data d, Req r) {
        int user = r.getInt("userId", 0), id = r.getInt("id", 0);
        if (d.user(user) == null) return Reply.fail("请先登录");
        double amount;
        if ("MEMBER".equals(r.get("type"))) {
            JsonObject t = d.find("memberTypes", "id", id);
            if (t == null) return Reply.fail("会员类型不存在");
            amount = num(t, "price");
        } else if ("PAPER".equals(r.get("type"))) {
            JsonObject paper = d.find("papers", "id", id);
            if (paper == null) return Reply.fail("试卷不存在");
            if (CoreRoutes.boughtPaper(d, user, paper)) return Reply.fail("您已购买该试卷");
            amount = num(paper, "price");
        } else {
            JsonObject c = d.find("courses", "courseId", id);
            if (c == null) return Reply.fail("课程不存在");
            if (d.owns(user, id)) return Reply.fail("您已购买该课程");
            amount = num(c, "currentPrice");
            int publish = r.getInt("bargainPublishId", 0);
            if (publish > 0) {
                JsonObject p = d.find("bargainPublishes", "id", publish);
                if (p == null || (int) num(p, "userId") != user || (int) num(p, "courseId") != id
                        || Data.time(str(p, "endTime")) < System.currentTimeMillis()) return Reply.fail("砍价已结束");
                amount = CoreRoutes.round(num(c.getAsJsonObject("bargainActivityDto"), "originalPrice") - num(p, "bargainSumMoney"));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", "NO" + d.nextId());
        o.addProperty("userId", user);
        o.addProperty("type", r.get("type", "COURSE"));
        o.addProperty("id", id);
        o.addProperty("amount", amount);
        o.addProperty("status", "INIT");
        o.addProperty("addTime", Data.now());
        d.list("orders").add(o);
        return Reply.ok(o, "下单成功");
    }
}
