package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=News (InfoListActivity, InfoListFragment, InfoDetailsActivity; Volley and getJSON_1, code 1).
 * Collections: "news_categories" (zy_topic_category_id, title, sort); "news" (id, cid, title, desc,
 * text (HTML), image, img_array[], readcount, ctime).
 */
public final class NewsApi {
    private NewsApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // InfoListActivity (Gson SelectClassifyInfo): data[] {zy_topic_category_id, title}.
        b.on("News", "getCate", req -> {
            List<JsonObject> rows = s.rows("news_categories");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            JsonArray out = new JsonArray();
            for (JsonObject c : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("zy_topic_category_id", Store.str(c, "zy_topic_category_id"));
                o.addProperty("title", Store.str(c, "title"));
                out.add(o);
            }
            return Backend.ok(1, out);
        });
        // InfoListFragment: cid, page, count -> data[] ZiXun {id, title, dateline, desc, image, img_array}, newest first.
        b.on("News", "getList", req -> {
            int cid = req.getInt("cid", 0);
            List<JsonObject> rows = s.where("news", n -> cid == 0 || Store.num(n, "cid") == cid);
            rows.sort(Comparator.comparingLong((JsonObject n) -> Store.lng(n, "ctime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.page(rows, req, 8)) {
                JsonObject o = view(e.getAsJsonObject());
                o.remove("text");
                out.add(o);
            }
            return Backend.ok(1, out);
        });
        // InfoDetailsActivity (Gson ZiXun): id -> data {id, title, dateline, readcount, desc, text}; counts the read.
        b.on("News", "getInfo", req -> {
            JsonObject n = s.find("news", "id", req.getInt("id", 0));
            if (n == null) return Backend.err(0, "资讯不存在");
            n.addProperty("readcount", Store.num(n, "readcount") + 1);
            return Backend.ok(1, view(n));
        });
    }

    static JsonObject view(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"id", "title", "desc", "text", "image", "readcount"}) o.addProperty(f, Store.str(n, f));
        o.addProperty("dateline", WendaApi.date(Store.lng(n, "ctime")));
        o.add("img_array", n.has("img_array") ? n.get("img_array").deepCopy() : new JsonArray());
        return o;
    }
}
