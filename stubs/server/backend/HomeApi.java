package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=Home: the home page (banners, exam_modules, hot courses, config.logoUrl) and the category
 * tree ("categories": id, pid (0 = top), title, icon, sort).
 */
public final class HomeApi {
    private HomeApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // HomeFragmentNew (getJSON_1, code 1): place -> data[] AdvertBean (banner = image URL, bannerurl = "video=ID" | "live=ID" | web URL).
        b.on("Home", "getAdvert", req -> {
            String place = req.get("place", "app_home");
            List<JsonObject> rows = s.where("banners", o -> Store.eq(o, "place", place));
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            return Backend.ok(1, copies(rows));
        });
        // HomeFragmentNew (getJSON_1, code 1): data[] Moudles.
        b.on("Home", "getExamsModule", req -> {
            List<JsonObject> rows = s.rows("exam_modules");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            return Backend.ok(1, copies(rows));
        });
        // HomeFragmentNew (getJSON_1, code 1): recommended courses and lives (is_best), most learners first.
        b.on("Home", "indexHotCourse", req -> {
            List<JsonObject> rows = s.where("courses", o -> Store.num(o, "is_best") == 1);
            rows.addAll(s.where("lives", o -> Store.num(o, "is_best") == 1));
            rows.sort(Comparator.comparingInt((JsonObject o) -> Store.num(o, "video_order_count")).reversed());
            return Backend.ok(1, Backend.array(VideoApi.views(rows, req)));
        });
        // HomeFragmentNew (getJSON_1, code 1): data.logoUrl.
        b.on("Home", "getLogoHead", req -> {
            JsonObject d = new JsonObject();
            d.addProperty("logoUrl", Store.str(s.config(), "logoUrl"));
            return Backend.ok(1, d);
        });
        // HomeCourseFragment, ClassifyFragment, ... (getJSON_1, code 1): "全部" first, then the tree.
        b.on("Home", "getCateList", req -> {
            JsonArray out = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("id", "0");
            all.addProperty("zy_currency_category_id", "0");
            all.addProperty("title", "全部");
            all.addProperty("icon", "");
            all.add("childs", new JsonArray());
            out.add(all);
            out.addAll(tree(s, 0));
            return Backend.ok(1, out);
        });
    }

    /** Categories under pid, each {id, zy_currency_category_id, pid, title, icon, childs[]}. */
    public static JsonArray tree(Store s, int pid) {
        List<JsonObject> rows = s.where("categories", o -> Store.num(o, "pid") == pid);
        rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(c, "id"));
            o.addProperty("zy_currency_category_id", Store.str(c, "id"));
            o.addProperty("pid", Store.str(c, "pid"));
            o.addProperty("title", Store.str(c, "title"));
            o.addProperty("icon", Store.str(c, "icon"));
            o.add("childs", tree(s, Store.num(c, "id")));
            out.add(o);
        }
        return out;
    }

    static JsonArray copies(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o.deepCopy());
        return a;
    }
}
