package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=Goods lists of the points mall (MallNewActivity, FragmentMall); Goods&getGoodsCate is HomeApi's.
 * Collection "goods": goods_id, goods_category_id, title, info, cover, price (points), stock, sales, ctime.
 * An exchange (MallDetailsActivity) is a paid order of order_type 2 (OrderApi), paid from the user's score.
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
        // MallDetailsActivity (getJSONArray_C2, code 1, msg shown): goods_id; the price comes off the user's
        // score, the stock goes down by one.
        b.on("Goods", "exchange", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject g = s.find("goods", "goods_id", req.getInt("goods_id", 0));
            if (g == null) return Backend.err(0, "商品不存在");
            int price = Store.num(g, "price");
            if (Store.num(g, "stock") <= 0) return Backend.err(0, "库存不足");
            if (Store.num(req.user, "score") < price) return Backend.err(0, "积分不足，兑换需要" + price + "积分");
            MoneyApi.change(s, req.user, "score", -price, "兑换商品" + Store.str(g, "title"));
            g.addProperty("stock", Store.num(g, "stock") - 1);
            g.addProperty("sales", Store.num(g, "sales") + 1);
            JsonObject o = new JsonObject();
            o.addProperty("uid", req.uid());
            o.addProperty("order_type", 2);
            o.addProperty("source_id", Store.num(g, "goods_id"));
            o.addProperty("price", price);
            o.addProperty("old_price", price);
            o.addProperty("pay_status", 3);
            o.addProperty("pay_type", "score");
            o.addProperty("ctime", Store.now());
            o.addProperty("ptime", Store.now());
            o.add("source_info", g.deepCopy());
            s.insert("orders", "order_id", o);
            return Backend.ok(1, new JsonObject(), "兑换成功，消耗" + price + "积分");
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
