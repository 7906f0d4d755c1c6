package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * mod=Wenda: questions, the collection "wenda" (id, uid, wd_category_id, wd_description,
 * wd_browse_count, wd_comment_count, tags (array of names), ctime), and their categories
 * "wenda_cates" (zy_wenda_category_id, title, sort); answers "wenda_comments" (id, wid, uid, description,
 * help_count, ctime), their replies "wenda_son_comments" (id, wid, cid = answer id, uid, description, ctime)
 * and likes "wenda_praises" (cid, uid).
 */
public final class WendaApi {
    private WendaApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // QaFragment (NetDataHelper.getJSONArray, code 0): page, count, wdtype (category, 0 = all), type 1 newest / 2 hot / 3 unanswered.
        b.on("Wenda", "getWendaList", req -> {
            int cate = req.getInt("wdtype", 0), type = req.getInt("type", 1);
            List<JsonObject> rows = s.where("wenda", o -> (cate == 0 || Store.num(o, "wd_category_id") == cate)
                    && (type != 3 || Store.num(o, "wd_comment_count") == 0));
            Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed();
            rows.sort(type == 2 ? Comparator.comparingInt((JsonObject o) -> Store.num(o, "wd_browse_count")).reversed().thenComparing(newest) : newest);
            return Backend.ok(0, Backend.page(views(s, rows, req), req, 10));
        });
        // QaClassifyActivity / QaPublish (code 1): data[] QaBean {zy_wenda_category_id, title}.
        b.on("Wenda", "getCate", req -> {
            List<JsonObject> rows = s.rows("wenda_cates");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            return Backend.ok(1, HomeApi.copies(rows));
        });
        // QaHotActivity (code 0, error text from "message"): questions of the last 7 days (of category wdtype, 0 = all), most read first.
        b.on("Wenda", "sevendayHot", req -> {
            int cate = req.getInt("wdtype", 0);
            long since = Store.now() - 7 * 86400L;
            List<JsonObject> rows = s.where("wenda", o -> (cate <= 0 || Store.num(o, "wd_category_id") == cate) && Store.lng(o, "ctime") >= since);
            rows.sort(Comparator.comparingInt((JsonObject o) -> Store.num(o, "wd_browse_count")).reversed());
            return Backend.ok(0, Backend.array(views(s, rows.subList(0, Math.min(10, rows.size())), req)));
        });
        // QaHonorActivity (code 0): the users with the most answers, data[] {count, userinfo{uname, avatar_small, intro}}.
        b.on("Wenda", "wendaCommentDesc", req -> {
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject u : s.rows("users")) {
                int n = s.count("wenda_comments", c -> Store.num(c, "uid") == Store.num(u, "uid"));
                if (n == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("count", n);
                o.add("userinfo", userinfo(u));
                rows.add(o);
            }
            rows.sort(Comparator.comparingInt((JsonObject o) -> Store.num(o, "count")).reversed());
            return Backend.ok(0, Backend.array(rows.subList(0, Math.min(10, rows.size()))));
        });
        // SearchActivity type 3 (code 0): questions whose text holds str, newest first.
        b.on("Wenda", "strSearch", req -> {
            String str = req.get("str", "").trim().toLowerCase();
            List<JsonObject> rows = str.isEmpty() ? new java.util.ArrayList<>()
                    : s.where("wenda", o -> Store.str(o, "wd_description").toLowerCase().contains(str));
            rows.sort(Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed());
            return Backend.ok(0, Backend.array(views(s, rows, req)));
        });
        // QaDetailsActivity / HttpAtt / QaDetailsContent (code 0): the question read once more, with
        // follow_state and its answers wd_comment[] (newest first).
        b.on("Wenda", "detail", req -> {
            JsonObject q = s.find("wenda", "id", req.getInt("wid", 0));
            if (q == null) return Backend.err(1, "问题不存在");
            // the screen asks three times as it opens: one read a reader a minute ("wenda_reads": wid, uid, time)
            JsonObject read = null;
            for (JsonObject r : s.where("wenda_reads", r -> Store.num(r, "wid") == Store.num(q, "id") && Store.num(r, "uid") == req.uid())) read = r;
            if (read == null || Store.now() - Store.lng(read, "time") >= 60) {
                q.addProperty("wd_browse_count", Store.num(q, "wd_browse_count") + 1);
                if (read == null) {
                    read = new JsonObject();
                    read.addProperty("wid", Store.num(q, "id"));
                    read.addProperty("uid", req.uid());
                    s.list("wenda_reads").add(read);
                }
                read.addProperty("time", Store.now());
            }
            JsonObject d = view(s, q, req);
            List<JsonObject> answers = s.where("wenda_comments", c -> Store.num(c, "wid") == Store.num(q, "id"));
            answers.sort(Comparator.comparingLong((JsonObject c) -> Store.lng(c, "ctime")).reversed()
                    .thenComparing(Comparator.comparingInt((JsonObject c) -> Store.num(c, "id")).reversed()));
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            for (JsonObject c : answers) list.add(answer(s, c));
            d.add("wd_comment", list);
            return Backend.ok(0, d);
        });
        // QaDetailsActivity (code 0 and data true): answer question wid.
        b.on("Wenda", "doWendaComment", req -> {
            if (req.user == null) return Backend.needLogin(0);
            JsonObject q = s.find("wenda", "id", req.getInt("wid", 0));
            String content = req.get("content", "").trim();
            if (q == null) return Backend.err(1, "问题不存在");
            if (content.isEmpty()) return Backend.err(1, "回答内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("wid", Store.num(q, "id"));
            c.addProperty("uid", req.uid());
            c.addProperty("description", content);
            c.addProperty("help_count", 0);
            c.addProperty("ctime", Store.now());
            s.insert("wenda_comments", "id", c);
            q.addProperty("wd_comment_count", Store.num(q, "wd_comment_count") + 1);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "回答成功");
        });
        // QaSecondDetailsActivity (code 0): the replies to answer id, oldest first,
        // data[] {id, ctime, userinfo{uname, avatar_middle}, qst_description}.
        b.on("Wenda", "getSonComment", req -> {
            int cid = req.getInt("id", 0);
            List<JsonObject> rows = s.where("wenda_son_comments", r -> Store.num(r, "cid") == cid);
            rows.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "ctime")).thenComparingInt(r -> Store.num(r, "id")));
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (JsonObject r : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(r, "id"));
                o.addProperty("ctime", Store.lng(r, "ctime"));
                o.add("userinfo", userinfo(s.find("users", "uid", Store.num(r, "uid"))));
                o.addProperty("qst_description", Store.str(r, "description"));
                out.add(o);
            }
            return Backend.ok(0, out);
        });
        // QaSecondDetailsActivity (code 0): reply to answer id of question wid.
        b.on("Wenda", "doSonComment", req -> {
            if (req.user == null) return Backend.needLogin(0);
            JsonObject c = s.find("wenda_comments", "id", req.getInt("id", 0));
            String content = req.get("content", "").trim();
            if (c == null) return Backend.err(1, "回答不存在");
            if (content.isEmpty()) return Backend.err(1, "回复内容不能为空");
            JsonObject r = new JsonObject();
            r.addProperty("wid", Store.num(c, "wid"));
            r.addProperty("cid", Store.num(c, "id"));
            r.addProperty("uid", req.uid());
            r.addProperty("description", content);
            r.addProperty("ctime", Store.now());
            s.insert("wenda_son_comments", "id", r);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(Store.num(r, "id")), "回复成功");
        });
        // QaSecondDetailsActivity (MyConfig.QA_PD_ZAN, code 0, data = the answer's new help_count): like answer id, once a user.
        b.on("Wenda", "dopraise", req -> {
            if (req.user == null) return Backend.needLogin(0);
            JsonObject c = s.find("wenda_comments", "id", req.getInt("id", 0));
            if (c == null) return Backend.err(1, "回答不存在");
            if (s.count("wenda_praises", p -> Store.num(p, "cid") == Store.num(c, "id") && Store.num(p, "uid") == req.uid()) > 0) {
                return Backend.err(1, "您已经赞过了");
            }
            JsonObject p = new JsonObject();
            p.addProperty("cid", Store.num(c, "id"));
            p.addProperty("uid", req.uid());
            s.list("wenda_praises").add(p);
            c.addProperty("help_count", Store.num(c, "help_count") + 1);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(Store.num(c, "help_count")), "点赞成功");
        });
        // QaCourseActivity (NetDataHelper.getJSONArray, code 0): questions asked on courses, "course_questions"
        // (id, uid, vid, qst_title, qst_description, qst_help_count, qst_comment_count, qst_collect_count, recommend, ctime);
        // order 1 newest, 2 recommended first, 3 unanswered.
        b.on("Wenda", "getWendaByCourse", req -> {
            int order = req.getInt("order", 1);
            List<JsonObject> rows = s.where("course_questions", o -> order != 3 || Store.num(o, "qst_comment_count") == 0);
            Comparator<JsonObject> newest = Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed();
            rows.sort(order == 2 ? Comparator.comparingInt((JsonObject o) -> Store.num(o, "recommend")).reversed().thenComparing(newest) : newest);
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject q : rows) {
                JsonObject o = q.deepCopy();
                JsonObject u = s.find("users", "uid", Store.num(q, "uid"));
                o.addProperty("uname", Store.str(u, "uname"));
                o.addProperty("userface", Store.str(u, "avatar"));
                o.addProperty("ctime", date(Store.lng(q, "ctime")));
                out.add(o);
            }
            return Backend.ok(0, Backend.page(out, req, 10));
        });
        // QaPublish (code 0, data = the new question's id): typeid (category), content, tags (optional, comma-joined).
        b.on("Wenda", "postWenda", req -> {
            if (req.user == null) return Backend.needLogin(0);
            String content = req.get("content", "").trim();
            int cate = req.getInt("typeid", 0);
            if (content.isEmpty()) return Backend.err(1, "请输入问题内容");
            if (s.find("wenda_cates", "zy_wenda_category_id", cate) == null) return Backend.err(1, "请选择分类");
            com.google.gson.JsonArray tags = new com.google.gson.JsonArray();
            for (String t : req.get("tags", "").split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
            JsonObject q = new JsonObject();
            q.addProperty("uid", req.uid());
            q.addProperty("wd_category_id", cate);
            q.addProperty("wd_description", content);
            q.addProperty("wd_browse_count", 0);
            q.addProperty("wd_comment_count", 0);
            q.add("tags", tags);
            q.addProperty("ctime", Store.now());
            s.insert("wenda", "id", q);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(Store.num(q, "id")), "发布成功");
        });
    }

    /**
     * A question as the lists show it: the stored fields, the asker (uname, username, userface),
     * follow_state {following, follower} of the caller towards the asker, ctime as "yyyy-MM-dd HH:mm".
     */
    public static JsonObject view(Store s, JsonObject q, Req req) {
        JsonObject o = q.deepCopy();
        JsonObject u = s.find("users", "uid", Store.num(q, "uid"));
        o.addProperty("uname", Store.str(u, "uname"));
        o.addProperty("username", Store.str(u, "uname"));
        o.addProperty("userface", Store.str(u, "avatar"));
        o.add("follow_state", UserApi.followState(s, req.uid(), Store.num(q, "uid")));
        o.addProperty("ctime", date(Store.lng(q, "ctime")));
        return o;
    }

    /** An answer as QaDetailsContent shows it: ctime in unix seconds, the author's face and name, its reply count. */
    static JsonObject answer(Store s, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = s.find("users", "uid", Store.num(c, "uid"));
        o.addProperty("userface", Store.str(u, "avatar"));
        o.add("userinfo", userinfo(u));
        o.addProperty("comment_count", s.count("wenda_son_comments", r -> Store.num(r, "cid") == Store.num(c, "id")));
        o.addProperty("help_count", Store.num(c, "help_count"));
        return o;
    }

    /** userinfo {uid, uname, avatar_small, avatar_middle, intro} of a users row. */
    static JsonObject userinfo(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", Store.num(u, "uid"));
        o.addProperty("uname", Store.str(u, "uname"));
        o.addProperty("avatar_small", Store.str(u, "avatar"));
        o.addProperty("avatar_middle", Store.str(u, "avatar"));
        o.addProperty("intro", Store.str(u, "intro"));
        return o;
    }

    public static List<JsonObject> views(Store s, List<JsonObject> rows, Req req) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject q : rows) out.add(view(s, q, req));
        return out;
    }

    /** Unix seconds as "yyyy-MM-dd HH:mm". */
    public static String date(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(secs * 1000));
    }
}
