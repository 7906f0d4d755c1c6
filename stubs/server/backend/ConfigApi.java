package backend;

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
    }
}
