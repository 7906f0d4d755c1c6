package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=Doc, the document library (ArticleLibraryActivity); getDocCategory is HomeApi's, getMyDocList OwnerApi's.
 * Collection "docs" (doc_id, doc_category_id, title, cover, attach, extension, price (points), down_nums,
 * axchange_num, ctime). An exchange is a paid order of order_type 1 (OrderApi), paid from the user's score.
 */
public final class DocApi {
    static final int DOC = 1;

    private DocApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // ArticleLibraryActivity (getJSON_1, code 1): doc_category_id (0 all; a category takes its
        // sub-categories), keyword, page, count -> data[] ArticleLibrary with is_buy and attach_info.
        b.on("Doc", "getDocList", req -> {
            int cid = req.getInt("doc_category_id", 0);
            String kw = req.get("keyword", "").trim();
            List<JsonObject> rows = s.where("docs", d -> (cid == 0 || Store.num(d, "doc_category_id") == cid
                    || Store.num(s.find("doc_categories", "doc_category_id", Store.num(d, "doc_category_id")), "pid") == cid)
                    && Store.str(d, "title").contains(kw));
            rows.sort(Comparator.comparingLong((JsonObject d) -> Store.lng(d, "ctime")).reversed());
            com.google.gson.JsonArray out = new com.google.gson.JsonArray();
            for (JsonElement e : Backend.page(rows, req, 6)) {
                JsonObject d = e.getAsJsonObject().deepCopy(), a = new JsonObject();
                d.addProperty("is_buy", OrderApi.bought(s, req.uid(), DOC, Store.num(d, "doc_id")) ? 1 : 0);
                a.addProperty("extension", Store.str(d, "extension"));
                d.add("attach_info", a);
                out.add(d);
            }
            return Backend.ok(1, out);
        });
        // ArticleLibraryActivity (getJSONArray_C2, code 1, msg shown): doc_id; the price comes off the user's score.
        b.on("Doc", "exchange", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject d = s.find("docs", "doc_id", req.getInt("doc_id", 0));
            if (d == null) return Backend.err(0, "文档不存在");
            int id = Store.num(d, "doc_id"), price = Store.num(d, "price"), score = Store.num(req.user, "score");
            if (OrderApi.bought(s, req.uid(), DOC, id)) return Backend.err(0, "您已兑换过该文档");
            if (score < price) return Backend.err(0, "积分不足，兑换需要" + price + "积分");
            MoneyApi.change(s, req.user, "score", -price, "兑换文档" + Store.str(d, "title"));
            d.addProperty("axchange_num", Store.num(d, "axchange_num") + 1);
            JsonObject o = new JsonObject();
            o.addProperty("uid", req.uid());
            o.addProperty("order_type", DOC);
            o.addProperty("source_id", id);
            o.addProperty("price", price);
            o.addProperty("old_price", price);
            o.addProperty("pay_status", 3);
            o.addProperty("pay_type", "score");
            o.addProperty("ctime", Store.now());
            o.addProperty("ptime", Store.now());
            o.add("source_info", d.deepCopy());
            s.insert("orders", "order_id", o);
            return Backend.ok(1, new JsonObject(), "兑换成功，消耗" + price + "积分");
        });
    }
}
