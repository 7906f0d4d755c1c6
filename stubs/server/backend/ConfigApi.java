package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/** mod=Config: server switches (config.face_scene). */
public final class ConfigApi {
    private ConfigApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // Net.checkFaceScene: okhttp POST, signed with hextime/token; checkJson1 (code 1) -> data{is_open, open_scene[]}.
        b.on("Config", "getFaceScene", req -> {
            if (!req.signed()) return Backend.err(0, "非法请求");
            return Backend.ok(1, s.config().getAsJsonObject("face_scene").deepCopy());
        });
        // BuyActivity / MemberUpgradeActivity (getJSON_1, signed with hextime/token): data.pay[] = the
        // payment ways offered, in order (config.pay; default alipay, wxpay, lcnpay = the balance).
        b.on("Config", "paySwitch", req -> {
            if (!req.signed()) return Backend.err(0, "非法请求");
            JsonObject d = new JsonObject();
            if (s.config().has("pay")) d.add("pay", s.config().get("pay").deepCopy());
            else d.add("pay", new Gson().toJsonTree(new String[]{"alipay", "wxpay", "lcnpay"}));
            return Backend.ok(1, d);
        });
    }
}
