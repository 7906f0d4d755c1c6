package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * mod=Exams: online exams. Seed collections: exam_modules, exam_subjects (subject_id, title, sort),
 * exam_papers (exams_paper_id, module_id, subject_id, exams_paper_title, reply_time (min), start_time (s)),
 * exam_questions (exams_question_id, paper_id, question_type, score, content, analyze, answer_options,
 * answer_true_option[]). Per user: exams_users (an attempt: exams_users_id, uid, paper_id, exams_type
 * 1 practice / 2 exam / 4 enrolled exam, answers{qid:[..]}, score, status 0 in progress / 1 handed in,
 * progress %, anser_time (s), wrong[qid], update_time), exam_enrolls (uid, paper_id, ctime),
 * exam_collects (uid, source_id, ctime). Scores are computed from the answers against the keys.
 */
public final class ExamsApi {
    /** Question types in the order the paper shows them, with their titles. */
    static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("radio", "单选题");
        TYPES.put("multiselect", "多选题");
        TYPES.put("judge", "判断题");
        TYPES.put("completion", "填空题");
        TYPES.put("essays", "简答题");
    }

    private static final Pattern ANSWER = Pattern.compile("user_answer\\[(\\d+)\\](\\[\\])?");

    private ExamsApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // TestSelectActivity (getJSONArray_C1, code 1): data[] Moudles.
        b.on("Exams", "getExamsMoudles", req -> {
            List<JsonObject> rows = s.rows("exam_modules");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            return Backend.ok(1, HomeApi.copies(rows));
        });
        // MoreOnlineTestActivity (xUtils, Gson): data[] {subject_id, title}.
        b.on("Exams", "getSubjectCategory", req -> {
            List<JsonObject> rows = s.rows("exam_subjects");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            JsonArray out = new JsonArray();
            for (JsonObject o : rows) {
                JsonObject c = new JsonObject();
                c.addProperty("subject_id", Store.str(o, "subject_id"));
                c.addProperty("title", Store.str(o, "title"));
                out.add(c);
            }
            return Backend.ok(1, out);
        });
        // ExaminationListFragmentFragment (xUtils, optJSONArray("data")): the module's papers of a subject.
        b.on("Exams", "getPaperList", req -> {
            List<JsonObject> rows = s.where("exam_papers", p -> Store.eq(p, "module_id", req.get("module_id", ""))
                    && Store.eq(p, "subject_id", req.get("subject_id", "")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : rows) out.add(paperRow(s, p, req.uid()));
            return Backend.ok(1, Backend.page(out, req, 10));
        });
        // getJSONObject_C1 (code 1, data object): the paper with its questions; with exams_users_id of an
        // unfinished practice, its saved answers and time (resume).
        b.on("Exams", "getPaperInfo", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject p = s.find("exam_papers", "exams_paper_id", req.get("paper_id", ""));
            if (p == null) return Backend.err(0, "试卷不存在");
            if (isMatch(s, p) && enrolment(s, req.uid(), p) == null) return Backend.err(0, "请先报名该考试");
            JsonObject r = record(s, req, req.get("exams_users_id", ""));
            if (r != null && (Store.num(r, "status") != 0 || !Store.eq(r, "paper_id", Store.str(p, "exams_paper_id")))) r = null;
            JsonObject d = paper(s, p, req.uid(), null, r == null ? null : r.getAsJsonObject("answers"));
            if (r != null) {
                d.addProperty("exams_users_id", Store.num(r, "exams_users_id"));
                d.addProperty("answer_time", Store.num(r, "anser_time"));
            }
            return Backend.ok(1, d);
        });
        // ExamNet (okhttp POST; only "msg" is read): hand in. With wrong_exams_users_id, a retry of a
        // record's wrong answers (those now right leave its wrong list).
        b.on("Exams", "doExams", req -> {
            if (req.user == null) return Backend.needLogin(1);
            Map<String, List<String>> answers = answers(req);
            JsonObject w = record(s, req, req.get("wrong_exams_users_id", ""));
            if (w != null) {
                JsonArray still = new JsonArray();
                int right = 0;
                for (JsonElement q : w.getAsJsonArray("wrong")) {
                    JsonObject question = s.find("exam_questions", "exams_question_id", q.getAsString());
                    if (question != null && correct(question, answers.get(q.getAsString()))) right++;
                    else still.add(q);
                }
                w.add("wrong", still);
                w.remove("retry_answers");
                JsonObject d = new JsonObject();
                d.addProperty("wrong_count", still.size());
                return Backend.ok(1, d, "重练完成：答对" + right + "题，还有" + still.size() + "道错题");
            }
            JsonObject p = s.find("exam_papers", "exams_paper_id", req.get("paper_id", ""));
            if (p == null) return Backend.err(0, "试卷不存在");
            JsonObject r = attempt(s, req, p);
            int score = 0;
            JsonArray wrong = new JsonArray();
            for (JsonObject q : questions(s, p)) {
                String id = Store.str(q, "exams_question_id");
                if (correct(q, answers.get(id))) score += Store.num(q, "score");
                else wrong.add(Store.num(q, "exams_question_id"));
            }
            r.add("answers", toJson(answers));
            r.addProperty("score", score);
            r.addProperty("status", 1);
            r.addProperty("progress", 100);
            r.add("wrong", wrong);
            JsonObject d = new JsonObject();
            d.addProperty("exams_users_id", Store.num(r, "exams_users_id"));
            d.addProperty("score", score);
            return Backend.ok(1, d, "交卷成功，得分：" + score + "分");
        });
        // ExamNet on leaving a practice (types 1 and 3): keeps the answers so far.
        b.on("Exams", "doProgressExams", req -> {
            if (req.user == null) return Backend.needLogin(1);
            Map<String, List<String>> answers = answers(req);
            JsonObject w = record(s, req, req.get("wrong_exams_users_id", ""));
            if (w != null) {
                w.add("retry_answers", toJson(answers));
                return Backend.ok(1, new JsonObject(), "进度已保存");
            }
            JsonObject p = s.find("exam_papers", "exams_paper_id", req.get("paper_id", ""));
            if (p == null) return Backend.err(0, "试卷不存在");
            JsonObject r = attempt(s, req, p);
            int total = questions(s, p).size();
            r.add("answers", toJson(answers));
            r.addProperty("status", 0);
            r.addProperty("progress", total == 0 ? 0 : Math.min(99, answers.size() * 100 / total));
            return Backend.ok(1, new JsonObject(), "练习进度已保存");
        });
        // Runner (getJSON_1, reply ignored) and CollectExamFragment (getJSONObject_C1): action 1 adds, 0 removes.
        b.on("Exams", "collect", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String id = req.get("source_id", "");
            if (s.find("exam_questions", "exams_question_id", id) == null) return Backend.err(0, "题目不存在");
            List<JsonObject> mine = s.where("exam_collects", c -> Store.num(c, "uid") == req.uid() && Store.eq(c, "source_id", id));
            boolean add = req.getInt("action", 1) == 1;
            if (add && mine.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", req.uid());
                c.addProperty("source_id", Integer.parseInt(id));
                c.addProperty("ctime", Store.now());
                s.list("exam_collects").add(c);
            } else if (!add) {
                if (mine.isEmpty()) return Backend.err(0, "未收藏该题目");
                for (JsonObject c : mine) s.remove("exam_collects", c);
            }
            JsonObject d = new JsonObject();
            d.addProperty("source_id", id);
            d.addProperty("is_collect", add ? 1 : 0);
            return Backend.ok(1, d, add ? "收藏成功" : "已取消收藏");
        });
        // CollectExamFragment (getJSON_1): data[] {source_id, ctime, paper_info{exams_question_id, content}}.
        b.on("Exams", "getCollectList", req -> {
            if (req.user == null) return Backend.needLogin(1);
            List<JsonObject> rows = s.where("exam_collects", c -> Store.num(c, "uid") == req.uid());
            rows.sort(Comparator.comparingLong((JsonObject c) -> Store.lng(c, "ctime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows) {
                JsonObject q = s.find("exam_questions", "exams_question_id", Store.str(c, "source_id"));
                JsonObject o = new JsonObject();
                o.addProperty("source_id", Store.str(c, "source_id"));
                o.addProperty("ctime", Store.str(c, "ctime"));
                JsonObject info = new JsonObject();
                info.addProperty("exams_question_id", Store.num(q, "exams_question_id"));
                info.addProperty("content", Store.str(q, "content"));
                o.add("paper_info", info);
                out.add(o);
            }
            return Backend.ok(1, Backend.page(out, req, 10));
        });
        // Contest list and ExamFragment(4) (getJSON_1, data object): type 1 enrols, 2 cancels.
        b.on("Exams", "enrollExams", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject p = s.find("exam_papers", "exams_paper_id", req.get("paper_id", ""));
            if (p == null) return Backend.err(0, "试卷不存在");
            if (!isMatch(s, p)) return Backend.err(0, "该试卷无需报名");
            JsonObject e = enrolment(s, req.uid(), p);
            JsonObject d = new JsonObject();
            d.addProperty("exams_paper_id", Store.num(p, "exams_paper_id"));
            if (req.getInt("type", 1) == 2) {
                if (e == null) return Backend.err(0, "您未报名该考试");
                s.remove("exam_enrolls", e);
                d.addProperty("is_enroll", 0);
                return Backend.ok(1, d, "已取消报名");
            }
            if (e != null) return Backend.err(0, "您已报名该考试");
            e = new JsonObject();
            e.addProperty("uid", req.uid());
            e.addProperty("paper_id", Store.num(p, "exams_paper_id"));
            e.addProperty("ctime", Store.now());
            s.list("exam_enrolls").add(e);
            d.addProperty("is_enroll", 1);
            d.addProperty("enroll_ctime", Store.lng(e, "ctime"));
            return Backend.ok(1, d, "报名成功");
        });
        // ExamFragment(4) (getJSON_1): the user's enrolments; status 0 to take, 1 taken.
        b.on("Exams", "getExamsEnroll", req -> {
            if (req.user == null) return Backend.needLogin(1);
            List<JsonObject> rows = s.where("exam_enrolls", e -> Store.num(e, "uid") == req.uid());
            rows.sort(Comparator.comparingLong((JsonObject e) -> Store.lng(e, "ctime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : rows) {
                JsonObject p = s.find("exam_papers", "exams_paper_id", Store.str(e, "paper_id"));
                List<JsonObject> done = s.where("exams_users", r -> Store.num(r, "uid") == req.uid()
                        && Store.eq(r, "paper_id", Store.str(e, "paper_id")) && Store.num(r, "status") == 1);
                JsonObject o = new JsonObject();
                o.addProperty("exams_users_id", done.isEmpty() ? "" : Store.str(done.get(0), "exams_users_id"));
                o.addProperty("exams_paper_id", Store.num(p, "exams_paper_id"));
                o.addProperty("status", done.isEmpty() ? 0 : 1);
                o.addProperty("update_time", Store.str(e, "ctime"));
                o.add("paper_info", paperRow(s, p, req.uid()));
                out.add(o);
            }
            return Backend.ok(1, Backend.page(out, req, 10));
        });
        // ExamFragment (getJSON_1): log_type 1 practice, 2 exams, 3 handed-in attempts with wrong answers.
        b.on("Exams", "examsLog", req -> {
            if (req.user == null) return Backend.needLogin(1);
            int type = req.getInt("log_type", 1);
            List<JsonObject> rows = s.where("exams_users", r -> Store.num(r, "uid") == req.uid() && (type == 1
                    ? Store.num(r, "exams_type") == 1 : type == 2 ? Store.num(r, "exams_type") != 1
                    : Store.num(r, "status") == 1 && r.getAsJsonArray("wrong").size() > 0));
            rows.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "update_time"))
                    .thenComparingInt(r -> Store.num(r, "exams_users_id")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"exams_users_id", "progress", "status", "score", "update_time"}) o.add(f, r.get(f));
                o.addProperty("exams_paper_id", Store.num(r, "paper_id"));
                o.addProperty("wrong_count", r.getAsJsonArray("wrong").size());
                o.add("paper_info", paperRow(s, s.find("exam_papers", "exams_paper_id", Store.str(r, "paper_id")), req.uid()));
                out.add(o);
            }
            return Backend.ok(1, Backend.page(out, req, 10));
        });
        // ExamFragment (getJSONObject_C1).
        b.on("Exams", "deleteExamsLog", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject r = record(s, req, req.get("exams_users_id", ""));
            if (r == null) return Backend.err(0, "记录不存在");
            s.remove("exams_users", r);
            JsonObject d = new JsonObject();
            d.addProperty("exams_users_id", Store.num(r, "exams_users_id"));
            return Backend.ok(1, d, "删除成功");
        });
        // ExamFragment (getJSONObject_C1): the record's wrong questions as a paper to retry.
        b.on("Exams", "wrongExams", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject r = record(s, req, req.get("exams_users_id", ""));
            if (r == null) return Backend.err(0, "记录不存在");
            if (r.getAsJsonArray("wrong").size() == 0) return Backend.err(0, "没有错题");
            JsonObject p = s.find("exam_papers", "exams_paper_id", Store.str(r, "paper_id"));
            JsonObject d = paper(s, p, req.uid(), ids(r.getAsJsonArray("wrong")), r.getAsJsonObject("retry_answers"));
            d.addProperty("wrong_exams_users_id", Store.num(r, "exams_users_id"));
            return Backend.ok(1, d);
        });
        // TestResultActivity (getJSON_1): data{list[], now} over the paper's handed-in attempts, best first.
        b.on("Exams", "getExamsRank", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject r = record(s, req, req.get("exams_users_id", ""));
            if (r == null || Store.num(r, "status") != 1) return Backend.err(0, "暂无考试结果");
            List<JsonObject> all = s.where("exams_users", o -> Store.eq(o, "paper_id", Store.str(r, "paper_id")) && Store.num(o, "status") == 1);
            all.sort(Comparator.comparingInt((JsonObject o) -> -Store.num(o, "score")).thenComparingInt(o -> Store.num(o, "anser_time")));
            List<JsonObject> list = new ArrayList<>();
            JsonObject now = null;
            for (int i = 0; i < all.size(); i++) {
                JsonObject o = all.get(i);
                JsonObject u = s.find("users", "uid", Store.num(o, "uid"));
                JsonObject e = new JsonObject();
                e.addProperty("rank_nomber", String.valueOf(i + 1));
                e.addProperty("score", Store.str(o, "score"));
                e.addProperty("anser_time", Store.num(o, "anser_time"));
                e.addProperty("userface", Store.str(u, "avatar"));
                e.addProperty("username", Store.str(u, "uname"));
                list.add(e);
                if (o == r) now = e;
            }
            JsonObject d = new JsonObject();
            d.add("list", Backend.page(list, req, 20));
            d.add("now", now);
            return Backend.ok(1, d);
        });
        // Contest list / TestResultActivity (getJSONObject_C1): the paper with the user's answers (review).
        b.on("Exams", "getExamsResult", req -> review(s, req, false));
        b.on("Exams", "showWrongList", req -> review(s, req, true));
    }

    private static JsonObject review(Store s, Req req, boolean onlyWrong) {
        if (req.user == null) return Backend.needLogin(1);
        JsonObject r = record(s, req, req.get("exams_users_id", ""));
        if (r == null) {
            List<JsonObject> done = s.where("exams_users", o -> Store.num(o, "uid") == req.uid()
                    && Store.eq(o, "paper_id", req.get("paper_id", "")) && Store.num(o, "status") == 1);
            done.sort(Comparator.comparingInt(o -> -Store.num(o, "exams_users_id")));
            r = done.isEmpty() ? null : done.get(0);
        }
        if (r == null || Store.num(r, "status") != 1) return Backend.err(0, "暂无考试结果");
        Set<String> only = onlyWrong ? ids(r.getAsJsonArray("wrong")) : null;
        if (only != null && only.isEmpty()) return Backend.err(0, "本次考试没有错题");
        JsonObject d = paper(s, s.find("exam_papers", "exams_paper_id", Store.str(r, "paper_id")), req.uid(), only, r.getAsJsonObject("answers"));
        d.addProperty("exams_users_id", Store.num(r, "exams_users_id"));
        d.addProperty("answer_time", Store.num(r, "anser_time"));
        return Backend.ok(1, d);
    }

    /** The caller's attempt with that id, or null. */
    private static JsonObject record(Store s, Req req, String id) {
        if (id.isEmpty()) return null;
        JsonObject r = s.find("exams_users", "exams_users_id", id);
        return r != null && Store.num(r, "uid") == req.uid() ? r : null;
    }

    /** The unfinished attempt named by exams_users_id, or a new one; its type and time set from the form. */
    private static JsonObject attempt(Store s, Req req, JsonObject p) {
        JsonObject r = record(s, req, req.get("exams_users_id", ""));
        if (r == null || Store.num(r, "status") != 0) {
            r = new JsonObject();
            r.addProperty("uid", req.uid());
            r.addProperty("paper_id", Store.num(p, "exams_paper_id"));
            r.add("wrong", new JsonArray());
            r.addProperty("score", 0);
            s.insert("exams_users", "exams_users_id", r);
        }
        r.addProperty("exams_type", req.getInt("exams_type", 1));
        r.addProperty("anser_time", req.getInt("anser_time", 0));
        r.addProperty("update_time", Store.now());
        return r;
    }

    private static boolean isMatch(Store s, JsonObject p) {
        return Store.num(s.find("exam_modules", "exams_module_id", Store.str(p, "module_id")), "is_match") == 1;
    }

    private static JsonObject enrolment(Store s, int uid, JsonObject p) {
        for (JsonObject e : s.where("exam_enrolls", e -> Store.num(e, "uid") == uid)) {
            if (Store.eq(e, "paper_id", Store.str(p, "exams_paper_id"))) return e;
        }
        return null;
    }

    private static List<JsonObject> questions(Store s, JsonObject p) {
        List<JsonObject> qs = s.where("exam_questions", q -> Store.eq(q, "paper_id", Store.str(p, "exams_paper_id")));
        qs.sort(Comparator.comparingInt(q -> Store.num(q, "exams_question_id")));
        return qs;
    }

    /** A paper's list fields: MExamBean as Exams/getPaperList gives it. */
    private static JsonObject paperRow(Store s, JsonObject p, int uid) {
        JsonObject o = new JsonObject();
        int score = 0;
        List<JsonObject> qs = questions(s, p);
        for (JsonObject q : qs) score += Store.num(q, "score");
        String id = Store.str(p, "exams_paper_id");
        JsonObject e = enrolment(s, uid, p);
        o.addProperty("exams_paper_id", Store.num(p, "exams_paper_id"));
        o.addProperty("exams_paper_title", Store.str(p, "exams_paper_title"));
        o.addProperty("exams_count", s.count("exams_users", r -> Store.eq(r, "paper_id", id) && Store.num(r, "status") == 1));
        o.addProperty("start_time", Store.lng(p, "start_time"));
        o.addProperty("questions_count", qs.size());
        o.addProperty("score", score);
        o.addProperty("reply_time", Store.num(p, "reply_time"));
        o.addProperty("is_enroll", e == null ? 0 : 1);
        o.addProperty("enroll_ctime", e == null ? 0 : Store.lng(e, "ctime"));
        o.addProperty("examsResult", s.count("exams_users", r -> Store.num(r, "uid") == uid && Store.eq(r, "paper_id", id)
                && Store.num(r, "status") == 1) > 0 ? 1 : 0);
        return o;
    }

    /** The whole paper: list fields + paper_options{options_type[]} grouped by type; only the given
     * questions when only != null; each with user_answer when answers != null. */
    private static JsonObject paper(Store s, JsonObject p, int uid, Set<String> only, JsonObject answers) {
        JsonObject d = paperRow(s, p, uid);
        JsonArray types = new JsonArray();
        for (Map.Entry<String, String> t : TYPES.entrySet()) {
            JsonArray data = new JsonArray();
            for (JsonObject q : questions(s, p)) {
                String id = Store.str(q, "exams_question_id");
                if (!t.getKey().equals(Store.str(q, "question_type")) || only != null && !only.contains(id)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("exams_question_id", Store.num(q, "exams_question_id"));
                o.addProperty("content", Store.str(q, "content"));
                o.addProperty("analyze", Store.str(q, "analyze"));
                o.addProperty("score", Store.num(q, "score"));
                o.addProperty("is_collect", s.count("exam_collects", c -> Store.num(c, "uid") == uid && Store.eq(c, "source_id", id)));
                if (q.has("answer_options")) o.add("answer_options", q.get("answer_options").deepCopy());
                o.add("answer_true_option", q.get("answer_true_option").deepCopy());
                if (answers != null && answers.has(id)) o.add("user_answer", answers.get(id).deepCopy());
                data.add(o);
            }
            if (data.size() == 0) continue;
            JsonObject info = new JsonObject();
            info.addProperty("question_type_key", t.getKey());
            info.addProperty("question_type_title", t.getValue());
            JsonObject type = new JsonObject();
            type.add("type_info", info);
            type.add("options_questions_data", data);
            types.add(type);
        }
        JsonObject options = new JsonObject();
        options.add("options_type", types);
        d.add("paper_options", options);
        return d;
    }

    /** user_answer[qid] / user_answer[qid][] fields -> qid: answers (blank ones dropped; none left, no entry). */
    private static Map<String, List<String>> answers(Req req) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String name : req.names()) {
            Matcher m = ANSWER.matcher(name);
            if (!m.matches()) continue;
            List<String> v = new ArrayList<>();
            boolean any = false;
            for (String a : req.getAll(name)) {
                v.add(a.trim());
                any |= !a.trim().isEmpty();
            }
            if (any) out.put(m.group(1), v);
        }
        return out;
    }

    /** Multiselect: the same set of letters; other types: the same answers in order. */
    private static boolean correct(JsonObject q, List<String> given) {
        if (given == null) return false;
        List<String> key = new ArrayList<>();
        for (JsonElement e : q.getAsJsonArray("answer_true_option")) key.add(e.getAsString().trim());
        if ("multiselect".equals(Store.str(q, "question_type"))) return new HashSet<>(key).equals(new HashSet<>(given));
        return key.equals(given);
    }

    private static JsonObject toJson(Map<String, List<String>> answers) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, List<String>> e : answers.entrySet()) {
            JsonArray a = new JsonArray();
            for (String v : e.getValue()) a.add(v);
            o.add(e.getKey(), a);
        }
        return o;
    }

    private static Set<String> ids(JsonArray a) {
        Set<String> out = new HashSet<>();
        for (JsonElement e : a) out.add(e.getAsString());
        return out;
    }
}
