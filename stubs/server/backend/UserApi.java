package backend;

import com.google.gson.JsonObject;

/**
 * mod=User: the owner tab. Users are the collection "users" (uid, uname, password, phone, email,
 * sex "男"/"女", intro, location, avatar (URL), score (points), learn (balance, yuan),
 * split (commission, yuan), ctime). Counts come from "wenda" (uid), "notes" (uid), "follows"
 * (uid follows fid), "bank_cards" (uid), "messages" (to_uid, is_read), "notices" (uid, type
 * "comment"|"notify", is_read); the membership (level id, its title, expiry) from "user_vips" and "vip_levels".
 */
public final class UserApi {
    private UserApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // OwnerFragment.getUserInfo (NetComTools, code 0).
        b.on("User", "userContent", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int me = req.uid();
            JsonObject u = req.user, d = new JsonObject();
            d.addProperty("wdcont", s.count("wenda", o -> Store.num(o, "uid") == me));
            d.addProperty("note", s.count("notes", o -> Store.num(o, "uid") == me));
            d.addProperty("follow", s.count("follows", o -> Store.num(o, "uid") == me));
            d.addProperty("fans", s.count("follows", o -> Store.num(o, "fid") == me));
            d.addProperty("score", Store.num(u, "score"));
            d.addProperty("card", s.count("bank_cards", o -> Store.num(o, "uid") == me));
            d.addProperty("intr", Store.str(u, "intro"));
            d.addProperty("balance", money(Store.dbl(u, "learn")));
            d.addProperty("no_read_message", s.count("messages", o -> Store.num(o, "to_uid") == me && Store.num(o, "is_read") == 0));
            d.addProperty("no_read_comment", s.count("notices", o -> Store.num(o, "uid") == me && Store.eq(o, "type", "comment") && Store.num(o, "is_read") == 0));
            d.addProperty("no_read_notify", s.count("notices", o -> Store.num(o, "uid") == me && Store.eq(o, "type", "notify") && Store.num(o, "is_read") == 0));
            JsonObject vip = s.find("user_vips", "uid", me), level = vip == null || Store.lng(vip, "etime") < Store.now()
                    ? null : s.find("vip_levels", "id", Store.num(vip, "vip_id"));
            d.addProperty("vip_type", level == null ? 0 : Store.num(level, "id"));
            d.addProperty("vip_type_txt", level == null ? "" : Store.str(level, "title"));
            d.addProperty("vip_expire", level == null ? 0 : Store.lng(vip, "etime"));
            return Backend.ok(0, d);
        });
        // OwnerFragment / OwnerUserInfo / OwnerSettingsActivity (code 0): the user user_id, else the caller.
        b.on("User", "show", req -> {
            JsonObject u = req.has("user_id") ? s.find("users", "uid", req.getInt("user_id", 0)) : req.user;
            if (u == null) return req.user == null ? Backend.needLogin(0) : Backend.err(1, "该用户不存在");
            JsonObject d = info(u);
            d.add("follow_state", followState(s, req.uid(), Store.num(u, "uid")));
            return Backend.ok(0, d);
        });
        // OwnerFragment accountInfo (getJSON_1, code 1): score, learn, split.
        b.on("User", "accountInfo", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject d = new JsonObject();
            d.addProperty("score", Store.num(req.user, "score"));
            d.addProperty("learn", money(Store.dbl(req.user, "learn")));
            d.addProperty("split", money(Store.dbl(req.user, "split")));
            return Backend.ok(1, d);
        });
    }

    /** What the app may see of a user (no password): the fields bean.User and the owner screens read. */
    public static JsonObject info(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("uid", Store.num(u, "uid"));
        o.addProperty("uname", Store.str(u, "uname"));
        o.addProperty("sex", Store.str(u, "sex"));
        o.addProperty("intro", Store.str(u, "intro"));
        o.addProperty("location", Store.str(u, "location"));
        o.addProperty("phone", Store.str(u, "phone"));
        o.addProperty("email", Store.str(u, "email"));
        String avatar = Store.str(u, "avatar");
        o.addProperty("avatar_small", avatar);
        o.addProperty("avatar_middle", avatar);
        o.addProperty("avatar_big", avatar);
        o.addProperty("userface", avatar);
        o.addProperty("score", Store.num(u, "score"));
        o.addProperty("ctime", Store.lng(u, "ctime"));
        return o;
    }

    /** {following: me follows other (1/0), follower: other follows me (1/0)}. */
    public static JsonObject followState(Store s, int me, int other) {
        JsonObject f = new JsonObject();
        f.addProperty("following", s.count("follows", o -> Store.num(o, "uid") == me && Store.num(o, "fid") == other) > 0 ? 1 : 0);
        f.addProperty("follower", s.count("follows", o -> Store.num(o, "uid") == other && Store.num(o, "fid") == me) > 0 ? 1 : 0);
        return f;
    }

    /** Yuan with two decimals, e.g. "128.50". */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }
}
