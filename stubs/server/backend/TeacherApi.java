package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * mod=Teacher: lecturers, the collection "teachers" (id, uid (the user account, 0 = none), name,
 * headimg, inro, teacher_age, teach_evaluation, graduate_school, high_school, teach_way ("1" online,
 * "2" offline, "3" both), label, cate_id, views, follower_count, location, online_price,
 * offline_price ("0.00" = free), ctime); "teacher_categories" (id, title, sort); albums
 * "teacher_photos" (id, tid, title, ctime, cover, picture_count, video_count) with their items
 * "teacher_photo_items" (pic_id, photo_id, tid, title, type "1" picture / "2" video, cover,
 * resource, videokey, ctime); "teacher_articles" (id, tid, head_id, art_title, ctime, image);
 * reviews of a lecturer in "reviews" with kztype 4, kzid = teacher id; bookings "bespeaks"
 * (id, uid, teacher_id, type online|offline, word, price, pay_for, pay_status 1 unpaid / 3 paid, ctime).
 */
public final class TeacherApi {
    private TeacherApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // LecturerFragment (getJSON_0, code 0): page, count, cateId, orderBy default|new|hot ("null"/"" = none).
        b.on("Teacher", "getTeacherList", req -> {
            String cate = req.get("cateId", "");
            boolean all = cate.isEmpty() || cate.equals("0") || cate.equals("null");
            List<JsonObject> rows = s.where("teachers", t -> all || Store.str(t, "cate_id").equals(cate));
            switch (req.get("orderBy", "")) {
                case "new": rows.sort(Comparator.comparingLong((JsonObject t) -> Store.lng(t, "ctime")).reversed()); break;
                case "hot": rows.sort(Comparator.comparingInt((JsonObject t) -> Store.num(t, "views")).reversed()); break;
                default: rows.sort(Comparator.comparingInt(t -> Store.num(t, "id")));
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : rows) out.add(view(s, t));
            return Backend.ok(0, Backend.page(out, req, 8));
        });
        // LectureListActivity (getJSON_0, code 0): "全部" first, then the categories.
        b.on("Teacher", "getTeacherCategory", req -> {
            List<JsonObject> rows = s.rows("teacher_categories");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            List<JsonObject> out = new ArrayList<>();
            JsonObject all = new JsonObject();
            all.addProperty("id", "0");
            all.addProperty("title", "全部");
            out.add(all);
            for (JsonObject c : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("title", Store.str(c, "title"));
                out.add(o);
            }
            return Backend.ok(0, Backend.array(out));
        });
        // DetailsFragment, LecturerDetailsActivity (NetComTools, code 0): teacher_id -> one lecturer.
        b.on("Teacher", "getTeacher", req -> {
            JsonObject t = s.find("teachers", "id", req.getInt("teacher_id", 0));
            return t == null ? Backend.err(1, "讲师不存在") : Backend.ok(0, view(s, t));
        });
        // LecturerCourseFragment, LecturerDetailsActivity (getJSONArray, code 0): teacher_id, page, count -> [Courses].
        b.on("Teacher", "teacherVideoList", req -> {
            int tid = req.getInt("teacher_id", 0);
            List<JsonObject> rows = s.where("courses", c -> Store.num(c, "teacher_id") == tid);
            rows.sort(Comparator.comparingLong((JsonObject c) -> Store.lng(c, "ctime")).reversed());
            return Backend.ok(0, Backend.page(VideoApi.views(rows, req), req, 8));
        });
        // LecturerDetailsActivity (code 1): teacher_id -> the lecturer's albums.
        b.on("Teacher", "getTeacherPhotos", req -> {
            int tid = req.getInt("teacher_id", 0);
            return Backend.ok(1, HomeApi.copies(s.where("teacher_photos", p -> Store.num(p, "tid") == tid)));
        });
        // LecturerAlbumActivity (getJSON_1, code 1): teacher_id, photos_id -> the album's pictures and videos.
        b.on("Teacher", "getTeacherPhotosInfo", req -> {
            int tid = req.getInt("teacher_id", 0), pid = req.getInt("photos_id", 0);
            return Backend.ok(1, HomeApi.copies(s.where("teacher_photo_items",
                    p -> Store.num(p, "tid") == tid && Store.num(p, "photo_id") == pid)));
        });
        // LecturerDetailsActivity (code 1): teacher_id -> the lecturer's articles, newest first.
        b.on("Teacher", "getArticleList", req -> {
            int tid = req.getInt("teacher_id", 0);
            List<JsonObject> rows = s.where("teacher_articles", a -> Store.num(a, "tid") == tid);
            rows.sort(Comparator.comparingLong((JsonObject a) -> Store.lng(a, "ctime")).reversed());
            return Backend.ok(1, HomeApi.copies(rows));
        });
        // CommentFragment c=3 (getJSON_1, code 1): teacher_id -> reviews, newest first.
        b.on("Teacher", "getCommentList", req -> {
            int tid = req.getInt("teacher_id", 0);
            List<JsonObject> rows = s.where("reviews", r -> Store.num(r, "kztype") == 4 && Store.num(r, "kzid") == tid);
            rows.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "ctime")).reversed());
            return Backend.ok(1, HomeApi.copies(rows));
        });
        // CreateCommentActivity type 3 (getJSON_1, code 1): teacher_id, content, skill, attitude, professional, score.
        b.on("Teacher", "addReview", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject t = s.find("teachers", "id", req.getInt("teacher_id", 0));
            if (t == null) return Backend.err(0, "讲师不存在");
            String content = req.get("content", "").trim();
            if (content.isEmpty()) return Backend.err(0, "请输入点评内容");
            long now = Store.now();
            JsonObject r = new JsonObject();
            r.addProperty("uid", req.uid());
            r.addProperty("kztype", 4);
            r.addProperty("kzid", Store.num(t, "id"));
            r.addProperty("username", Store.str(req.user, "uname"));
            r.addProperty("userface", Store.str(req.user, "avatar"));
            r.addProperty("review_description", content);
            r.addProperty("star", req.getInt("score", 0));
            r.addProperty("skill", req.getInt("skill", 0));
            r.addProperty("attitude", req.getInt("attitude", 0));
            r.addProperty("professional", req.getInt("professional", 0));
            r.addProperty("isvote", 0);
            r.addProperty("ctime", now);
            r.addProperty("strtime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now * 1000)));
            s.insert("reviews", "id", r);
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.num(r, "id"));
            return Backend.ok(1, d, "点评成功");
        });
        // LecturerOrderStudyActivity (getJSONObject_C1, code 1): teacher_id, type online|offline, word, pay_for.
        // A free booking is paid at once (is_free 1); else it stays unpaid with the Alipay / WeChat order to pay.
        b.on("Teacher", "bespeak", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject t = s.find("teachers", "id", req.getInt("teacher_id", 0));
            if (t == null) return Backend.err(0, "讲师不存在");
            String type = req.get("type", "online").equals("offline") ? "offline" : "online";
            double price = Store.dbl(t, type + "_price");
            JsonObject o = new JsonObject();
            o.addProperty("uid", req.uid());
            o.addProperty("teacher_id", Store.num(t, "id"));
            o.addProperty("type", type);
            o.addProperty("word", req.get("word", ""));
            o.addProperty("price", price);
            o.addProperty("pay_for", price == 0 ? "free" : req.get("pay_for", "alipay"));
            o.addProperty("pay_status", price == 0 ? 3 : 1);
            o.addProperty("ctime", Store.now());
            s.insert("bespeaks", "id", o);
            JsonObject d = new JsonObject();
            d.addProperty("is_free", price == 0 ? 1 : 0);
            if (price > 0) {
                String no = "BS" + Store.num(o, "id");
                JsonObject pub = new JsonObject();
                if (Store.str(o, "pay_for").equals("wxpay")) {
                    JsonObject w = new JsonObject();
                    w.addProperty("appid", "YOUR_WECHAT_APP_ID");
                    w.addProperty("partnerid", "0000000000");
                    w.addProperty("prepayid", "wx" + no);
                    w.addProperty("package", "Sign=WXPay");
                    w.addProperty("noncestr", no);
                    w.addProperty("timestamp", String.valueOf(Store.now()));
                    w.addProperty("sign", "unsigned");
                    pub.add("public", w);
                    d.add("wxpay", pub);
                } else {
                    pub.addProperty("public", "out_trade_no=\"" + no + "\"&subject=\"预约" + Store.str(t, "name") + "\"&total_fee=\"" + price + "\"");
                    d.add("alipay", pub);
                }
            }
            return Backend.ok(1, d);
        });
    }

    /** A lecturer as the app reads it (Lecturer.setData): ext_info.location, count_info.follower_count. */
    static JsonObject view(Store s, JsonObject t) {
        JsonObject o = t.deepCopy();
        JsonObject ext = new JsonObject();
        ext.addProperty("location", Store.str(t, "location"));
        o.add("ext_info", ext);
        JsonObject count = new JsonObject();
        count.addProperty("follower_count", Store.num(t, "follower_count"));
        o.add("count_info", count);
        o.addProperty("video_count", s.count("courses", c -> Store.num(c, "teacher_id") == Store.num(t, "id")));
        o.addProperty("review_count", String.valueOf(s.count("reviews", r -> Store.num(r, "kztype") == 4 && Store.num(r, "kzid") == Store.num(t, "id"))));
        return o;
    }
}
