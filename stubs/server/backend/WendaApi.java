package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * mod=Wenda: questions, the collection "wenda" (id, uid, wd_category_id, wd_description,
 * wd_browse_count, wd_comment_count, tags (array of names), ctime), and their categories
 * "wenda_cates" (zy_wenda_category_id, title, sort).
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
