// Stand-in for the school's server: course details, course favourites, comments ("courseComments") and the
// catalogue.
package talvitia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static talvitia.server.Data.num;
import static talvitia.server.Data.str;

public final class CourseRoutes {
    private CourseRoutes() { }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/webapp/front/couinfo", r -> {
            JsonObject c = d.find("courses", "courseId", r.getInt("courseId", 0));
            if (c == null) return Reply.fail("课程不存在");
            int user = r.getInt("userId", 0), id = c.get("courseId").getAsInt();
            JsonObject en = new JsonObject();
            en.add("course", c);
            JsonArray teachers = new JsonArray();
            for (JsonElement t : c.getAsJsonArray("teacherIds")) teachers.add(d.find("teachers", "id", t.getAsInt()));
            en.add("teacherList", teachers);
            en.add("courseKpointList", kpoints(d, id, 0));
            en.addProperty("isFavorites", favorite(d, user, id) != null);
            // may watch: bought, or a free course
            en.addProperty("isok", d.owns(user, id) || num(c, "currentPrice") == 0);
            en.addProperty("freeVideoId", (int) num(c, "freeVideoId"));
            en.addProperty("shareUrl", s.url() + "webapp/front/couinfo?courseId=" + id);
            JsonObject act = c.getAsJsonObject("bargainActivityDto");
            if (act != null) {
                en.add("bargainActivityDto", act);
                en.add("bargainPublishDto", CoreRoutes.bargainOf(d, user, act.get("id").getAsInt()));
            }
            return Reply.ok(en);
        });
        s.route("/webapp/front/kpointList", r -> {
            int id = r.getInt("courseId", 0);
            if (d.find("courses", "courseId", id) == null) return Reply.fail("课程不存在");
            JsonObject en = new JsonObject();
            en.add("courseKpointList", kpoints(d, id, 0));
            return Reply.ok(en);
        });
        s.route("/webapp/front/addFavorites", r -> {
            int user = r.getInt("userId", 0), id = r.getInt("courseId", 0);
            if (d.user(user) == null) return Reply.fail("请先登录");
            if (d.find("courses", "courseId", id) == null) return Reply.fail("课程不存在");
            if (favorite(d, user, id) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", user);
                f.addProperty("courseId", id);
                d.list("courseFavorites").add(f);
            }
            return Reply.ok(null, "收藏成功");
        });
        s.route("/webapp/front/deleteFavorites", r -> {
            JsonObject f = favorite(d, r.getInt("userId", 0), r.getInt("courseId", 0));
            if (f == null) return Reply.fail("您还没有收藏该课程");
            d.list("courseFavorites").remove(f);
            return Reply.ok(null, "取消收藏成功");
        });
        s.route("/webapp/front/commentList", r -> {
            int id = r.getInt("courseId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : d.list("courseComments")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("courseId").getAsInt() != id) continue;
                JsonObject o = new JsonObject();
                o.addProperty("userName", str(d.user(c.get("userId").getAsInt()), "nickName"));
                o.add("content", c.get("content"));
                o.add("addTime", c.get("addTime"));
                out.add(o);
            }
            Collections.reverse(out);
            return Reply.ok(out);
        });
        s.route("/webapp/front/addComment", r -> {
            int user = r.getInt("userId", 0), id = r.getInt("courseId", 0);
            String content = r.get("content", "").trim();
            if (d.user(user) == null) return Reply.fail("请先登录");
            if (d.find("courses", "courseId", id) == null) return Reply.fail("课程不存在");
            if (content.isEmpty()) return Reply.fail("评论内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("courseId", id);
            c.addProperty("userId", user);
            c.addProperty("content", content);
            c.addProperty("addTime", Data.now());
            d.list("courseComments").add(c);
            return Reply.ok(null, "评论成功");
        });
        // the 96koo play address of a video id (NSKUtils)
        s.route("/webapp/video/96kooUrl", r -> {
            String vid = r.get("vid", "");
            for (JsonElement e : d.list("catalogue")) {
                JsonObject k = e.getAsJsonObject();
                if (!vid.isEmpty() && vid.equals(str(k, "vid")) && "96koo".equals(str(k, "videotype"))) {
                    JsonObject en = new JsonObject();
                    en.addProperty("url", s.url() + "files/96koo/" + vid + ".mp4");
                    return Reply.ok(en);
                }
            }
            return Reply.fail("视频不存在");
        });
    }

    private static JsonObject favorite(Data d, int user, int courseId) {
        for (JsonElement e : d.list("courseFavorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsInt() == user && f.get("courseId").getAsInt() == courseId) return f;
        }
        return null;
    }

    /** The items under parent, each chapter with its childKpoints. */
    private static JsonArray kpoints(Data d, int courseId, int parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.list("catalogue")) {
            JsonObject k = e.getAsJsonObject();
            if (k.get("courseId").getAsInt() != courseId || k.get("parentId").getAsInt() != parent) continue;
            JsonObject o = new JsonObject();
            o.add("kpointId", k.get("kpointId"));
            o.add("name", k.get("name"));
            o.add("fileType", k.get("fileType"));
            JsonArray children = kpoints(d, courseId, k.get("kpointId").getAsInt());
            if (children.size() > 0) o.add("childKpoints", children);
            out.add(o);
        }
        return out;
    }
}
