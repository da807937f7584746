// Stand-in for the school's server: the endpoints the first commit names.
package talvitia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static talvitia.server.Data.num;
import static talvitia.server.Data.str;

public final class CoreRoutes {
    private CoreRoutes() { }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/webapp/websiteProfile/getMemfix", r -> Reply.ok(str(d.obj("switches"), "memfix")));
        s.route("/webapp/websiteProfile/getSocketAddrs", r -> Reply.ok(s.roomUrl()));
        s.route("/webapp/websiteProfile/info", r -> {
            String type = r.get("type", "");
            JsonElement e = d.obj("profiles").has(type) ? d.obj("profiles").get(type) : d.obj("switches").get(type);
            return e == null || !e.isJsonObject() ? Reply.fail("没有该配置：" + type) : Reply.ok(e);
        });
        s.route("/webapp/cou/list", r -> courseList(d, r));
        s.route("/webapp/video/url", r -> videoUrl(s, r));
        s.route("/webapp/app/bargainPublishAdd", r -> bargainAdd(s, r));
        s.route("/webapp/app/getBargainPublish", r -> {
            JsonObject p = d.find("bargainPublishes", "id", r.getInt("bargainPublishId", 0));
            return p == null ? Reply.fail("砍价不存在") : Reply.ok(bargainEntity(s, p));
        });
        s.route("/webapp/myCouPon", r -> coupons(d, r));
        s.route("/webapp/updateUser", r -> {
            JsonObject u = d.user(r.getInt("userId", 0));
            if (u == null) return Reply.fail("用户不存在");
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (e.getKey().matches("(user\\.)?nickName") && e.getValue().trim().isEmpty()) return Reply.fail("昵称不能为空");
            }
            int n = 0;
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String k = e.getKey().startsWith("user.") ? e.getKey().substring(5) : e.getKey();
                if (u.has(k) && !k.matches("id|password|courseIds|paperIds") && u.get(k).isJsonPrimitive()) {
                    u.addProperty(k, e.getValue());
                    n++;
                }
            }
            return n == 0 ? Reply.fail("没有要修改的信息") : Reply.ok(publicUser(u), "修改成功");
        });
        s.route("/image/appupload", r -> {
            Map<String, Object> m = new HashMap<>();
            byte[] f = r.files.get("imgFile");
            if (f == null || f.length == 0) {
                m.put("error", 1);
                m.put("message", "请选择要上传的图片");
                return m;
            }
            String name = "upload/" + d.nextId() + "_" + r.fileNames.get("imgFile").replaceAll("[^\\w.]", "");
            d.files.put(name, f);
            m.put("error", 0);
            m.put("message", "上传成功");
            m.put("url", "files/" + name);
            return m;
        });
        s.route("/webapp/user/updateImg", r -> {
            JsonObject u = d.user(r.getInt("userId", 0));
            if (u == null) return Reply.fail("用户不存在");
            if (r.get("picImg", "").isEmpty()) return Reply.fail("头像地址为空");
            u.addProperty("picImg", r.get("picImg"));
            return Reply.ok(publicUser(u), "头像修改成功");
        });
        s.route("/webapp/exam/paperReport", r -> {
            JsonObject rec = d.find("records", "id", r.getInt("paperRecordId", 0));
            if (rec == null || rec.get("userId").getAsInt() != r.getInt("userId", 0)) return Reply.fail("考试记录不存在");
            JsonObject rep = report(d, rec);
            // Graded on the first look: that answer still says "false", the next one has the report.
            if (!"true".equals(str(rec, "read"))) {
                rec.addProperty("read", "true");
                rep.getAsJsonObject("paperRecord").addProperty("read", "false");
            }
            return Reply.ok(rep);
        });
        s.route("/webapp/exam/info", r -> examInfo(d, r));
        s.route("/webapp/enrollTimed", r -> enroll(d, r));
        s.route("/webapp/practiceQuestion/orderProblem", r -> orderProblem(d, r));
        s.route("/webapp/exam/addQuestErrorCheck", r -> {
            if (r.get("content", "").trim().isEmpty()) return Reply.fail("纠错内容不能为空");
            if (question(d, r.getInt("questionId", 0)) == null) return Reply.fail("试题不存在");
            JsonObject o = new JsonObject();
            o.addProperty("id", d.nextId());
            o.addProperty("paperId", r.getInt("paperId", 0));
            o.addProperty("questionId", r.getInt("questionId", 0));
            o.addProperty("content", r.get("content"));
            d.list("errorChecks").add(o);
            return Reply.ok(null, "提交成功，感谢您的纠错");
        });
        s.route("/webapp/exam/addOrUpdNote", r -> {
            int user = r.getInt("userId", 0), qst = r.getInt("qstId", 0);
            // the app puts 添加笔记 before each message
            if (d.user(user) == null) return Reply.fail("失败，请先登录");
            if (r.get("noteContent", "").trim().isEmpty()) return Reply.fail("失败，内容为空");
            if (question(d, qst) == null) return Reply.fail("失败，试题不存在");
            JsonObject n = mine(d, "notes", user, qst);
            boolean add = n == null;
            if (add) {
                n = new JsonObject();
                n.addProperty("id", d.nextId());
                n.addProperty("userId", user);
                n.addProperty("qstId", qst);
                d.list("notes").add(n);
            }
            n.addProperty("noteContent", r.get("noteContent"));
            return Reply.ok(n, "成功");
        });
        s.route("/webapp/exam/toFavorite", r -> {
            int user = r.getInt("userId", 0), qst = r.getInt("qstId", 0);
            if (d.user(user) == null) return Reply.fail("请先登录");
            if (question(d, qst) == null) return Reply.fail("试题不存在");
            if (mine(d, "favorites", user, qst) != null) return Reply.fail("已经收藏过该试题");
            JsonObject f = new JsonObject();
            f.addProperty("id", d.nextId());
            f.addProperty("userId", user);
            f.addProperty("qstId", qst);
            d.list("favorites").add(f);
            return Reply.ok(f, "成功");
        });
        s.route("/webapp/exam/notFavorite", r -> {
            JsonObject f = mine(d, "favorites", r.getInt("userId", 0), r.getInt("qstId", 0));
            if (f == null) return Reply.fail("没有收藏该试题");
            d.list("favorites").remove(f);
            return Reply.ok(null, "成功");
        });
    }

    // ---- courses ----

    private static Object courseList(Data d, Req r) {
        long now = System.currentTimeMillis();
        int subject = r.getInt("subjectId", 0), member = r.getInt("memberTypeId", 0), teacher = r.getInt("teacherId", 0);
        String sell = r.get("sellType", ""), name = r.get("courseName", "");
        boolean audition = "true".equals(r.get("queryAudition")), living = "true".equals(r.get("isLiveing")),
                notStarted = "true".equals(r.get("queryNotStarted"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.list("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (subject > 0 && c.get("subjectId").getAsInt() != subject && parentOf(d, c.get("subjectId").getAsInt()) != subject) continue;
            if (!sell.isEmpty() && !sell.equals(str(c, "sellType"))) continue;
            if (member > 0 && (int) num(c, "memberTypeId") != member) continue;
            if (!name.isEmpty() && !str(c, "courseName").contains(name)) continue;
            if (teacher > 0 && !contains(c.getAsJsonArray("teacherIds"), teacher)) continue;
            if ("true".equals(r.get("isFree")) && num(c, "currentPrice") != 0) continue;
            if ("true".equals(r.get("isBargainIng")) && !c.has("bargainActivityDto")) continue;
            if (audition || living || notStarted) {
                long begin = Data.time(str(c, "liveBeginTime")), end = Data.time(str(c, "liveEndTime"));
                boolean live = "LIVE".equals(str(c, "sellType"));
                if (!(audition && num(c, "freeVideoId") > 0 || living && live && begin <= now && now < end
                        || notStarted && live && now < begin)) continue;
            }
            out.add(c);
        }
        Comparator<JsonObject> byId = Comparator.comparingInt(c -> c.get("courseId").getAsInt());
        switch (r.get("order", "BYGONE")) {
            case "NEW": out.sort(Comparator.comparing((JsonObject c) -> str(c, "addTime")).reversed()); break;
            case "FOLLOW": out.sort(Comparator.comparingDouble((JsonObject c) -> num(c, "pageBuycount")).reversed()); break;
            case "ASCENDING": out.sort(Comparator.comparingDouble((JsonObject c) -> num(c, "currentPrice")).thenComparing(byId)); break;
            case "DESCENDING": out.sort(Comparator.comparingDouble((JsonObject c) -> -num(c, "currentPrice")).thenComparing(byId)); break;
            default: out.sort(byId);
        }
        int size = Math.max(1, r.getInt("pageSize", 10)), page = Math.max(1, r.getInt("currentPage", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(out.size(), page * size); i++) list.add(out.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("currentPage", page);
        p.addProperty("pageSize", size);
        p.addProperty("totalResultSize", out.size());
        p.addProperty("totalPageSize", (out.size() + size - 1) / size);
        JsonObject en = new JsonObject();
        en.add("courseList", list);
        en.add("page", p);
        en.add("parentSubjectList", d.list("subjects"));
        en.add("memberTypeList", d.list("memberTypes"));
        en.add("teacherList", d.list("teachers"));
        return Reply.ok(en);
    }

    static int parentOf(Data d, int subjectId) {
        for (JsonElement e : d.list("subjects")) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("subjectList")) {
                if (c.getAsJsonObject().get("subjectId").getAsInt() == subjectId) return e.getAsJsonObject().get("subjectId").getAsInt();
            }
        }
        return 0;
    }

    static boolean contains(JsonArray a, int v) {
        if (a != null) for (JsonElement e : a) if (e.getAsInt() == v) return true;
        return false;
    }

    private static Object videoUrl(StubServer s, Req r) {
        Data d = s.data;
        int id = r.getInt("kpointId", 0), user = r.getInt("userId", 0);
        JsonObject k = d.find("catalogue", "kpointId", id);
        if (k == null) return Reply.fail("该节点不存在");
        JsonObject c = d.find("courses", "courseId", k.get("courseId").getAsInt());
        boolean free = num(c, "currentPrice") == 0 || (int) num(c, "freeVideoId") == id || k.has("free") && k.get("free").getAsBoolean();
        if (!free && !d.owns(user, c.get("courseId").getAsInt())) return Reply.fail(user > 0 ? "请先购买该课程" : "请先登录");
        JsonObject u = d.user(user);
        JsonObject en = new JsonObject();
        en.addProperty("type", str(k, "fileType"));
        en.addProperty("videotype", str(k, "videotype"));
        String url = str(k, "url");
        // Files of this server: LOCALVIDEO, PDF and a LIVE replay are played by their full address.
        en.addProperty("url", url.startsWith("files/") && !"AUDIO".equals(str(k, "fileType")) ? s.url() + url : url);
        for (String f : new String[]{"vid", "token", "PartnerId", "text", "student_code"}) if (k.has(f)) en.add(f, k.get(f));
        en.addProperty("userName", u == null ? "游客" : str(u, "nickName"));
        return Reply.ok(en);
    }

    // ---- bargains: publishes live in "bargainPublishes" {id, activityId, courseId|paperId, userId, endTime, bargainSumMoney} ----

    /** The course or paper row whose bargainActivityDto has this id. */
    static JsonObject activityOwner(Data d, int activityId) {
        for (String key : new String[]{"courses", "papers"}) {
            for (JsonElement e : d.list(key)) {
                JsonObject a = e.getAsJsonObject().getAsJsonObject("bargainActivityDto");
                if (a != null && a.get("id").getAsInt() == activityId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One cut: the span between original and floor price split into cutCount parts, never past the floor. */
    static double cut(JsonObject act, double done) {
        double span = num(act, "originalPrice") - num(act, "lowPrice");
        return round(Math.max(0, Math.min(span - done, span / Math.max(1, num(act, "cutCount")))));
    }

    static double round(double v) { return Math.round(v * 100) / 100.0; }

    /** The user's running (not ended) publish for the activity, or null. */
    public static JsonObject bargainOf(Data d, int userId, int activityId) {
        for (JsonElement e : d.list("bargainPublishes")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("userId").getAsInt() == userId && p.get("activityId").getAsInt() == activityId
                    && Data.time(str(p, "endTime")) > System.currentTimeMillis()) return p;
        }
        return null;
    }

    private static Object bargainAdd(StubServer s, Req r) {
        Data d = s.data;
        int user = r.getInt("userId", 0), id = r.getInt("activityId", 0);
        if (d.user(user) == null) return Reply.fail("请先登录");
        JsonObject owner = activityOwner(d, id);
        if (owner == null) return Reply.fail("砍价活动不存在");
        JsonObject p = bargainOf(d, user, id);
        if (p != null) return Reply.ok(bargainEntity(s, p), "您已发起过该砍价");
        JsonObject act = owner.getAsJsonObject("bargainActivityDto");
        p = new JsonObject();
        p.addProperty("id", d.nextId());
        p.addProperty("activityId", id);
        if (owner.has("courseId")) p.add("courseId", owner.get("courseId"));
        else p.add("paperId", owner.get("id"));
        p.addProperty("userId", user);
        p.addProperty("endTime", Data.format(System.currentTimeMillis() + (long) (num(act, "hours") * 3600_000)));
        p.addProperty("bargainSumMoney", cut(act, 0));
        d.list("bargainPublishes").add(p);
        return Reply.ok(bargainEntity(s, p), "发起砍价成功");
    }

    private static JsonObject bargainEntity(StubServer s, JsonObject p) {
        JsonObject owner = activityOwner(s.data, p.get("activityId").getAsInt());
        String name = owner.has("courseName") ? str(owner, "courseName") : str(owner, "name");
        JsonObject en = new JsonObject();
        en.add("bargainPublish", p);
        en.addProperty("shareInfo", "我正在砍价《" + name + "》，已砍" + num(p, "bargainSumMoney") + "元，快来帮我砍一刀！");
        en.addProperty("bargainShareUrl", s.url() + "webapp/app/bargainHelp?bargainPublishId=" + p.get("id").getAsInt());
        return en;
    }

    // ---- user ----

    private static Object coupons(Data d, Req r) {
        int user = r.getInt("userId", 0);
        if (d.user(user) == null) return Reply.fail("请先登录");
        int[] n = new int[4];
        int status = r.getInt("status", 1), size = Math.max(1, r.getInt("pageSize", 10)), page = Math.max(1, r.getInt("currentPage", 1));
        JsonArray mine = new JsonArray();
        for (JsonElement e : d.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() != user) continue;
            int st = c.get("status").getAsInt();
            if (st >= 1 && st <= 3) n[st]++;
            if (st == status) mine.add(c);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) list.add(mine.get(i));
        JsonObject en = new JsonObject();
        en.addProperty("noUserdSum", n[1]);
        en.addProperty("hasUserdSum", n[2]);
        en.addProperty("overdue", n[3]);
        en.add("couponList", list);
        return Reply.ok(en);
    }

    /** The user row without its password. */
    public static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    // ---- exams: records {id, paperId, userId, read, addTime, testTime, answers{qstId: "A"}, fills{qstId: [..]}} ----

    /** The question (top level or child) with this qstId, or null. */
    public static JsonObject question(Data d, int qstId) {
        for (JsonElement p : d.list("papers")) {
            for (JsonObject q : questions(p.getAsJsonObject(), true)) if (q.get("qstId").getAsInt() == qstId) return q;
        }
        return null;
    }

    /** The paper's questions in order: top level ones, and with children also the children after their parent. */
    public static List<JsonObject> questions(JsonObject paper, boolean children) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement m : paper.getAsJsonArray("paperMiddleList")) {
            for (JsonElement q : m.getAsJsonObject().getAsJsonArray("qstMiddleList")) {
                out.add(q.getAsJsonObject());
                JsonArray kids = q.getAsJsonObject().getAsJsonArray("queryQuestionList");
                if (children && kids != null) for (JsonElement k : kids) out.add(k.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject mine(Data d, String key, int userId, int qstId) {
        for (JsonElement e : d.list(key)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == userId && o.get("qstId").getAsInt() == qstId) return o;
        }
        return null;
    }

    /** The paper without its questions, with qstCount and the total score. */
    public static JsonObject paperSummary(JsonObject paper) {
        JsonObject o = paper.deepCopy();
        o.remove("paperMiddleList");
        double score = 0;
        for (JsonObject q : questions(paper, false)) score += num(q, "score");
        o.addProperty("qstCount", questions(paper, false).size());
        o.addProperty("score", score);
        return o;
    }

    /** The graded report of a record (AnswerEntity.entity). */
    public static JsonObject report(Data d, JsonObject rec) {
        JsonObject paper = d.find("papers", "id", rec.get("paperId").getAsInt()).deepCopy();
        int user = rec.get("userId").getAsInt();
        JsonObject answers = rec.has("answers") ? rec.getAsJsonObject("answers") : new JsonObject();
        JsonObject fills = rec.has("fills") ? rec.getAsJsonObject("fills") : new JsonObject();
        double userScore = 0, objective = 0;
        int judged = 0, right = 0;
        for (JsonElement m : paper.getAsJsonArray("paperMiddleList")) {
            for (JsonElement qe : m.getAsJsonObject().getAsJsonArray("qstMiddleList")) {
                JsonObject q = qe.getAsJsonObject();
                List<JsonObject> graded = new ArrayList<>();
                JsonArray kids = q.getAsJsonArray("queryQuestionList");
                if (kids != null) for (JsonElement k : kids) graded.add(k.getAsJsonObject());
                else graded.add(q);
                boolean allRight = true;
                for (JsonObject g : graded) {
                    String qid = g.get("qstId").getAsString();
                    g.addProperty("id", paper.get("id").getAsInt());
                    String ans = answers.has(qid) ? answers.get(qid).getAsString() : "";
                    if (fills.has(qid)) {
                        g.add("userFillList", fills.get(qid));
                        StringBuilder b = new StringBuilder();
                        for (JsonElement f : fills.getAsJsonArray(qid)) b.append(f.getAsString()).append("\n");
                        ans = b.toString();
                    }
                    g.addProperty("userAnswer", ans);
                    if (g.has("options")) optionRates(d, rec.get("paperId").getAsInt(), g);
                    if (g.get("qstType").getAsInt() == 6) {
                        g.addProperty("status", 2); // subjective: not graded here
                        continue;
                    }
                    judged++;
                    boolean ok = !ans.isEmpty() && ans.equals(str(g, "isAsr"));
                    g.addProperty("status", ok ? 0 : 1);
                    allRight &= ok;
                    if (ok) {
                        right++;
                        userScore += num(g, "score");
                        objective += num(g, "score");
                    }
                }
                if (kids != null) q.addProperty("status", allRight ? 0 : 1);
                q.addProperty("id", paper.get("id").getAsInt());
                JsonObject fav = mine(d, "favorites", user, q.get("qstId").getAsInt());
                JsonObject note = mine(d, "notes", user, q.get("qstId").getAsInt());
                q.addProperty("favoritesId", fav == null ? 0 : fav.get("id").getAsInt());
                q.addProperty("noteContent", note == null ? "" : str(note, "noteContent"));
                // the app keeps a sub-question's note under its parent's qstId
                if (kids != null) for (JsonObject g : graded) g.addProperty("noteContent", str(q, "noteContent"));
            }
        }
        JsonObject pr = new JsonObject();
        pr.add("id", rec.get("id"));
        pr.add("paperId", rec.get("paperId"));
        pr.addProperty("read", str(rec, "read").isEmpty() ? "false" : str(rec, "read"));
        pr.addProperty("userScore", userScore);
        pr.addProperty("accuracy", judged == 0 ? 0 : round((double) right / judged));
        pr.addProperty("addTime", str(rec, "addTime"));
        pr.addProperty("testTime", (int) num(rec, "testTime"));
        pr.addProperty("subjectiveScore", "0");
        pr.addProperty("objectiveScore", String.valueOf(objective));
        JsonObject en = new JsonObject();
        en.add("examPaper", paperSummary(paper));
        en.add("paperRecord", pr);
        en.add("paperType", paper.get("paperType"));
        en.add("paperMiddleList", paper.get("paperMiddleList"));
        return en;
    }

    /** Each option's optRate: the share of the paper's records answering the question that chose it. */
    private static void optionRates(Data d, int paperId, JsonObject q) {
        List<String> chosen = new ArrayList<>();
        String qid = q.get("qstId").getAsString();
        for (JsonElement e : d.list("records")) {
            JsonObject rec = e.getAsJsonObject();
            JsonObject answers = rec.getAsJsonObject("answers");
            if (rec.get("paperId").getAsInt() == paperId && answers != null && answers.has(qid)) chosen.add(answers.get(qid).getAsString());
        }
        for (JsonElement o : q.getAsJsonArray("options")) {
            int n = 0;
            for (String c : chosen) if (c.contains(str(o.getAsJsonObject(), "optOrder"))) n++;
            o.getAsJsonObject().addProperty("optRate", (chosen.isEmpty() ? 0 : Math.round(100.0 * n / chosen.size())) + "%");
        }
    }

    static boolean boughtPaper(Data d, int user, JsonObject paper) {
        JsonObject u = d.user(user);
        return num(paper, "price") == 0 || u != null && contains(u.getAsJsonArray("paperIds"), paper.get("id").getAsInt());
    }

    static boolean enrolled(Data d, int user, int paperId) {
        for (JsonElement e : d.list("enrolls")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user && o.get("paperId").getAsInt() == paperId) return true;
        }
        return false;
    }

    private static Object examInfo(Data d, Req r) {
        int user = r.getInt("userId", 0);
        JsonObject paper = d.find("papers", "id", r.getInt("paperId", 0));
        if (paper == null) return Reply.fail("试卷不存在");
        int id = paper.get("id").getAsInt(), last = 0;
        for (JsonElement e : d.list("records")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user && o.get("paperId").getAsInt() == id) last = Math.max(last, o.get("id").getAsInt());
        }
        boolean fav = false;
        for (JsonElement e : d.list("paperFavorites")) {
            fav |= e.getAsJsonObject().get("userId").getAsInt() == user && e.getAsJsonObject().get("paperId").getAsInt() == id;
        }
        JsonArray rec = new JsonArray();
        for (JsonElement e : d.list("papers")) {
            JsonObject o = e.getAsJsonObject();
            if (o != paper && o.get("subjectId").equals(paper.get("subjectId"))) rec.add(paperSummary(o));
        }
        JsonObject en = new JsonObject();
        en.add("examPaper", paperSummary(paper));
        en.addProperty("isFavorites", fav);
        en.addProperty("isok", boughtPaper(d, user, paper) && (!"examTimed".equals(str(paper, "type")) || enrolled(d, user, id)));
        en.addProperty("paperRecordId", last);
        if (paper.has("bargainActivityDto")) en.add("bargainActivityDto", paper.get("bargainActivityDto"));
        en.add("recommendPaperList", rec);
        en.add("paperMiddleList", paper.get("paperMiddleList"));
        return Reply.ok(en);
    }

    private static Object enroll(Data d, Req r) {
        int user = r.getInt("userId", 0);
        JsonObject paper = d.find("papers", "id", r.getInt("paperId", 0));
        if (d.user(user) == null) return Reply.fail("请先登录");
        if (paper == null) return Reply.fail("试卷不存在");
        int id = paper.get("id").getAsInt();
        if (!"examTimed".equals(str(paper, "type"))) return Reply.fail("该试卷无需报名");
        if (!boughtPaper(d, user, paper)) return Reply.fail("请先购买该试卷");
        if (Data.time(str(paper, "endTime")) < System.currentTimeMillis()) return Reply.fail("报名已截止");
        if (enrolled(d, user, id)) return Reply.fail("您已报名");
        JsonObject o = new JsonObject();
        o.addProperty("userId", user);
        o.addProperty("paperId", id);
        o.addProperty("addTime", Data.now());
        d.list("enrolls").add(o);
        paper.addProperty("joinNum", (int) num(paper, "joinNum") + 1);
        return Reply.ok(null, "报名成功");
    }

    /** Numbers run over the paper's top-level questions; practice answers live in "practice" {userId, paperId, qstId, userAnswer}. */
    private static Object orderProblem(Data d, Req r) {
        int user = r.getInt("userId", 0);
        JsonObject paper = d.find("papers", "id", r.getInt("paperId", 0));
        if (paper == null) return Reply.fail("试卷不存在");
        Map<Integer, Integer> number = new HashMap<>();
        JsonArray groups = new JsonArray();
        int n = 0;
        for (JsonElement m : paper.getAsJsonArray("paperMiddleList")) {
            JsonArray nums = new JsonArray();
            for (JsonElement q : m.getAsJsonObject().getAsJsonArray("qstMiddleList")) {
                nums.add(++n);
                number.put(q.getAsJsonObject().get("qstId").getAsInt(), n);
                JsonArray kids = q.getAsJsonObject().getAsJsonArray("queryQuestionList");
                if (kids != null) for (JsonElement k : kids) number.put(k.getAsJsonObject().get("qstId").getAsInt(), n);
            }
            JsonObject g = new JsonObject();
            g.add("name", m.getAsJsonObject().get("name"));
            g.add("number", nums);
            groups.add(g);
        }
        java.util.TreeSet<Integer> done = new java.util.TreeSet<>();
        for (JsonElement e : d.list("practice")) {
            JsonObject o = e.getAsJsonObject();
            Integer no = number.get(o.get("qstId").getAsInt());
            if (o.get("userId").getAsInt() == user && o.get("paperId").getAsInt() == paper.get("id").getAsInt() && no != null) done.add(no);
        }
        StringBuilder b = new StringBuilder();
        for (Iterator<Integer> it = done.iterator(); it.hasNext(); ) b.append(it.next()).append(it.hasNext() ? "," : "");
        JsonObject en = new JsonObject();
        en.addProperty("userQUestions", b.toString());
        en.add("titleNumber", groups);
        return Reply.ok(en);
    }
}
