package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

/**
 * mod=User (and Home&learnc): the user's points, balance and income, bank cards, the Alipay account
 * for withdrawals, prepaid cards and VIP membership.
 * Amounts live on the users row: score (points), learn (balance, yuan), split (income, yuan).
 * Every change writes a statement line to "account_logs" (id, uid, account "score"|"learn"|"split",
 * type "充值" in / "消费" out / "冻结" held for a withdrawal, num, note, ctime).
 * Other collections: "bank_cards" (id, uid, account, accountmaster, accounttype, bankofdeposit,
 * location, province, city, area, tel_num, ctime), "banks" (names offered), "regions" (area_id, pid,
 * title: provinces under 0, then cities, then districts), "alipay_accounts" (id, uid, real_name,
 * account), "withdrawals" (id, uid, account, money, way, card_id, status 0 = waiting), "recharge_cards"
 * (card_number, money, status 0 unused / 1 used, uid, use_time), "recharges" (id, uid, money, give,
 * pay_for, status 0 = unpaid), "vip_levels" (id, title, vip_month, vip_year), "vip_courses" (vip_id,
 * course_id), "user_vips" (uid, vip_id, ctime, etime), "vip_orders" (id, uid, user_vip, vip_type_time,
 * vip_time, money, pay_for, status 0 = unpaid).
 * Alipay and WeChat payments are only ordered here: they stay unpaid, so they change nothing.
 */
public final class MoneyApi {
    /** Points for one yuan (OwnerMMMActivity's sple_score {1, 10}). */
    static final int SCORE_RATE = 10;

    private MoneyApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // OwnerMMMActivity type 1 (getJSON_1, code 1); tab=1: OwnerDetailsListActivity, data.data[] lines.
        b.on("User", "credit", req -> {
            if (req.user == null) return Backend.needLogin(1);
            if (req.has("tab")) return statement(s, req, "score");
            JsonObject d = new JsonObject(), info = new JsonObject();
            info.addProperty("score", Store.num(req.user, "score"));
            d.add("credit_info", info);
            d.addProperty("pay_note", "(注 : 1元=" + SCORE_RATE + "积分)");
            d.addProperty("sple_score", "1:" + SCORE_RATE);
            JsonArray ways = new JsonArray();
            ways.add(way("lcnpay", "balance", Store.dbl(req.user, "learn"), "余额 ¥" + UserApi.money(Store.dbl(req.user, "learn"))));
            ways.add(way("spipay", "balance", Store.dbl(req.user, "split"), "收入 ¥" + UserApi.money(Store.dbl(req.user, "split"))));
            d.add("pay_type", ways);
            return Backend.ok(1, d);
        });
        // Points bought with the balance (lcnpay) or the income (spipay); exchange_score = points (getJSON_MSG: msg shown).
        b.on("User", "rechargeScore", req -> {
            if (req.user == null) return Backend.needLogin(1);
            int points = (int) Math.round(dbl(req.get("exchange_score", "")));
            String from = "spipay".equals(req.get("type")) ? "split" : "learn";
            double cost = round(points / (double) SCORE_RATE);
            if (points <= 0) return Backend.err(0, "请输入兑换的积分");
            if (Store.dbl(req.user, from) < cost) return Backend.err(0, from.equals("split") ? "收入不足" : "余额不足");
            change(s, req.user, from, -cost, "兑换" + points + "积分");
            change(s, req.user, "score", points, from.equals("split") ? "收入兑换积分" : "余额兑换积分");
            return Backend.ok(1, null, "兑换成功");
        });
        // OwnerMMMActivity type 2: the income and where it can go (lcnpay = to the balance, unionpay = a bank card, alipay).
        b.on("User", "spilt", req -> {
            if (req.user == null) return Backend.needLogin(1);
            if (req.has("tab")) return statement(s, req, "split");
            int me = req.uid();
            double split = Store.dbl(req.user, "split");
            JsonObject d = new JsonObject(), info = new JsonObject();
            info.addProperty("learn", UserApi.money(split));
            d.add("spilt_info", info);
            d.addProperty("pay_note", "收入可转入余额，或提现到银行卡、支付宝，提现 1-3 个工作日到账");
            JsonArray ways = new JsonArray();
            ways.add(way("lcnpay", "learn_balance", split, "转入余额"));
            JsonObject bank = way("unionpay", "learn_balance", split, "银行卡");
            JsonArray cards = new JsonArray();
            for (JsonObject c : cards(s, me)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(c, "id"));
                o.addProperty("card_info", Store.str(c, "accounttype") + " 尾号" + endnum(c));
                cards.add(o);
            }
            bank.add("card_list", cards);
            ways.add(bank);
            JsonObject ali = s.find("alipay_accounts", "uid", me);
            ways.add(way("alipay", "learn_balance", split, ali == null ? "" : Store.str(ali, "account")));
            d.add("pay_type", ways);
            return Backend.ok(1, d);
        });
        // Income to the balance (type=lcnpay) or withdrawn to a bound card (unionpay&card_id) or the Alipay account.
        b.on("User", "applySpiltWithdraw", req -> {
            if (req.user == null) return Backend.needLogin(1);
            int me = req.uid();
            double money = round(dbl(req.get("exchange_balance", "")));
            String type = req.get("type", "");
            if (money <= 0) return Backend.err(0, "请输入金额");
            if (Store.dbl(req.user, "split") < money) return Backend.err(0, "收入不足");
            if (type.equals("lcnpay")) {
                change(s, req.user, "split", -money, "收入转入余额");
                change(s, req.user, "learn", money, "收入转入");
                return Backend.ok(1, null, "兑换成功");
            }
            JsonObject w = new JsonObject();
            if (type.equals("unionpay")) {
                JsonObject card = s.find("bank_cards", "id", req.get("card_id", ""));
                if (card == null || Store.num(card, "uid") != me) return Backend.err(0, "请选择银行卡");
                w.addProperty("card_id", Store.num(card, "id"));
            } else if (type.equals("alipay")) {
                if (s.find("alipay_accounts", "uid", me) == null) return Backend.err(0, "请先绑定支付宝账号");
            } else {
                return Backend.err(0, "请选择提现方式");
            }
            w.addProperty("uid", me);
            w.addProperty("account", "split");
            w.addProperty("money", money);
            w.addProperty("way", type);
            w.addProperty("status", 0);
            w.addProperty("ctime", Store.now());
            s.insert("withdrawals", "id", w);
            change(s, req.user, "split", -money, type.equals("alipay") ? "提现到支付宝" : "提现到银行卡", "冻结");
            return Backend.ok(1, null, "提现申请已提交");
        });
        // OwnerMMMActivity type 3: the balance, the ways to recharge and the preset amounts (config.rechange_default).
        b.on("User", "account", req -> {
            if (req.user == null) return Backend.needLogin(1);
            if (req.has("tab")) return statement(s, req, "learn");
            JsonObject d = new JsonObject(), info = new JsonObject();
            info.addProperty("balance", UserApi.money(Store.dbl(req.user, "learn")));
            d.add("learncoin_info", info);
            d.addProperty("pay_note", "充值金额只能用于购买课程，不能提现");
            d.add("pay", new Gson().toJsonTree(new String[]{"alipay", "wxpay", "cardpay"}));
            d.add("rechange_default", s.config().has("rechange_default") ? s.config().get("rechange_default").deepCopy()
                    : com.google.gson.JsonParser.parseString("[{\"rechange\":\"20\",\"give\":\"0\"},{\"rechange\":\"50\",\"give\":\"5\"},{\"rechange\":\"100\",\"give\":\"15\"}]"));
            return Backend.ok(1, d);
        });
        // Recharge: pay_for=cardpay&card_number (getJSONArray_C2: code 1 = done) adds the card's value once;
        // alipay|wxpay&money=N or "N=>give" (getJSONObject_C1) orders a recharge that stays unpaid.
        b.on("User", "pay", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String payFor = req.get("pay_for", "");
            if (payFor.equals("cardpay")) {
                JsonObject card = s.find("recharge_cards", "card_number", req.get("card_number", "").trim());
                if (card == null) return Backend.err(0, "充值卡卡号错误");
                if (Store.num(card, "status") != 0) return Backend.err(0, "该充值卡已被使用");
                card.addProperty("status", 1);
                card.addProperty("uid", req.uid());
                card.addProperty("use_time", Store.now());
                change(s, req.user, "learn", Store.dbl(card, "money"), "充值卡充值");
                return Backend.ok(1, null, "充值成功");
            }
            String[] m = req.get("money", "").split("=>");
            double money = round(dbl(m[0]));
            if (money <= 0) return Backend.err(0, "请输入充值金额");
            if (!payFor.equals("alipay") && !payFor.equals("wxpay")) return Backend.err(0, "请选择支付方式");
            JsonObject r = new JsonObject();
            r.addProperty("uid", req.uid());
            r.addProperty("money", money);
            r.addProperty("give", m.length > 1 ? dbl(m[1]) : 0);
            r.addProperty("pay_for", payFor);
            r.addProperty("status", 0);
            r.addProperty("ctime", Store.now());
            s.insert("recharges", "id", r);
            return Backend.ok(1, payOrder(payFor, "RC" + Store.num(r, "id"), "余额充值", money));
        });
        // OwnerCrashActivity (getJSONBoolean, code 0): withdraw money points (a multiple of 100) from the
        // points OwnerBalance shows.
        b.on("User", "withdraw", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int money = req.getInt("money", 0);
            if (money < 100 || money % 100 != 0) return Backend.err(1, "提现金额须为100的整数倍");
            if (Store.num(req.user, "score") < money) return Backend.err(1, "积分不足");
            JsonObject w = new JsonObject();
            w.addProperty("uid", req.uid());
            w.addProperty("account", "score");
            w.addProperty("money", money);
            w.addProperty("way", "");
            w.addProperty("status", 0);
            w.addProperty("ctime", Store.now());
            s.insert("withdrawals", "id", w);
            change(s, req.user, "score", -money, "积分提现", "冻结");
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "申请成功");
        });
        // OwnerBalance (NetComTools, code 0): data.score (its balance, in points).
        b.on("Home", "learnc", req -> {
            if (req.user == null) return Backend.needLogin(0);
            JsonObject d = new JsonObject();
            d.addProperty("score", Store.num(req.user, "score"));
            d.addProperty("learn", UserApi.money(Store.dbl(req.user, "learn")));
            return Backend.ok(0, d);
        });

        // ---- bank cards ----
        // OwneBankCard (getJSONObject, code 0): the newest card (BankCard fields), data null when none.
        b.on("User", "card", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> cards = cards(s, req.uid());
            return cards.isEmpty() ? Backend.ok(0, null, "暂无银行卡") : Backend.ok(0, cards.get(0).deepCopy());
        });
        // BankSelectActivity (area_id=-1): data.bank[] names; AreaFragment: data.area[] = the regions under area_id.
        b.on("User", "addBankCard", req -> {
            JsonObject d = new JsonObject();
            int parent = req.getInt("area_id", 0);
            if (parent == -1) {
                d.add("bank", s.list("banks").deepCopy());
                return Backend.ok(1, d);
            }
            JsonArray area = new JsonArray();
            for (JsonObject r : s.where("regions", o -> Store.num(o, "pid") == parent)) {
                JsonObject o = new JsonObject();
                o.addProperty("area_id", Store.num(r, "area_id"));
                o.addProperty("title", Store.str(r, "title"));
                area.add(o);
            }
            d.add("area", area);
            return Backend.ok(1, d);
        });
        // OwnerAddBankCard (getJSON_1, code 1): binds a card; the same card number again updates that card.
        b.on("User", "saveBankCard", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String account = req.get("account", "").trim();
            for (String f : new String[]{"account", "accountmaster", "accounttype", "bankofdeposit", "tel_num"}) {
                if (req.get(f, "").trim().isEmpty()) return Backend.err(0, "请填写完整的银行卡信息");
            }
            if (account.length() < 16 || account.length() > 22) return Backend.err(0, "银行卡号有误");
            int me = req.uid();
            JsonObject c = null;
            for (JsonObject o : cards(s, me)) if (Store.eq(o, "account", account)) c = o;
            if (c == null) {
                c = new JsonObject();
                c.addProperty("uid", me);
                c.addProperty("ctime", Store.now());
                s.insert("bank_cards", "id", c);
            }
            for (String f : new String[]{"account", "accountmaster", "accounttype", "bankofdeposit", "location", "tel_num"}) {
                c.addProperty(f, req.get(f, "").trim());
            }
            for (String f : new String[]{"province", "city", "area"}) c.addProperty(f, req.getInt(f, 0));
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.num(c, "id"));
            return Backend.ok(1, d, "绑定成功");
        });
        // BankListActivity / BankManageActivity (getJSON_1): data.card_list[] {id, accounttype, card_info_endnum}.
        b.on("User", "banks", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonArray list = new JsonArray();
            int limit = req.getInt("limit", 10);
            for (JsonObject c : cards(s, req.uid())) {
                if (list.size() >= limit) break;
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(c, "id"));
                o.addProperty("accounttype", Store.str(c, "accounttype"));
                o.addProperty("card_info_endnum", endnum(c));
                list.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("card_list", list);
            return Backend.ok(1, d);
        });
        // BankManageActivity: unbinds card id (empty data: the screen drops the row and shows msg).
        b.on("User", "doBondUncard", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject c = s.find("bank_cards", "id", req.get("id", ""));
            if (c == null || Store.num(c, "uid") != req.uid()) return Backend.err(0, "银行卡不存在");
            s.remove("bank_cards", c);
            return Backend.ok(1, new JsonArray(), "解绑成功");
        });

        // ---- the Alipay account for withdrawals (AliAcountManageActivity, getJSON_1; empty data when none) ----
        b.on("User", "alipayInfo", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject a = s.find("alipay_accounts", "uid", req.uid());
            return a == null ? Backend.ok(1, new JsonObject(), "未绑定支付宝") : Backend.ok(1, a.deepCopy());
        });
        // Binds or changes it (empty data: the screen shows msg and reloads).
        b.on("User", "saveAlipay", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String name = req.get("real_name", "").trim(), account = req.get("alipay_account", "").trim();
            if (name.isEmpty() || account.isEmpty()) return Backend.err(0, "请填写支付宝账号和真实姓名");
            JsonObject a = s.find("alipay_accounts", "uid", req.uid());
            if (a == null) {
                a = new JsonObject();
                a.addProperty("uid", req.uid());
                s.insert("alipay_accounts", "id", a);
            }
            a.addProperty("real_name", name);
            a.addProperty("account", account);
            return Backend.ok(1, new JsonArray(), "绑定成功");
        });
        b.on("User", "doBondAlipay", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject a = s.find("alipay_accounts", "id", req.get("id", ""));
            if (a == null || Store.num(a, "uid") != req.uid()) return Backend.err(0, "支付宝账号不存在");
            s.remove("alipay_accounts", a);
            return Backend.ok(1, new JsonArray(), "解绑成功");
        });

        // ---- VIP (OwnerMemberCenterActivity, FragmentMember, MemberUpgradeActivity; getJSON_1 / getJSONObject_C1, code 1) ----
        b.on("User", "getUserVipList", req -> {
            List<JsonObject> levels = s.rows("vip_levels");
            levels.sort(Comparator.comparingInt(o -> Store.num(o, "id")));
            JsonArray out = new JsonArray();
            for (JsonObject l : levels) out.add(l.deepCopy());
            return Backend.ok(1, out);
        });
        b.on("User", "getNewUserVipList", req -> {
            List<JsonObject> vips = s.rows("user_vips");
            vips.sort(Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject v : vips) {
                JsonObject u = s.find("users", "uid", Store.num(v, "uid"));
                if (u == null || out.size() >= req.getInt("limit", 6)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("uid", Store.num(u, "uid"));
                o.addProperty("uname", Store.str(u, "uname"));
                o.addProperty("user_head_portrait", Store.str(u, "avatar"));
                out.add(o);
            }
            return Backend.ok(1, out);
        });
        // The courses of level vip_id, each a course with vip_level (the level's title) and buy_count.
        b.on("User", "userVipCourse", req -> {
            int vip = req.getInt("vip_id", 0);
            JsonObject level = s.find("vip_levels", "id", vip);
            JsonArray out = new JsonArray();
            for (JsonObject c : s.rows("courses")) {
                if (!inVip(s, c, String.valueOf(vip))) continue;
                JsonObject o = VideoApi.view(c, req);
                o.addProperty("vip_level", Store.str(level, "title"));
                o.addProperty("buy_count", s.count("orders", r -> Store.num(r, "order_type") == 4
                        && Store.num(r, "source_id") == Store.num(c, "id") && Store.num(r, "pay_status") == 3));
                o.addProperty("limit_discount", "");
                out.add(o);
            }
            return Backend.ok(1, out);
        });
        // Orders vip_time months|years of level user_vip; Alipay / WeChat only: the order stays unpaid.
        b.on("User", "rechargeVip", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject level = s.find("vip_levels", "id", req.get("user_vip", ""));
            String unit = req.get("vip_type_time", "month"), payFor = req.get("pay_for", "");
            int n = req.getInt("vip_time", 1);
            if (level == null) return Backend.err(0, "请选择会员类型");
            if (n <= 0) return Backend.err(0, "请选择开通时长");
            if (!payFor.equals("alipay") && !payFor.equals("wxpay")) return Backend.err(0, "请选择支付方式");
            double money = n * Store.dbl(level, unit.equals("year") ? "vip_year" : "vip_month");
            JsonObject o = new JsonObject();
            o.addProperty("uid", req.uid());
            o.addProperty("user_vip", Store.num(level, "id"));
            o.addProperty("vip_type_time", unit);
            o.addProperty("vip_time", n);
            o.addProperty("money", money);
            o.addProperty("pay_for", payFor);
            o.addProperty("status", 0);
            o.addProperty("ctime", Store.now());
            s.insert("vip_orders", "id", o);
            return Backend.ok(1, payOrder(payFor, "VIP" + Store.num(o, "id"), Store.str(level, "title"), money));
        });
    }

    /** Whether the course belongs to VIP level vip (any course when vip is blank; Home&searchVideo's vip_id). */
    public static boolean inVip(Store s, JsonObject course, String vip) {
        if (vip == null || vip.trim().isEmpty()) return true;
        return s.count("vip_courses", v -> Store.eq(v, "vip_id", vip.trim()) && Store.eq(v, "course_id", Store.num(course, "id"))) > 0;
    }

    /** Adds delta to the user's account (score, learn or split) and writes the statement line. */
    public static void change(Store s, JsonObject user, String account, double delta, String note) {
        change(s, user, account, delta, note, delta >= 0 ? "充值" : "消费");
    }

    static void change(Store s, JsonObject user, String account, double delta, String note, String type) {
        if (account.equals("score")) user.addProperty("score", Store.num(user, "score") + (int) delta);
        else user.addProperty(account, round(Store.dbl(user, account) + delta));
        JsonObject l = new JsonObject();
        l.addProperty("uid", Store.num(user, "uid"));
        l.addProperty("account", account);
        l.addProperty("type", type);
        l.addProperty("num", account.equals("score") ? String.valueOf((int) Math.abs(delta)) : UserApi.money(Math.abs(delta)));
        l.addProperty("note", note);
        l.addProperty("ctime", Store.now());
        s.insert("account_logs", "id", l);
    }

    /** tab=1: {data: one page (limit, page) of the user's lines of that account, newest first}. */
    private static JsonObject statement(Store s, Req req, String account) {
        int me = req.uid();
        List<JsonObject> lines = s.where("account_logs", o -> Store.num(o, "uid") == me && Store.eq(o, "account", account));
        lines.sort(Comparator.comparingInt((JsonObject o) -> Store.num(o, "id")).reversed());
        int limit = Math.max(1, req.getInt("limit", 10)), page = Math.max(1, req.getInt("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < lines.size() && i < page * limit; i++) out.add(lines.get(i).deepCopy());
        JsonObject d = new JsonObject();
        d.add("data", out);
        return Backend.ok(1, d);
    }

    private static JsonObject way(String num, String field, double amount, String note) {
        JsonObject o = new JsonObject();
        o.addProperty("pay_num", num);
        o.addProperty(field, round(amount));
        o.addProperty("pay_type_note", note);
        return o;
    }

    /** The user's bank cards, newest first. */
    private static List<JsonObject> cards(Store s, int uid) {
        List<JsonObject> cards = s.where("bank_cards", o -> Store.num(o, "uid") == uid);
        cards.sort(Comparator.comparingInt((JsonObject o) -> Store.num(o, "id")).reversed());
        return cards;
    }

    private static String endnum(JsonObject card) {
        String a = Store.str(card, "account");
        return a.length() > 4 ? a.substring(a.length() - 4) : a;
    }

    /** The unpaid order for Alipay (data.alipay.public, the order string) or WeChat (data.wxpay.public, a PayReq). */
    private static JsonObject payOrder(String payFor, String tradeNo, String subject, double money) {
        JsonObject d = new JsonObject();
        if (payFor.equals("alipay")) {
            JsonObject ali = new JsonObject();
            ali.addProperty("public", "out_trade_no=\"" + tradeNo + "\"&subject=\"" + subject + "\"&total_fee=\""
                    + UserApi.money(money) + "\"&sign_type=\"RSA\"&sign=\"\"");
            d.add("alipay", ali);
        } else {
            JsonObject wx = new JsonObject(), pub = new JsonObject();
            pub.addProperty("appid", "YOUR_WX_APP_ID");
            pub.addProperty("partnerid", "0");
            pub.addProperty("prepayid", tradeNo);
            pub.addProperty("package", "Sign=WXPay");
            pub.addProperty("noncestr", tradeNo);
            pub.addProperty("timestamp", String.valueOf(Store.now()));
            pub.addProperty("sign", "");
            wx.add("public", pub);
            d.add("wxpay", wx);
        }
        return d;
    }

    private static double dbl(String v) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
