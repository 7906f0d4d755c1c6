package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=Video: on-demand courses, the collection "courses" (id, type "1", video_title,
 * fullcategorypath "topId,childId", price, video_order_count, section_count, cover, imageurl,
 * teacher_id, teacher_name, video_intro, ctime, is_best...). Live courses are "lives" (type "2",
 * same fields + starttime/endtime).
 */
public final class VideoApi {
    private VideoApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // HomeCateCourseListFragment (getJSON_0, code 0): cateId, page, count=10 -> data[] Courses.
        b.on("Video", "videoList", req -> {
            String cate = req.get("cateId", "0");
            List<JsonObject> rows = s.where("courses", o -> inCategory(o, cate));
            rows.sort(Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed());
            return Backend.ok(0, Backend.page(views(rows, req), req, 10));
        });
        details(b);
    }

    /** {"is_collect": state}: OffLineDetailsActivity reads collect through getJSON_0, which needs a non-empty data object. */
    static JsonObject collectState(int state) {
        JsonObject o = new JsonObject();
        o.addProperty("is_collect", state);
        return o;
    }

    /** Whether the course lies in category cate (or a child of it); "0"/"" = every category. */
    public static boolean inCategory(JsonObject course, String cate) {
        if (cate == null || cate.isEmpty() || cate.equals("0")) return true;
        for (String c : Store.str(course, "fullcategorypath").split(",")) if (c.trim().equals(cate)) return true;
        return false;
    }

    /** A course (or live) as the app gets it. */
    public static JsonObject view(JsonObject course, Req req) {
        return course.deepCopy();
    }

    public static List<JsonObject> views(List<JsonObject> courses, Req req) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject c : courses) out.add(view(c, req));
        return out;
    }

    // ---- a course's details: catalog, collect, reviews, notes, free time, learning records ----
    // Collections: "video_sections" (id = zy_video_section_id, vid, chapter, title, cid = Polyv vid, duration,
    // is_free, sort), "collects" (uid, sctype 2 course/live, 7 offline class; source_id, ctime; read by LiveApi.collected),
    // "reviews" (id, uid, kztype 1 course/live, 3 offline class, 4 lecturer (TeacherApi); kzid, review_description,
    // star, skill, attitude, professional, ctime), "review_votes" (uid, review_id), "notes" (id, uid, kztype, kzid, title, content, is_open,
    // help_count, ctime), "note_comments" (id, pid = note id, uid, content, ctime), "records" (uid, vid,
    // sid, time, ctime). config.free_time: the trial length in seconds (absent = 0, no trial).
    static void details(Backend b) {
        Store s = b.data();
        // DetailsFragment (getJSONObject, code 0): id -> the course + iscollect, is_buy, recommend_list.
        b.on("Video", "videoInfo", req -> {
            JsonObject c = s.find("courses", "id", req.get("id", ""));
            if (c == null) return Backend.err(1, "课程不存在");
            int id = Store.num(c, "id");
            JsonObject o = view(c, req);
            o.addProperty("iscollect", LiveApi.collected(s, req.uid(), 2, id) ? 1 : 0);
            o.addProperty("is_buy", OrderApi.bought(s, req.uid(), OrderApi.COURSE, id) ? 1 : 0);
            String top = Store.str(c, "fullcategorypath").split(",")[0];
            List<JsonObject> rec = s.where("courses", x -> Store.num(x, "id") != id && inCategory(x, top));
            o.add("recommend_list", Backend.array(views(rec.subList(0, Math.min(4, rec.size())), req)));
            return Backend.ok(0, o);
        });
        // CoursesDetailsActivity (xUtils, no token): data = the trial length in seconds.
        b.on("Video", "getFreeTime", req -> Backend.ok(0, new com.google.gson.JsonPrimitive(Store.num(s.config(), "free_time")), "成功"));
        // CoursesSectionFragment (code 1): id -> [{title, child:[{title, cid, duration, is_free, zy_video_section_id}]}];
        // every section of a free course (price 0) is free.
        b.on("Video", "getCatalog", req -> {
            JsonObject c = s.find("courses", "id", req.get("id", ""));
            if (c == null) return Backend.err(0, "课程不存在");
            List<JsonObject> rows = s.where("video_sections", x -> Store.eq(x, "vid", Store.num(c, "id")));
            rows.sort(Comparator.comparingInt((JsonObject x) -> Store.num(x, "sort")));
            java.util.Map<String, com.google.gson.JsonArray> chapters = new java.util.LinkedHashMap<>();
            for (JsonObject x : rows) {
                JsonObject ch = new JsonObject();
                ch.addProperty("title", Store.str(x, "title"));
                ch.addProperty("cid", Store.str(x, "cid"));
                ch.addProperty("duration", Store.str(x, "duration"));
                ch.addProperty("is_free", Store.num(x, "is_free") == 1 || Store.dbl(c, "price") == 0 ? 1 : 0);
                ch.addProperty("zy_video_section_id", Store.num(x, "id"));
                chapters.computeIfAbsent(Store.str(x, "chapter"), k -> new com.google.gson.JsonArray()).add(ch);
            }
            com.google.gson.JsonArray data = new com.google.gson.JsonArray();
            chapters.forEach((title, child) -> {
                JsonObject g = new JsonObject();
                g.addProperty("title", title);
                g.add("child", child);
                data.add(g);
            });
            return Backend.ok(1, data);
        });
        // Course / live / offline class detail screens (code 0): type 1 collect, 0 uncollect; sctype, source_id.
        b.on("Video", "collect", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int sctype = req.getInt("sctype", 2), id = req.getInt("source_id", 0);
            List<JsonObject> mine = s.where("collects", x -> Store.num(x, "uid") == req.uid()
                    && Store.num(x, "sctype") == sctype && Store.num(x, "source_id") == id);
            if (req.getInt("type", 1) == 1) {
                if (mine.isEmpty()) {
                    JsonObject x = new JsonObject();
                    x.addProperty("uid", req.uid());
                    x.addProperty("sctype", sctype);
                    x.addProperty("source_id", id);
                    x.addProperty("ctime", Store.now());
                    s.list("collects").add(x);
                }
                return Backend.ok(0, collectState(1), "收藏成功");
            }
            for (JsonObject x : mine) s.remove("collects", x);
            return Backend.ok(0, collectState(0), "取消收藏成功");
        });
        // CommentFragment (type 2: reviews, getJSONArray) and NoteActivity (type 3: notes), code 0; kztype, kzid.
        b.on("Video", "render", req -> {
            int kztype = req.getInt("kztype", 1), kzid = req.getInt("kzid", 0);
            List<JsonObject> out = new java.util.ArrayList<>();
            if (req.getInt("type", 2) == 3) {
                List<JsonObject> rows = s.where("notes", x -> Store.num(x, "kztype") == kztype && Store.num(x, "kzid") == kzid
                        && (Store.num(x, "is_open") == 1 || Store.num(x, "uid") == req.uid()));
                rows.sort(Comparator.comparingLong((JsonObject x) -> Store.lng(x, "ctime")).reversed());
                for (JsonObject x : rows) out.add(noteView(s, x));
            } else {
                List<JsonObject> rows = s.where("reviews", x -> Store.num(x, "kztype") == kztype && Store.num(x, "kzid") == kzid);
                rows.sort(Comparator.comparingLong((JsonObject x) -> Store.lng(x, "ctime")).reversed());
                for (JsonObject x : rows) {
                    JsonObject o = x.deepCopy();
                    author(s, o, Store.num(x, "uid"));
                    o.addProperty("strtime", WendaApi.date(Store.lng(x, "ctime")));
                    o.addProperty("review_vote_count", s.count("review_votes", v -> Store.num(v, "review_id") == Store.num(x, "id")));
                    o.addProperty("isvote", voted(s, req.uid(), Store.num(x, "id")) ? 1 : 0);
                    out.add(o);
                }
            }
            return Backend.ok(0, Backend.array(out));
        });
        // CommentListAdapter (code 0): kzid = review id; type = the row's isvote (0: vote it helpful, 1: take the vote back).
        b.on("Video", "doreviewvote", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int id = req.getInt("kzid", 0);
            if (s.find("reviews", "id", id) == null) return Backend.err(1, "点评不存在");
            List<JsonObject> mine = s.where("review_votes", v -> Store.num(v, "uid") == req.uid() && Store.num(v, "review_id") == id);
            if (req.getInt("type", 0) == 1) {
                for (JsonObject v : mine) s.remove("review_votes", v);
                return Backend.ok(0, null, "已取消");
            }
            if (!mine.isEmpty()) return Backend.err(1, "您已经赞过了");
            JsonObject v = new JsonObject();
            v.addProperty("uid", req.uid());
            v.addProperty("review_id", id);
            s.list("review_votes").add(v);
            return Backend.ok(0, null, "点赞成功");
        });
        // CreateCommentActivity (getJSON_1, code 1; kztype 3 through getJSON_0): kzid, kztype 1 course/live,
        // 3 offline class; content, skill, attitude, professional, score. Only a buyer may review a paid course.
        b.on("Video", "addReview", req -> {
            int ok = req.getInt("kztype", 1) == 3 ? 0 : 1, fail = 1 - ok;
            if (req.user == null) return Backend.needLogin(ok);
            int kztype = req.getInt("kztype", 1), kzid = req.getInt("kzid", 0);
            if (req.get("content", "").trim().isEmpty()) return Backend.err(fail, "请输入点评内容");
            int score = req.getInt("score", 0);
            if (score < 1 || score > 5) return Backend.err(fail, "请评分");
            boolean may = kztype == 3 ? OrderApi.bought(s, req.uid(), OrderApi.OFFLINE, kzid)
                    : OrderApi.bought(s, req.uid(), OrderApi.COURSE, kzid) || OrderApi.bought(s, req.uid(), OrderApi.LIVE, kzid)
                    || isFree(s, kzid);
            if (!may) return Backend.err(fail, "请先购买课程");
            JsonObject r = new JsonObject();
            r.addProperty("uid", req.uid());
            r.addProperty("kztype", kztype);
            r.addProperty("kzid", kzid);
            r.addProperty("review_description", req.get("content").trim());
            r.addProperty("star", score);
            r.addProperty("skill", req.getInt("skill", 1));
            r.addProperty("attitude", req.getInt("attitude", 1));
            r.addProperty("professional", req.getInt("professional", 1));
            r.addProperty("ctime", Store.now());
            s.insert("reviews", "id", r);
            return Backend.ok(ok, new com.google.gson.JsonPrimitive(Store.num(r, "id")), "点评成功");
        });
        // NoteActivity: title, content, kztype, kzid, is_open -> a note; NoteCommentActivity: pid, content ->
        // a comment on note pid. Code 0; errors in message/msg.
        b.on("Video", "addNote", req -> {
            if (req.user == null) return Backend.needLogin(0);
            String content = req.get("content", "").trim();
            int pid = req.getInt("pid", 0);
            if (content.isEmpty()) return Backend.err(1, "请输入内容");
            JsonObject n = new JsonObject();
            n.addProperty("uid", req.uid());
            if (pid > 0) {
                if (s.find("notes", "id", pid) == null) return Backend.err(1, "笔记不存在");
                n.addProperty("pid", pid);
                n.addProperty("content", content);
                n.addProperty("ctime", Store.now());
                s.insert("note_comments", "id", n);
                return Backend.ok(0, null, "评论成功");
            }
            if (req.get("title", "").trim().isEmpty()) return Backend.err(1, "请输入笔记标题");
            n.addProperty("kztype", req.getInt("kztype", 1));
            n.addProperty("kzid", req.getInt("kzid", 0));
            n.addProperty("title", req.get("title").trim());
            n.addProperty("content", content);
            n.addProperty("is_open", req.getInt("is_open", 1));
            n.addProperty("help_count", 0);
            n.addProperty("ctime", Store.now());
            s.insert("notes", "id", n);
            return Backend.ok(0, null, "添加成功");
        });
        // NoteCommentActivity (code 0): id -> the note's comments [{id, ctime (s), note_description, userinfo{uname, avatar_middle}}].
        b.on("Video", "noteDetail", req -> {
            int id = req.getInt("id", 0);
            List<JsonObject> rows = s.where("note_comments", x -> Store.num(x, "pid") == id);
            rows.sort(Comparator.comparingLong((JsonObject x) -> Store.lng(x, "ctime")));
            List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject x : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(x, "id"));
                o.addProperty("ctime", Store.lng(x, "ctime"));
                o.addProperty("note_description", Store.str(x, "content"));
                JsonObject u = s.find("users", "uid", Store.num(x, "uid"));
                JsonObject ui = new JsonObject();
                ui.addProperty("uname", Store.str(u, "uname"));
                ui.addProperty("avatar_middle", Store.str(u, "avatar"));
                o.add("userinfo", ui);
                out.add(o);
            }
            return Backend.ok(0, Backend.array(out));
        });
        // CoursesDetailsActivity.addRecord (xUtils, result not read): vid, sid, time = where the player is.
        b.on("User", "addRecord", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int vid = req.getInt("vid", 0), sid = req.getInt("sid", 0);
            JsonObject r = s.where("records", x -> Store.num(x, "uid") == req.uid() && Store.num(x, "vid") == vid
                    && Store.num(x, "sid") == sid).stream().findFirst().orElse(null);
            if (r == null) {
                r = new JsonObject();
                r.addProperty("uid", req.uid());
                r.addProperty("vid", vid);
                r.addProperty("sid", sid);
                s.list("records").add(r);
            }
            r.addProperty("time", Long.parseLong(req.get("time", "0")));
            r.addProperty("ctime", Store.now());
            return Backend.ok(0, null, "记录成功");
        });
    }

    private static boolean voted(Store s, int uid, int reviewId) {
        return uid > 0 && s.count("review_votes", v -> Store.num(v, "uid") == uid && Store.num(v, "review_id") == reviewId) > 0;
    }

    private static boolean isFree(Store s, int courseId) {
        JsonObject c = s.find("courses", "id", courseId);
        return c != null && Store.dbl(c, "price") == 0;
    }

    /** Adds the author's uid, username/uname and userface to o. */
    private static void author(Store s, JsonObject o, int uid) {
        JsonObject u = s.find("users", "uid", uid);
        o.addProperty("uid", uid);
        o.addProperty("username", Store.str(u, "uname"));
        o.addProperty("uname", Store.str(u, "uname"));
        o.addProperty("userface", Store.str(u, "avatar"));
    }

    /** A note as NoteListAdapter reads it. */
    private static JsonObject noteView(Store s, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(n, "id"));
        author(s, o, Store.num(n, "uid"));
        o.addProperty("note_title", Store.str(n, "title"));
        o.addProperty("note_description", Store.str(n, "content"));
        o.addProperty("is_open", Store.num(n, "is_open"));
        o.addProperty("strtime", WendaApi.date(Store.lng(n, "ctime")));
        o.addProperty("note_help_count", Store.num(n, "help_count"));
        o.addProperty("note_comment_count", s.count("note_comments", x -> Store.num(x, "pid") == Store.num(n, "id")));
        JsonObject c = Store.num(n, "kztype") == 1 ? s.find("courses", "id", Store.num(n, "kzid")) : null;
        o.addProperty("video_title", c == null ? null : Store.str(c, "video_title"));
        return o;
    }
}
