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
}
