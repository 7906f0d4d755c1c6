package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Offline (线下) classes: the collection "line_classes" (course_id, course_name, course_intro (html),
 * price, t_price, imageurl, teacher_id, teacher_uid (the teacher's user account), teacher_name,
 * listingtime / uctime (first and last day, unix s), teach_areas, course_order_count,
 * fullcategorypath, school_id, ctime) and the campuses "schools" (id, title). Booking is
 * Video&amp;buyLineClass (OrderApi, order_type 5); collecting is Video&amp;collect with sctype 7.
 */
public final class OfflineApi {
    private OfflineApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // OfflineListActivity (getJSON_0, code 0): cateId, orderBy, school_id, time "start,end" (unix s, either may be empty), page, count.
        b.on("Video", "lineClassList", req -> {
            String cate = req.get("cateId", ""), school = req.get("school_id", "");
            String[] time = (req.get("time", "") + ",").split(",", -1);
            long from = time[0].matches("\\d+") ? Long.parseLong(time[0]) : 0, to = time[1].matches("\\d+") ? Long.parseLong(time[1]) : 0;
            List<JsonObject> rows = s.where(OrderApi.OFFLINES, o -> (cate.equals("null") || VideoApi.inCategory(o, cate))
                    && (school.isEmpty() || Store.str(o, "school_id").equals(school))
                    && (from == 0 || Store.lng(o, "listingtime") >= from)
                    && (to == 0 || Store.lng(o, "listingtime") < to));
            switch (req.get("orderBy", "default")) {
                case "new": rows.sort(Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed()); break;
                case "hot": rows.sort(Comparator.comparingInt((JsonObject o) -> Store.num(o, "course_order_count")).reversed()); break;
                case "t_price": rows.sort(Comparator.comparingDouble(o -> Store.dbl(o, "price"))); break;
                case "t_price_down": rows.sort(Comparator.comparingDouble((JsonObject o) -> Store.dbl(o, "price")).reversed()); break;
                case "": rows.sort(Comparator.comparingLong(o -> Store.lng(o, "listingtime"))); break;
                default: rows.sort(Comparator.comparingInt(o -> Store.num(o, "course_id")));
            }
            return Backend.ok(0, Backend.page(views(s, rows, req), req, 10));
        });
        // OfflineListActivity, LectureListActivity (getJSON_0, code 0): data.school[] the campuses.
        b.on("Video", "screen", req -> {
            JsonObject d = new JsonObject();
            d.add("school", Backend.page(s.rows("schools"), req, 10));
            return Backend.ok(0, d);
        });
        // OffLineDetailsActivity (getJSON_0, code 0): id -> one offline class with is_buy, is_collect.
        b.on("Video", "lineClassInfo", req -> {
            JsonObject o = s.find(OrderApi.OFFLINES, "course_id", req.getInt("id", 0));
            return o == null ? Backend.err(1, "线下课不存在") : Backend.ok(0, view(s, o, req));
        });
        // OwnerOfflineCoursesFragment type 0 (getJSON_0, code 0): the offline classes the user booked and paid, page, count.
        b.on("User", "getLineClassList", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> rows = s.where(OrderApi.OFFLINES, o -> OrderApi.bought(s, req.uid(), OrderApi.OFFLINE, Store.num(o, "course_id")));
            return Backend.ok(0, Backend.page(views(s, rows, req), req, 5));
        });
        // OwnerOfflineCoursesFragment type 1 (getJSON_0, code 0): the offline classes the user collected, page, count.
        b.on("User", "getCollectLineClass", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> rows = s.where(OrderApi.OFFLINES, o -> LiveApi.collected(s, req.uid(), 7, Store.num(o, "course_id")));
            return Backend.ok(0, Backend.page(views(s, rows, req), req, 5));
        });
    }

    static JsonObject view(Store s, JsonObject o, Req req) {
        JsonObject v = o.deepCopy();
        int id = Store.num(o, "course_id");
        v.addProperty("is_buy", OrderApi.bought(s, req.uid(), OrderApi.OFFLINE, id) ? "1" : "0");
        v.addProperty("is_collect", LiveApi.collected(s, req.uid(), 7, id) ? "1" : "0");
        return v;
    }

    static List<JsonObject> views(Store s, List<JsonObject> rows, Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(view(s, o, req));
        return out;
    }
}
