package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=Order and the buy endpoints (Video&amp;buyVideos, Live&amp;buyOperating, Video&amp;buyLineClass).
 * Orders are the collection "orders": order_id, uid, order_type (1 document, 2 mall goods: exchanges
 * paid in points; 3 live, 4 course, 5 offline class), source_id (the course/live/offline id), price
 * (to pay / paid), old_price, discount, discount_type (0 none, 1 discount card: discount in 折,
 * 2 coupon: discount in yuan), coupon_id, pay_status (1 unpaid, 2 cancelled, 3 paid, 4 refund
 * pending, 5 refunded, 6 refund refused), pay_type (alipay|wxpay|lcnpay|free|card|score), address_id,
 * ctime, ptime, refund_reason, refund_note, voucher, reject_info, shipment {com, nu, state, data[]},
 * source_info (optional snapshot; else looked up). The one rule for "bought": bought(store, uid, order_type, id).
 */
public final class OrderApi {
    public static final int LIVE = 3, COURSE = 4, OFFLINE = 5;
    /** Where offline classes are stored (course_id). */
    public static final String OFFLINES = "line_classes";
    private static final String[] REASONS = {"", "讲师不专业", "课程不是想学的", "7天无理由退款", "其他原因"};

    private OrderApi() {
    }

    /** Whether uid has a paid order (paid, refund pending or refund refused) of order_type for id. */
    public static boolean bought(Store s, int uid, int orderType, int id) {
        return uid > 0 && s.count("orders", o -> Store.num(o, "uid") == uid && Store.num(o, "order_type") == orderType
                && Store.num(o, "source_id") == id && paid(o)) > 0;
    }

    static boolean paid(JsonObject o) {
        int st = Store.num(o, "pay_status");
        return st == 3 || st == 4 || st == 6;
    }

    /** The course (4), live (3) or offline class (5) an order is for, or null. */
    static JsonObject source(Store s, int type, int id) {
        if (type == COURSE) return s.find("courses", "id", id);
        if (type == LIVE) return s.find("lives", "id", id);
        if (type == OFFLINE) return s.find(OFFLINES, "course_id", id);
        return null;
    }

    /** The price to pay for a source (t_price, else price). */
    static double priceOf(JsonObject src) {
        return src.has("t_price") ? Store.dbl(src, "t_price") : Store.dbl(src, "price");
    }

    static void register(Backend b) {
        Store s = b.data();
        b.on("Video", "buyVideos", req -> buy(s, req, COURSE, req.getInt("vids", 0)));
        b.on("Live", "buyOperating", req -> buy(s, req, LIVE, req.getInt("live_id", 0)));
        b.on("Video", "buyLineClass", req -> buy(s, req, OFFLINE, req.getInt("vids", 0)));

        // OrderFragment2 (getJSON_1, code 1): type=course&pay_status (0 all)&page&count;
        // OwnerTransactionActivity (code 1): type=exchange (documents and goods paid in points).
        b.on("Order", "getOrder", req -> {
            if (req.user == null) return Backend.needLogin(1);
            int me = req.uid(), st = req.getInt("pay_status", 0);
            boolean exchange = "exchange".equals(req.get("type"));
            List<JsonObject> rows = s.where("orders", o -> Store.num(o, "uid") == me
                    && (exchange ? Store.num(o, "order_type") <= 2 : Store.num(o, "order_type") >= LIVE)
                    && (st == 0 || Store.num(o, "pay_status") == st));
            rows.sort(Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).thenComparingLong(o -> Store.lng(o, "order_id")).reversed());
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Backend.page(rows, req, 8)) out.add(view(s, e.getAsJsonObject()));
            return Backend.ok(1, out);
        });
        // OrderDetailsActivity (getJSONObject_C1, code 1): pays an unpaid order again with pay_for.
        b.on("Order", "payOrder", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "订单不存在");
            if (Store.num(o, "pay_status") != 1) return Backend.err(0, "该订单不是待支付订单");
            return pay(s, req, o);
        });
        // OrderFragment2 / OrderDetailsActivity (NetComTools; msg shown, code 1 closes the details).
        b.on("Order", "cancel", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "订单不存在");
            if (Store.num(o, "pay_status") != 1) return Backend.err(0, "只能取消待支付的订单");
            o.addProperty("pay_status", 2);
            return Backend.ok(1, new JsonObject(), "订单已取消");
        });
        // OrderFragment2 long press (getJSONObject_C1): not while a refund is pending.
        b.on("Order", "deleteOrder", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "订单不存在");
            if (Store.num(o, "pay_status") == 4) return Backend.err(0, "退款审核中的订单不能删除");
            s.remove("orders", o);
            return Backend.ok(1, new JsonObject(), "删除成功");
        });
        // ReimburseActivity (getJSON_1): refundConfig (days), pay_type, price.
        b.on("Order", "refund_info", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "订单不存在");
            if (Store.num(o, "pay_status") != 3) return Backend.err(0, "该订单不能申请退款");
            JsonObject d = new JsonObject();
            d.addProperty("refundConfig", "7");
            d.addProperty("pay_type", payName(Store.str(o, "pay_type")));
            d.addProperty("price", UserApi.money(Store.dbl(o, "price")));
            return Backend.ok(1, d);
        });
        // ReimburseActivity (NetComTools; msg shown, setResult(code)): refund_reason 1-4, refund_note, voucher "|id|id|".
        b.on("Order", "refund", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "订单不存在");
            if (Store.num(o, "pay_status") != 3) return Backend.err(0, "该订单不能申请退款");
            int r = req.getInt("refund_reason", 0);
            if (r < 1 || r > 4) return Backend.err(0, "请选择退款原因");
            o.addProperty("pay_status", 4);
            o.addProperty("refund_reason", REASONS[r]);
            o.addProperty("refund_note", req.get("refund_note", ""));
            o.addProperty("voucher", req.get("voucher", ""));
            return Backend.ok(1, new JsonObject(), "退款申请已提交，请等待审核");
        });
        // OrdersLocationActivity (getJSON_1): the app reads data.data{nu, com, state, data[]}.
        b.on("Order", "getOrderLogistics", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject o = s.find("orders", "order_id", req.getInt("order_id", 0));
            return logistics(o != null && Store.num(o, "uid") == req.uid() ? o : null);
        });
        b.on("Order", "getLogisticsByNumber", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String nu = req.get("order_number", "");
            List<JsonObject> rows = s.where("orders", o -> Store.num(o, "uid") == req.uid() && o.has("shipment")
                    && nu.equals(Store.str(o.getAsJsonObject("shipment"), "nu")));
            return logistics(rows.isEmpty() ? null : rows.get(0));
        });
    }

    private static JsonObject logistics(JsonObject order) {
        if (order == null || !order.has("shipment")) return Backend.err(0, "暂无物流信息");
        JsonObject d = new JsonObject();
        d.add("data", order.getAsJsonObject("shipment").deepCopy());
        return Backend.ok(1, d);
    }

    /** The caller's order order_id, or null. */
    private static JsonObject mine(Store s, Req req) {
        if (req.user == null) return null;
        JsonObject o = s.find("orders", "order_id", req.getInt("order_id", 0));
        return o != null && Store.num(o, "uid") == req.uid() ? o : null;
    }

    private static String payName(String payType) {
        switch (payType) {
            case "alipay": return "支付宝";
            case "wxpay": return "微信";
            case "lcnpay": return "余额";
            default: return "其他";
        }
    }

    /** An order as the app reads it (OrdersBean): the row with source_info. */
    static JsonObject view(Store s, JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("shipment");
        if (!v.has("source_info")) {
            JsonObject src = source(s, Store.num(o, "order_type"), Store.num(o, "source_id"));
            JsonObject info = src == null ? new JsonObject() : src.deepCopy();
            if (Store.num(o, "order_type") == LIVE) info.addProperty("live_id", Store.num(o, "source_id"));
            v.add("source_info", info);
        }
        return v;
    }

    /**
     * Buys a course, live or offline class: the caller's unpaid order for it (or a new one) is priced
     * (coupon_id: a coupon takes off its price, a discount card leaves discount/10 of the price) and paid
     * with pay_for: lcnpay from the balance, free when nothing is left to pay; alipay/wxpay answer with
     * the payment to start, and the order stays unpaid until that payment reports back (which never
     * happens here). Answers code 1 with data{is_free, ...}.
     */
    static JsonObject buy(Store s, Req req, int type, int id) {
        if (req.user == null) return Backend.needLogin(1);
        JsonObject src = source(s, type, id);
        if (src == null) return Backend.err(0, "课程不存在");
        int me = req.uid();
        if (bought(s, me, type, id)) return Backend.err(0, "您已购买过该课程");
        if (Store.num(src, "is_mail") == 1) {
            JsonObject a = s.find("addresses", "address_id", req.getInt("address_id", 0));
            if (a == null || Store.num(a, "uid") != me) return Backend.err(0, "请选择收货地址");
        }
        List<JsonObject> open = s.where("orders", o -> Store.num(o, "uid") == me && Store.num(o, "order_type") == type
                && Store.num(o, "source_id") == id && Store.num(o, "pay_status") == 1);
        JsonObject o;
        if (open.isEmpty()) {
            o = new JsonObject();
            o.addProperty("uid", me);
            o.addProperty("order_type", type);
            o.addProperty("source_id", id);
            o.addProperty("pay_status", 1);
            o.addProperty("ctime", Store.now());
            s.insert("orders", "order_id", o);
        } else {
            o = open.get(0);
        }
        double base = priceOf(src), price = base, discount = 0;
        int discountType = 0, couponId = req.getInt("coupon_id", Store.num(o, "coupon_id"));
        if (couponId > 0) {
            JsonObject c = CouponApi.usable(s, me, couponId, type, id, base);
            if (c == null) return Backend.err(0, "该优惠券不可用");
            if (Store.num(c, "type") == 1) {
                discountType = 2;
                discount = Store.dbl(c, "price");
                price = Math.max(0, base - discount);
            } else if (Store.num(c, "type") == 2) {
                discountType = 1;
                discount = Store.dbl(c, "discount");
                price = base * discount / 10.0;
            } else if (Store.num(c, "type") == 5) {
                price = 0;
            }
        }
        price = Math.round(price * 100) / 100.0;
        o.addProperty("old_price", base);
        o.addProperty("price", price);
        o.addProperty("discount", discount);
        o.addProperty("discount_type", discountType);
        o.addProperty("coupon_id", Math.max(couponId, 0));
        if (req.has("address_id")) o.addProperty("address_id", req.getInt("address_id", 0));
        return pay(s, req, o);
    }

    /** Pays the order o with pay_for (see buy). */
    static JsonObject pay(Store s, Req req, JsonObject o) {
        String payFor = req.get("pay_for", "");
        double price = Store.dbl(o, "price");
        JsonObject d = new JsonObject();
        if (price <= 0 || "lcnpay".equals(payFor)) {
            if (price > 0) {
                double balance = Store.dbl(req.user, "learn");
                if (balance < price) return Backend.err(0, "余额不足");
                MoneyApi.change(s, req.user, "learn", -price, "购买" + Store.str(o, "order_id"));
            }
            o.addProperty("pay_status", 3);
            o.addProperty("pay_type", price <= 0 ? "free" : "lcnpay");
            o.addProperty("ptime", Store.now());
            CouponApi.spend(s, Store.num(o, "coupon_id"));
            d.addProperty("is_free", price <= 0 ? 1 : 0);
            d.addProperty("order_id", Store.num(o, "order_id"));
            return Backend.ok(1, d, "支付成功");
        }
        o.addProperty("pay_type", payFor);
        d.addProperty("is_free", 0);
        d.addProperty("order_id", Store.num(o, "order_id"));
        String tradeNo = "LCN" + Store.num(o, "order_id") + "T" + Store.now();
        if ("alipay".equals(payFor)) {
            JsonObject ali = new JsonObject();
            ali.addProperty("public", "out_trade_no=\"" + tradeNo + "\"&subject=\"order " + Store.num(o, "order_id")
                    + "\"&total_fee=\"" + UserApi.money(price) + "\"&sign_type=\"RSA\"&sign=\"\"");
            d.add("alipay", ali);
        } else if ("wxpay".equals(payFor)) {
            JsonObject wx = new JsonObject(), pub = new JsonObject();
            pub.addProperty("appid", "YOUR_WECHAT_APP_ID");
            pub.addProperty("partnerid", "0");
            pub.addProperty("prepayid", tradeNo);
            pub.addProperty("package", "Sign=WXPay");
            pub.addProperty("noncestr", Long.toHexString(Store.now()));
            pub.addProperty("timestamp", String.valueOf(Store.now()));
            pub.addProperty("sign", "");
            wx.add("public", pub);
            d.add("wxpay", wx);
        } else {
            return Backend.err(0, "请选择支付方式");
        }
        return Backend.ok(1, d);
    }
}
