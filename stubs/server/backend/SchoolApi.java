package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * mod=School: applying to become an organisation (ApplyForOrganActivity). Collections
 * "school_categories" (id, pid, title) and "school_applies" (id, uid, title, logo_id, cover_id,
 * cate_id, info, idcard, phone, attach_id, reason, address, status 0 = waiting, ctime).
 */
public final class SchoolApi {
    private SchoolApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // getJSON_0 (code 0): the tree as CommonCategory {id, title, childs[]}.
        b.on("School", "getSchoolCategory", req -> Backend.ok(0, tree(s, 0)));
        // getJSONObject_C1 (code 1): stores the application; logo, cover and attachments are ids from Exam&addAttach.
        b.on("School", "apply", req -> {
            if (req.user == null) return Backend.needLogin(1);
            for (String f : new String[]{"title", "cate_id", "idcard", "phone", "address", "reason", "info", "logo_id", "cover_id"}) {
                if (req.get(f, "").trim().isEmpty()) return Backend.err(0, "请填写完整的申请信息");
            }
            for (String id : (req.get("logo_id") + "," + req.get("cover_id") + "," + req.get("attach_id", "")).split(",")) {
                if (!id.trim().isEmpty() && s.find("attaches", "attach_id", id.trim()) == null) return Backend.err(0, "附件不存在");
            }
            JsonObject a = new JsonObject();
            a.addProperty("uid", req.uid());
            for (String f : new String[]{"title", "logo_id", "cover_id", "cate_id", "info", "idcard", "phone", "attach_id", "reason", "address"}) {
                a.addProperty(f, req.get(f, "").trim());
            }
            a.addProperty("status", 0);
            a.addProperty("ctime", Store.now());
            s.insert("school_applies", "id", a);
            JsonObject d = new JsonObject();
            d.addProperty("id", Store.num(a, "id"));
            return Backend.ok(1, d, "申请已提交，请等待审核");
        });
    }

    private static JsonArray tree(Store s, int pid) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.where("school_categories", o -> Store.num(o, "pid") == pid)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.str(c, "id"));
            o.addProperty("title", Store.str(c, "title"));
            o.add("childs", tree(s, Store.num(c, "id")));
            out.add(o);
        }
        return out;
    }
}
