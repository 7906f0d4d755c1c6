package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=Home: the home page (banners, exam_modules, hot courses, config.logoUrl) and the category
 * tree ("categories": id, pid (0 = top), title, icon, sort); search (hot_keywords, courses, lives),
 * cities ("areas": area_id, title); the document and goods category trees ("doc_categories",
 * "goods_categories": own id field, pid, title, sort).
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
        // SearchHistoryFragment (getJSON_1, code 1): count -> data[] {id, sk_name, sk_text, sk_url}.
        b.on("Home", "getHotKeyword", req -> {
            List<JsonObject> rows = s.rows("hot_keywords");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            return Backend.ok(1, copies(rows.subList(0, Math.min(rows.size(), req.getInt("count", 9)))));
        });
        // SearchResultVideoClassFragment (getJSON_1, code 1): on-demand courses whose title holds
        // search, in cate_id, sorted by order, paged -> data[0].list[].
        b.on("Home", "searchVideo", req -> search(s.rows("courses"), req, req.get("search", "")));
        // SearchResultLiveClassFragment (getJSON_1, code 1): type=2 = live courses, keyword -> data[0].list[].
        b.on("Home", "search", req -> search(s.rows(req.get("type", "2").equals("2") ? "lives" : "courses"),
                req, req.get("keyword", "")));
        // CityListActivity (getJSON_1, code 1): data[] {area_id, title}.
        b.on("Home", "getArea", req -> Backend.ok(1, copies(s.rows("areas"))));
        // CommonCategorySelectActivity "articlelib" (getJSON_1, code 1): the tree under doc_category_id.
        b.on("Doc", "getDocCategory", req -> Backend.ok(1,
                catTree(s, "doc_categories", "doc_category_id", req.getInt("doc_category_id", 0))));
        // CommonCategorySelectActivity "mall" (getJSON_1, code 1): the tree under goods_category_id.
        b.on("Goods", "getGoodsCate", req -> Backend.ok(1,
                catTree(s, "goods_categories", "goods_category_id", req.getInt("goods_category_id", 0))));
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

    /** Rows whose video_title holds the keyword, in cate_id (when given), sorted by order, one page as [{list}]. */
    static JsonObject search(List<JsonObject> rows, Req req, String keyword) {
        String cate = req.get("cate_id", "");
        rows.removeIf(o -> !Store.str(o, "video_title").contains(keyword.trim()) || !VideoApi.inCategory(o, cate));
        rows.removeIf(o -> !MoneyApi.inVip(req.store, o, req.get("vip_id", ""))); // type 4: a VIP level's courses
        Comparator<JsonObject> by;
        switch (req.get("order", "default")) {
            case "scoreasc": by = Comparator.comparingDouble(o -> Store.dbl(o, "video_score")); break;
            case "scoredesc": by = Comparator.comparingDouble((JsonObject o) -> Store.dbl(o, "video_score")).reversed(); break;
            case "t_price": by = Comparator.comparingDouble(o -> Store.dbl(o, "t_price")); break;
            case "t_price_down": by = Comparator.comparingDouble((JsonObject o) -> Store.dbl(o, "t_price")).reversed(); break;
            case "saleasc": by = Comparator.comparingInt(o -> Store.num(o, "video_order_count")); break;
            case "saledesc": by = Comparator.comparingInt((JsonObject o) -> Store.num(o, "video_order_count")).reversed(); break;
            default: by = Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed();
        }
        rows.sort(by);
        JsonObject d = new JsonObject();
        d.add("list", Backend.page(VideoApi.views(rows, req), req, 10));
        JsonArray out = new JsonArray();
        out.add(d);
        return Backend.ok(1, out);
    }

    /** The collection's rows under pid, each with its own id field, title and childs[]. */
    static JsonArray catTree(Store s, String name, String idField, int pid) {
        List<JsonObject> rows = s.where(name, o -> Store.num(o, "pid") == pid);
        rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
        JsonArray out = new JsonArray();
        for (JsonObject c : rows) {
            JsonObject o = new JsonObject();
            o.addProperty(idField, Store.str(c, idField));
            o.addProperty("title", Store.str(c, "title"));
            o.add("childs", catTree(s, name, idField, Store.num(c, idField)));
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
