package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * Cards and coupons: the collection "coupons": coupon_id, uid (0 = not handed out yet, e.g. an
 * entity card waiting for its code to be typed in), type (1 coupon: price off, 2 discount card:
 * discount 折, 3 VIP card: vip_date days, vip_title, vip_id (its level), 5 course card: video_id/video_title), code,
 * price, discount, maxprice (the least price it applies to), video_id (0 = any course), stime, etime,
 * status (0 unused, 1 used). Using one at checkout spends it (OrderApi.pay).
 */
public final class CouponApi {
    private CouponApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // BuyActivity / BuyCouponFragment (getJSON_1, code 1): the caller's coupons usable for the course
        // (best saving first), or with canot=1 the ones that are not.
        b.on("Video", "getCanUseCouponList", req -> canUse(s, req, OrderApi.COURSE, req.getInt("id", 0)));
        b.on("Live", "getCanUseCouponList", req -> canUse(s, req, OrderApi.LIVE, req.getInt("live_id", 0)));
        // EntityCardUseActivity (getJSONObject_C1): the card with this code, for course id, becomes the caller's.
        b.on("Video", "getExchangeCard", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String code = req.get("code", "");
            List<JsonObject> cards = s.where("coupons", c -> Store.str(c, "code").equalsIgnoreCase(code) && Store.num(c, "status") == 0
                    && (Store.num(c, "uid") == 0 || Store.num(c, "uid") == req.uid()));
            if (cards.isEmpty()) return Backend.err(0, "卡号不存在或已被使用");
            JsonObject c = cards.get(0);
            JsonObject course = OrderApi.source(s, OrderApi.COURSE, req.getInt("id", 0));
            if (course == null || !fits(c, OrderApi.COURSE, req.getInt("id", 0), OrderApi.priceOf(course)))
                return Backend.err(0, "该卡不能用于此课程");
            c.addProperty("uid", req.uid());
            return Backend.ok(1, c.deepCopy(), "兑换成功");
        });
        // EntityCardUseActivity cancel (getJSONObject_C2): the unused card is given back.
        b.on("Video", "cancelExchangeCard", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject c = s.find("coupons", "coupon_id", req.getInt("coupon_id", 0));
            if (c == null || Store.num(c, "uid") != req.uid() || Store.num(c, "status") != 0) return Backend.err(0, "取消失败");
            c.addProperty("uid", 0);
            return Backend.ok(1, new JsonObject(), "已取消使用");
        });
        // CouponTypeFragment (getJSON_1, code 1): the caller's cards of one type, status 0 unused.
        b.on("Coupon", "getMyCouponList", req -> {
            if (req.user == null) return Backend.needLogin(1);
            int type = req.getInt("type", 1), status = req.getInt("status", 0);
            List<JsonObject> rows = s.where("coupons", c -> Store.num(c, "uid") == req.uid() && Store.num(c, "type") == type
                    && Store.num(c, "status") == status);
            return Backend.ok(1, copies(rows));
        });
        // CouponTypeFragment (getJSONObject_C1): a course card gives its course (a paid order of price 0).
        b.on("Coupon", "useCourseCard", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject c = s.find("coupons", "coupon_id", req.getInt("coupon_id", 0));
            if (c == null || Store.num(c, "uid") != req.uid() || Store.num(c, "status") != 0 || Store.num(c, "type") != 5)
                return Backend.err(0, "该课程卡不可用");
            int vid = Store.num(c, "video_id");
            if (OrderApi.bought(s, req.uid(), OrderApi.COURSE, vid)) return Backend.err(0, "您已拥有该课程");
            JsonObject o = new JsonObject();
            o.addProperty("uid", req.uid());
            o.addProperty("order_type", OrderApi.COURSE);
            o.addProperty("source_id", vid);
            JsonObject course = OrderApi.source(s, OrderApi.COURSE, vid);
            o.addProperty("old_price", course == null ? 0 : OrderApi.priceOf(course));
            o.addProperty("price", 0);
            o.addProperty("discount", 0);
            o.addProperty("discount_type", 0);
            o.addProperty("coupon_id", Store.num(c, "coupon_id"));
            o.addProperty("pay_status", 3);
            o.addProperty("pay_type", "card");
            o.addProperty("ctime", Store.now());
            o.addProperty("ptime", Store.now());
            s.insert("orders", "order_id", o);
            c.addProperty("status", 1);
            return Backend.ok(1, new JsonObject(), "使用成功");
        });
        // CouponTypeFragment (getJSONObject_C1): a VIP card adds its vip_date days to the caller's membership
        // (MoneyApi's "user_vips"), from now or from the end of a running one; the level becomes the card's vip_id.
        b.on("Coupon", "useVipCard", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject c = s.find("coupons", "coupon_id", req.getInt("coupon_id", 0));
            if (c == null || Store.num(c, "uid") != req.uid() || Store.num(c, "status") != 0 || Store.num(c, "type") != 3)
                return Backend.err(0, "该会员卡不可用");
            JsonObject v = s.find("user_vips", "uid", req.uid());
            if (v == null) {
                v = new JsonObject();
                v.addProperty("uid", req.uid());
                s.list("user_vips").add(v);
            }
            long now = Store.now();
            if (Store.lng(v, "etime") < now) v.addProperty("ctime", now);
            v.addProperty("vip_id", Store.num(c, "vip_id"));
            v.addProperty("etime", Math.max(now, Store.lng(v, "etime")) + Store.num(c, "vip_date") * 86400L);
            c.addProperty("status", 1);
            return Backend.ok(1, new JsonObject(), "使用成功");
        });
    }

    private static JsonObject canUse(Store s, Req req, int type, int id) {
        if (req.user == null) return Backend.needLogin(1);
        JsonObject src = OrderApi.source(s, type, id);
        double base = src == null ? 0 : OrderApi.priceOf(src);
        boolean cannot = req.getInt("canot", 0) == 1;
        List<JsonObject> rows = s.where("coupons", c -> Store.num(c, "uid") == req.uid() && Store.num(c, "status") == 0
                && (Store.num(c, "type") == 1 || Store.num(c, "type") == 2) && fits(c, type, id, base) != cannot);
        rows.sort(Comparator.comparingDouble((JsonObject c) -> -saving(c, base)));
        return Backend.ok(1, copies(rows));
    }

    /** What the coupon takes off base. */
    static double saving(JsonObject c, double base) {
        int t = Store.num(c, "type");
        return t == 1 ? Math.min(base, Store.dbl(c, "price")) : t == 2 ? base - base * Store.dbl(c, "discount") / 10.0 : t == 5 ? base : 0;
    }

    /** Whether coupon c (unused) applies now to source id of order type, priced base. */
    static boolean fits(JsonObject c, int type, int id, double base) {
        long now = Store.now();
        if (Store.lng(c, "stime") > now || Store.lng(c, "etime") > 0 && Store.lng(c, "etime") < now) return false;
        int t = Store.num(c, "type");
        if (t == 5) return type == OrderApi.COURSE && Store.num(c, "video_id") == id;
        if (t != 1 && t != 2) return false;
        return (Store.num(c, "video_id") == 0 || Store.num(c, "video_id") == id) && base > 0 && base >= Store.dbl(c, "maxprice");
    }

    /** The caller's unused coupon couponId if it applies (see fits), or null. */
    static JsonObject usable(Store s, int uid, int couponId, int type, int id, double base) {
        JsonObject c = s.find("coupons", "coupon_id", couponId);
        return c != null && Store.num(c, "uid") == uid && Store.num(c, "status") == 0 && fits(c, type, id, base) ? c : null;
    }

    /** Marks the coupon used (0 = none). */
    static void spend(Store s, int couponId) {
        JsonObject c = couponId > 0 ? s.find("coupons", "coupon_id", couponId) : null;
        if (c != null) c.addProperty("status", 1);
    }

    private static JsonArray copies(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) a.add(o.deepCopy());
        return a;
    }
}
