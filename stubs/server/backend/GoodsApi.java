package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=Goods lists of the points mall (MallNewActivity, FragmentMall); Goods&getGoodsCate is HomeApi's.
 * Collection "goods": goods_id, goods_category_id, title, info, cover, price (points), stock, sales, ctime.
 */
public final class GoodsApi {
    private GoodsApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // FragmentMall (getJSON_1, code 1): goods_category_id (its sub-categories too), keyword, page, count
        // -> data[] MallGoodsListData, newest first.
        b.on("Goods", "getGoodsList", req -> {
            List<JsonObject> rows = find(s, req.getInt("goods_category_id", 0), req.get("keyword", ""));
            rows.sort(Comparator.comparingLong((JsonObject g) -> Store.lng(g, "ctime")).reversed());
            return Backend.ok(1, copies(Backend.page(rows, req, 10)));
        });
        // MallNewActivity rank strip (getJSONObject_C2, code 1): type=rank, keyword, page, count -> data {rank[]},
        // the most exchanged first.
        b.on("Goods", "index", req -> {
            List<JsonObject> rows = find(s, 0, req.get("keyword", ""));
            rows.sort(Comparator.comparingInt((JsonObject g) -> Store.num(g, "sales")).reversed());
            JsonObject d = new JsonObject();
            d.add("rank", copies(Backend.page(rows, req, 6)));
            return Backend.ok(1, d);
        });
    }

    /** Goods in category cid or one of its sub-categories (0: all) whose title holds keyword. */
    static List<JsonObject> find(Store s, int cid, String keyword) {
        String kw = keyword.trim();
        return s.where("goods", g -> (cid == 0 || Store.num(g, "goods_category_id") == cid
                || Store.num(s.find("goods_categories", "goods_category_id", Store.num(g, "goods_category_id")), "pid") == cid)
                && Store.str(g, "title").contains(kw));
    }

    static JsonArray copies(JsonArray a) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) out.add(e.deepCopy());
        return out;
    }
}
