package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * mod=Address: delivery addresses, the collection "addresses": address_id, uid, name, phone,
 * province, city, area (names), address, is_default ("1"/"0"; one default per user).
 */
public final class AddressApi {
    private AddressApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // OwnerReceiveGoodsAddressActivity (getJSON_1, code 1): data[] (the default first).
        b.on("Address", "getAddressList", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonArray a = new JsonArray();
            for (JsonObject o : s.where("addresses", o -> Store.num(o, "uid") == req.uid())) {
                if (Store.eq(o, "is_default", 1)) a.add(o.deepCopy());
            }
            for (JsonObject o : s.where("addresses", o -> Store.num(o, "uid") == req.uid())) {
                if (!Store.eq(o, "is_default", 1)) a.add(o.deepCopy());
            }
            return Backend.ok(1, a);
        });
        // The rest answer through getJSONObject_C2: code 1, an object data, msg shown.
        b.on("Address", "setDefault", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "地址不存在");
            makeDefault(s, o);
            return Backend.ok(1, new JsonObject(), "设置成功");
        });
        b.on("Address", "rmoveAddress", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "地址不存在");
            s.remove("addresses", o);
            return Backend.ok(1, new JsonObject(), "删除成功");
        });
        // ActivityAddReceiveGoodsAddress: name, phone, province, city, area, address, is_default.
        b.on("Address", "addAdress", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String bad = check(req);
            if (bad != null) return Backend.err(0, bad);
            JsonObject o = new JsonObject();
            o.addProperty("uid", req.uid());
            s.insert("addresses", "address_id", o);
            fill(s, o, req);
            return Backend.ok(1, new JsonObject(), "添加成功");
        });
        b.on("Address", "setAdress", req -> {
            JsonObject o = mine(s, req);
            if (o == null) return req.user == null ? Backend.needLogin(1) : Backend.err(0, "地址不存在");
            String bad = check(req);
            if (bad != null) return Backend.err(0, bad);
            fill(s, o, req);
            return Backend.ok(1, new JsonObject(), "修改成功");
        });
    }

    private static String check(Req req) {
        if (req.get("name", "").isEmpty()) return "请输入收货人姓名";
        if (!req.get("phone", "").matches("1\\d{10}")) return "请输入正确的手机号码";
        if (req.get("province", "").isEmpty()) return "请选择所在地区";
        if (req.get("address", "").isEmpty()) return "请输入详细地址";
        return null;
    }

    private static void fill(Store s, JsonObject o, Req req) {
        for (String f : new String[]{"name", "phone", "province", "city", "area", "address"}) o.addProperty(f, req.get(f, ""));
        boolean first = s.count("addresses", a -> Store.num(a, "uid") == req.uid()) == 1;
        if (req.getInt("is_default", 0) == 1 || first) makeDefault(s, o);
        else o.addProperty("is_default", "0");
    }

    private static void makeDefault(Store s, JsonObject o) {
        for (JsonObject a : s.where("addresses", a -> Store.num(a, "uid") == Store.num(o, "uid"))) a.addProperty("is_default", "0");
        o.addProperty("is_default", "1");
    }

    private static JsonObject mine(Store s, Req req) {
        if (req.user == null) return null;
        JsonObject o = s.find("addresses", "address_id", req.getInt("address_id", 0));
        return o != null && Store.num(o, "uid") == req.uid() ? o : null;
    }
}
