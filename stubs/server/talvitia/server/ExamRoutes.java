// Stand-in for the school's server: the exam tab, paper lists, articles, taking a paper and practising.
package talvitia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static talvitia.server.Data.num;
import static talvitia.server.Data.str;

public final class ExamRoutes {
    private ExamRoutes() { }

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/webapp/exam/examIndex", r -> {
            List<JsonObject> papers = papers(d, r.get("subjectId"), null, null);
            JsonObject en = new JsonObject();
            en.add("examSubjectList", d.list("examSubjects"));
            papers.sort(Comparator.comparingDouble(p -> -num(p, "hot")));
            en.add("hotPaperList", summaries(papers.subList(0, Math.min(5, papers.size()))));
            papers.sort(Comparator.comparing(p -> str((JsonObject) p, "addTime")).reversed());
            en.add("newPaperList", summaries(papers.subList(0, Math.min(5, papers.size()))));
            return Reply.ok(en);
        });
        s.route("/webapp/exam/paperList", r -> {
            JsonObject en = new JsonObject();
            en.add("paperList", summaries(papers(d, r.get("subjectId"), r.get("sellType"), r.get("keyword"))));
            return Reply.ok(en);
        });
        s.route("/webapp/exam/articleList", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : d.list("articles")) {
                if (matches(e.getAsJsonObject(), r.get("subjectId"))) all.add(e.getAsJsonObject());
            }
            all.sort(Comparator.comparing(a -> str((JsonObject) a, "addTime")).reversed());
            int size = r.getInt("pageSize", 10), from = (r.getInt("currentPage", 1) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) page.add(all.get(i));
            JsonObject en = new JsonObject();
            en.add("articleList", page);
            return Reply.ok(en);
        });
        s.route("/webapp/exam/article", r -> {
            JsonObject a = d.find("articles", "articleId", r.getInt("articleId", 0));
            if (a == null) return Reply.fail("资讯不存在");
            JsonObject en = new JsonObject();
            en.add("article", a);
            return Reply.ok(en);
        });
        s.route("/webapp/exam/paperQuestions", r -> {
            int user = r.getInt("userId", 0);
            JsonObject paper = d.find("papers", "id", r.getInt("paperId", 0));
            if (d.user(user) == null) return Reply.fail("请先登录");
            if (paper == null) return Reply.fail("试卷不存在");
            if (!CoreRoutes.boughtPaper(d, user, paper)) return Reply.fail("请先购买该试卷");
            if ("examTimed".equals(str(paper, "type")) && !CoreRoutes.enrolled(d, user, paper.get("id").getAsInt())) return Reply.fail("请先报名");
            JsonObject copy = paper.deepCopy();
            boolean practice = "practiceQuestion".equals(str(paper, "type"));
            for (JsonObject q : CoreRoutes.questions(copy, true)) {
                q.add("userFillList", new JsonArray());
                // practice goes on from the user's saved answers
                JsonObject saved = practice ? practice(d, user, paper.get("id").getAsInt(), q.get("qstId").getAsInt()) : null;
                if (saved != null) q.add("userAnswer", saved.get("userAnswer"));
            }
            JsonObject en = new JsonObject();
            en.add("examPaper", CoreRoutes.paperSummary(paper));
            en.add("paperMiddleList", copy.get("paperMiddleList"));
            return Reply.ok(en);
        });
        s.route("/webapp/exam/addPaperRecord", r -> {
            int user = r.getInt("userId", 0);
            JsonObject paper = d.find("papers", "id", r.getInt("paperId", 0));
            if (d.user(user) == null) return Reply.fail("请先登录");
            if (paper == null) return Reply.fail("试卷不存在");
            JsonObject answers = new JsonObject(), fills = new JsonObject();
            for (JsonElement e : new JsonParser().parse(r.get("answers", "[]")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                String qid = a.get("qstId").getAsString();
                if (a.has("userAnswer") && !a.get("userAnswer").isJsonNull()) answers.add(qid, a.get("userAnswer"));
                if (a.has("userFillList") && a.getAsJsonArray("userFillList").size() > 0) fills.add(qid, a.get("userFillList"));
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", d.nextId());
            rec.add("paperId", paper.get("id"));
            rec.addProperty("userId", user);
            rec.addProperty("addTime", Data.now());
            rec.addProperty("testTime", r.getInt("testTime", 0));
            rec.add("answers", answers);
            rec.add("fills", fills);
            d.list("records").add(rec);
            paper.addProperty("joinNum", (int) num(paper, "joinNum") + 1);
            JsonObject en = new JsonObject();
            en.add("id", rec.get("id"));
            return Reply.ok(en, "交卷成功");
        });
        s.route("/webapp/practiceQuestion/saveAnswer", r -> {
            int user = r.getInt("userId", 0), qst = r.getInt("qstId", 0);
            if (d.user(user) == null) return Reply.fail("请先登录");
            if (CoreRoutes.question(d, qst) == null) return Reply.fail("试题不存在");
            JsonObject p = practice(d, user, r.getInt("paperId", 0), qst);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("userId", user);
                p.addProperty("paperId", r.getInt("paperId", 0));
                p.addProperty("qstId", qst);
                d.list("practice").add(p);
            }
            p.addProperty("userAnswer", r.get("userAnswer", ""));
            if (r.get("userAnswer", "").trim().isEmpty()) d.list("practice").remove(p);
            return Reply.ok(null, "保存成功");
        });
        s.route("/webapp/exam/analysis", r -> {
            JsonObject q = CoreRoutes.question(d, r.getInt("qstId", 0));
            if (q == null) return Reply.fail("试题不存在");
            JsonObject note = CoreRoutes.mine(d, "notes", r.getInt("userId", 0), q.get("qstId").getAsInt());
            JsonObject examNote = new JsonObject();
            examNote.addProperty("noteContent", note == null ? "" : str(note, "noteContent"));
            JsonObject en = new JsonObject();
            en.addProperty("pointName", str(q, "pointName"));
            en.addProperty("qstAnalyze", str(q, "qstAnalyze"));
            en.add("examNote", examNote);
            return Reply.ok(en);
        });
        s.route("/webapp/exam/paperFavorite", r -> paperFavorite(d, r, true));
        s.route("/webapp/exam/paperNotFavorite", r -> paperFavorite(d, r, false));
    }

    private static Object paperFavorite(Data d, Req r, boolean add) {
        int user = r.getInt("userId", 0), paper = r.getInt("paperId", 0);
        if (d.user(user) == null) return Reply.fail("请先登录");
        if (d.find("papers", "id", paper) == null) return Reply.fail("试卷不存在");
        JsonObject f = null;
        for (JsonElement e : d.list("paperFavorites")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user && o.get("paperId").getAsInt() == paper) f = o;
        }
        if (add == (f != null)) return Reply.fail(add ? "已经收藏过该试卷" : "没有收藏该试卷");
        if (add) {
            f = new JsonObject();
            f.addProperty("userId", user);
            f.addProperty("paperId", paper);
            d.list("paperFavorites").add(f);
        } else {
            d.list("paperFavorites").remove(f);
        }
        return Reply.ok(null, "成功");
    }

    /** The user's saved practice answer to the question in the paper, or null. */
    private static JsonObject practice(Data d, int user, int paperId, int qst) {
        for (JsonElement e : d.list("practice")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsInt() == user && o.get("qstId").getAsInt() == qst && o.get("paperId").getAsInt() == paperId) return o;
        }
        return null;
    }

    /** A subject filter matches every row when it is empty or "0". */
    private static boolean matches(JsonObject row, String subjectId) {
        return subjectId == null || subjectId.isEmpty() || "0".equals(subjectId) || subjectId.equals(str(row, "subjectId"));
    }

    private static List<JsonObject> papers(Data d, String subjectId, String sellType, String keyword) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : d.list("papers")) {
            JsonObject p = e.getAsJsonObject();
            if (matches(p, subjectId) && (sellType == null || sellType.equals(str(p, "type")))
                    && (keyword == null || str(p, "name").contains(keyword))) out.add(p);
        }
        return out;
    }

    private static JsonArray summaries(List<JsonObject> papers) {
        JsonArray a = new JsonArray();
        for (JsonObject p : papers) a.add(CoreRoutes.paperSummary(p));
        return a;
    }
}
