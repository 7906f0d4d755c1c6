package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.HexFormat;

/**
 * mod=Exam&act=addAttach (every upload screen: collection "attaches": attach_id, uid, filename, url, md5) and
 * mod=Youtu (face login / binding / check: collection "faces": uid, attach_id, md5). Face recognition is not
 * rebuilt: a photo matches a user when its bytes equal one of the photos bound to that user.
 */
public final class YoutuApi {
    /** Faces a person has once the binding is complete (newperson + 4 addFace, as FaceCheckActivity asks). */
    static final int FULL = 5;

    private YoutuApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // loopj POST multipart (any file field, e.g. "face"); code 1 -> data: [attach_id].
        b.on("Exam", "addAttach", req -> {
            if (req.files.isEmpty()) return Backend.err(0, "请选择文件");
            JsonArray ids = new JsonArray();
            for (Req.Upload f : req.files.values()) {
                JsonObject a = new JsonObject();
                a.addProperty("uid", req.uid());
                a.addProperty("filename", f.filename);
                a.addProperty("url", b.saveFile(req, f.filename, f.data));
                a.addProperty("md5", md5(f.data));
                a.addProperty("ctime", Store.now());
                ids.add(Store.num(s.insert("attaches", "attach_id", a), "attach_id"));
            }
            return Backend.ok(1, ids, "上传成功");
        });
        // All answer through NDH.getJSON_1: code 1 with a non-empty data object.
        b.on("Youtu", "faceLogin", req -> {
            JsonObject photo = s.find("attaches", "attach_id", req.get("attach_id", ""));
            for (JsonObject f : s.rows("faces")) {
                if (photo != null && Store.eq(f, "md5", Store.str(photo, "md5"))) {
                    JsonObject u = s.find("users", "uid", Store.num(f, "uid"));
                    if (status(s, Store.num(u, "uid")) == 1) return Backend.ok(1, LoginApi.issueToken(s, u), "登录成功");
                }
            }
            return Backend.err(0, "人脸识别失败");
        });
        b.on("Youtu", "faceverify", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject photo = s.find("attaches", "attach_id", req.get("attach_id", ""));
            for (JsonObject f : s.where("faces", f -> Store.num(f, "uid") == req.uid())) {
                if (photo != null && Store.eq(f, "md5", Store.str(photo, "md5"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("uid", req.uid());
                    return Backend.ok(1, d, "验证通过");
                }
            }
            return Backend.err(0, "人脸验证失败");
        });
        b.on("Youtu", "getFaceStatus", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject d = new JsonObject();
            d.addProperty("status", status(s, req.uid()));
            return Backend.ok(1, d);
        });
        b.on("Youtu", "newperson", req -> {
            if (req.user == null) return Backend.needLogin(1);
            if (status(s, req.uid()) != 0) return Backend.err(0, "人物已存在");
            return addFaces(s, req, req.get("attach_id", ""));
        });
        b.on("Youtu", "addFace", req -> {
            if (req.user == null) return Backend.needLogin(1);
            if (status(s, req.uid()) == 0) return Backend.err(0, "请先创建人物");
            return addFaces(s, req, req.get("attach_ids", ""));
        });
    }

    /** 0 no person, 2 created but fewer than FULL faces (pending), 1 complete. */
    static int status(Store s, int uid) {
        int n = s.count("faces", f -> Store.num(f, "uid") == uid);
        return n == 0 ? 0 : n < FULL ? 2 : 1;
    }

    private static JsonObject addFaces(Store s, Req req, String attachIds) {
        int added = 0;
        for (String id : attachIds.split(",")) {
            JsonObject photo = s.find("attaches", "attach_id", id.trim());
            if (photo == null || Store.num(photo, "uid") != req.uid()) continue;
            JsonObject f = new JsonObject();
            f.addProperty("uid", req.uid());
            f.addProperty("attach_id", Store.num(photo, "attach_id"));
            f.addProperty("md5", Store.str(photo, "md5"));
            s.list("faces").add(f);
            added++;
        }
        if (added == 0) return Backend.err(0, "没有可用的人脸照片");
        JsonObject d = new JsonObject();
        d.addProperty("face_count", s.count("faces", f -> Store.num(f, "uid") == req.uid()));
        d.addProperty("status", status(s, req.uid()));
        return Backend.ok(1, d, "添加成功");
    }

    static String md5(byte[] data) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
    }
}
