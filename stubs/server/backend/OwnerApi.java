package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The owner tab's screens: private letters, received comments and notices, feedback,
 * profile, password, follows, my notes / collections / questions / bought courses / documents,
 * learning records, the app version and the About page.
 * Collections: "message_lists" (list_id, members [uid, uid], deleted [uids that removed it], ctime, mtime),
 * "messages" (id, list_id, from_uid, to_uid, content, mtime, is_read), "notices" (id, uid, type "comment"|"notify",
 * is_read, ctime; comment: from_uid, info, to_comment; notify: title, body), "feedbacks" (uid, content, way, ctime),
 * "docs" (doc_id, title, cover, attach, price, down_nums, axchange_num, extension, ctime; mine = paid order_type 1).
 * Read from other areas: users, follows, notes, note_comments, collects, records, orders, courses, lives, wenda.
 */
public final class OwnerApi {
    private OwnerApi() {
    }

    static void register(Backend b) {
        Store s = b.data();

        // ---- private letters (Message, code 0) ----
        // OwnerLetterActivity (getJSONArray): my conversations, newest first.
        b.on("Message", "index", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int me = req.uid();
            List<JsonObject> lists = s.where("message_lists", l -> member(l, me) && !has(l, "deleted", me));
            lists.sort(Comparator.comparingLong((JsonObject l) -> Store.lng(l, "mtime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject l : lists) {
                List<JsonObject> msgs = messages(s, Store.num(l, "list_id"));
                if (msgs.isEmpty()) continue;
                JsonObject last = msgs.get(msgs.size() - 1), lm = new JsonObject(), o = new JsonObject();
                lm.addProperty("from_uid", Store.str(last, "from_uid"));
                lm.addProperty("content", Store.str(last, "content"));
                lm.add("user_info", UserApi.info(s.find("users", "uid", Store.num(last, "from_uid"))));
                o.addProperty("list_id", Store.str(l, "list_id"));
                o.addProperty("ctime", Store.lng(l, "ctime"));
                o.addProperty("list_ctime", WendaApi.date(Store.lng(l, "mtime")));
                o.add("last_message", lm);
                o.add("to_user_info", UserApi.info(s.find("users", "uid", other(l, me))));
                out.add(o);
            }
            return Backend.ok(0, out);
        });
        // LetterListAdapter (getJSONBoolean): removes the conversations ids from my list.
        b.on("Message", "doDelete", req -> {
            if (req.user == null) return Backend.needLogin(0);
            for (String id : req.get("ids", "").split(",")) {
                JsonObject l = s.find("message_lists", "list_id", id.trim());
                if (l != null && member(l, req.uid()) && !has(l, "deleted", req.uid())) l.getAsJsonArray("deleted").add(req.uid());
            }
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "删除成功");
        });
        // OwnerChatMsgFragment: the conversation's messages (the last 20, oldest first); mine to read become read.
        b.on("Message", "loadMessage", req -> {
            if (req.user == null) return Backend.needLogin(0);
            JsonObject l = s.find("message_lists", "list_id", req.get("list_id", ""));
            if (l == null || !member(l, req.uid())) return Backend.err(1, "私信不存在");
            List<JsonObject> msgs = messages(s, Store.num(l, "list_id"));
            JsonArray out = new JsonArray();
            for (JsonObject m : msgs.subList(Math.max(0, msgs.size() - 20), msgs.size())) {
                if (Store.num(m, "to_uid") == req.uid()) m.addProperty("is_read", 1);
                JsonObject o = m.deepCopy();
                o.addProperty("uid", req.uid());
                o.add("user_info", UserApi.info(s.find("users", "uid", Store.num(m, "from_uid"))));
                out.add(o);
            }
            return Backend.ok(0, out);
        });
        // OwnerChatMsgActivity: a reply in conversation id; it goes to the other member of the conversation.
        b.on("Message", "doReply", req -> {
            if (req.user == null) return Backend.needLogin(0);
            JsonObject l = s.find("message_lists", "list_id", req.get("id", ""));
            if (l == null || !member(l, req.uid())) return Backend.err(1, "私信不存在");
            String content = req.get("reply_content", "").trim();
            if (content.isEmpty()) return Backend.err(1, "请输入回复内容");
            send(s, l, req.uid(), content);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "回复成功");
        });
        // OwnerPrivateLetterDialog: a new letter to user `to`, in our conversation (made when there is none).
        b.on("Message", "doPost", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int to = req.getInt("to", 0);
            String content = req.get("content", "").trim();
            if (s.find("users", "uid", to) == null || to == req.uid()) return Backend.err(1, "收信人不存在");
            if (content.isEmpty()) return Backend.err(1, "请输入私信内容");
            JsonObject l = s.where("message_lists", x -> member(x, req.uid()) && member(x, to)).stream().findFirst().orElse(null);
            if (l == null) {
                l = new JsonObject();
                JsonArray m = new JsonArray();
                m.add(req.uid());
                m.add(to);
                l.add("members", m);
                l.add("deleted", new JsonArray());
                l.addProperty("ctime", Store.now());
                s.insert("message_lists", "list_id", l);
            }
            send(s, l, req.uid(), content);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "发送成功");
        });

        // ---- received comments and system notices ----
        // OwnerCommentActivity: {id, uid, ctime, info, to_comment, uidinfo (who wrote it), fidinfo (me)}; read from now on.
        b.on("Message", "comment", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> rows = notices(s, req.uid(), "comment");
            if (rows.isEmpty()) return Backend.ok(0, null, "暂未收到任何评论");
            JsonArray out = new JsonArray();
            for (JsonObject n : rows) {
                n.addProperty("is_read", 1);
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(n, "id"));
                o.addProperty("uid", Store.num(n, "from_uid"));
                o.addProperty("ctime", Store.lng(n, "ctime"));
                o.addProperty("info", Store.str(n, "info"));
                o.addProperty("to_comment", Store.str(n, "to_comment"));
                o.add("uidinfo", UserApi.info(s.find("users", "uid", Store.num(n, "from_uid"))));
                o.add("fidinfo", UserApi.info(req.user));
                out.add(o);
            }
            return Backend.ok(0, out);
        });
        // OwnerCommentListAdapter: deletes one of my received comments.
        b.on("Message", "delComsg", req -> {
            if (req.user == null) return Backend.needLogin(0);
            JsonObject n = s.find("notices", "id", req.getInt("id", 0));
            if (n == null || Store.num(n, "uid") != req.uid() || !Store.eq(n, "type", "comment")) return Backend.err(1, "评论不存在");
            s.remove("notices", n);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "删除成功");
        });
        // OwnerSystemMsg: {id, title, body, ctime, is_read} (as they were), then all are read.
        b.on("Home", "notify", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> rows = notices(s, req.uid(), "notify");
            if (rows.isEmpty()) return Backend.ok(0, null, "暂无任何消息");
            JsonArray out = new JsonArray();
            for (JsonObject n : rows) {
                JsonObject o = new JsonObject();
                for (String f : new String[] {"id", "title", "body", "ctime", "is_read"}) o.add(f, n.get(f));
                out.add(o);
                n.addProperty("is_read", 1);
            }
            return Backend.ok(0, out);
        });

        // ---- settings ----
        // FeedBackActivity (reads msg).
        b.on("Home", "feedback", req -> {
            String content = req.get("content", "").trim();
            if (content.isEmpty()) return Backend.err(1, "请输入反馈意见内容！");
            JsonObject f = new JsonObject();
            f.addProperty("uid", req.uid());
            f.addProperty("content", content);
            f.addProperty("way", req.get("way", ""));
            f.addProperty("ctime", Store.now());
            s.list("feedbacks").add(f);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "感谢您的反馈！");
        });
        // OwnerSettingsActivity (getJSONObject_C2, code 1): config "android_version" (default 1), "android_down_url".
        b.on("Config", "getAppVersion", req -> {
            JsonObject a = new JsonObject(), d = new JsonObject();
            a.addProperty("version", s.config().has("android_version") ? Store.str(s.config(), "android_version") : "1");
            a.addProperty("down_url", req.url("/data/upload/app.apk"));
            d.add("android", a);
            return Backend.ok(1, d);
        });
        // WebActivity from Settings' About.
        b.on("Public", "showAbout", req -> "<html><body><h3>关于我们</h3><p>在线学习平台</p></body></html>");

        // ---- profile and password ----
        // OwnerUserInfo (getJSONBoolean): uname, sex 1 男 / 2 女, intro (50 characters at most).
        b.on("User", "saveUserInfo", req -> {
            if (req.user == null) return Backend.needLogin(0);
            String uname = req.get("uname", "").trim(), intro = req.get("intro", "").trim();
            if (uname.isEmpty()) return Backend.err(1, "昵称不能为空");
            JsonObject same = s.find("users", "uname", uname);
            if (same != null && same != req.user) return Backend.err(1, "该昵称已被使用");
            if (intro.length() > 50) return Backend.err(1, "签名最多50字");
            req.user.addProperty("uname", uname);
            req.user.addProperty("sex", req.getInt("sex", 1) == 2 ? "女" : "男");
            req.user.addProperty("intro", intro);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "修改成功");
        });
        // OwnerUserInfo.saveMyFace (okhttp multipart, field "img"): {status 1|0, info}.
        b.on("User", "upload_face", req -> {
            JsonObject r = new JsonObject();
            Req.Upload img = req.files.get("img");
            if (req.user == null || img == null || img.data.length == 0) {
                r.addProperty("status", 0);
                r.addProperty("info", req.user == null ? "请先登录" : "请选择图片");
                return r;
            }
            req.user.addProperty("avatar", b.saveFile(req, "avatar_" + req.uid() + "_" + System.nanoTime() + ".png", img.data));
            r.addProperty("status", 1);
            r.addProperty("info", "头像修改成功");
            return r;
        });
        // OwnerChangePwd (code 0 and data true; msg otherwise).
        b.on("User", "doModifyPassword", req -> {
            if (req.user == null) return Backend.needLogin(0);
            String pwd = req.get("password", "");
            if (!Store.str(req.user, "password").equals(req.get("oldpassword", ""))) return Backend.err(1, "原始密码错误");
            if (pwd.length() < 6) return Backend.err(1, "密码长度不能少于6位");
            if (!pwd.equals(req.get("repassword", ""))) return Backend.err(1, "两次输入的密码不一致");
            req.user.addProperty("password", pwd);
            return Backend.ok(0, new com.google.gson.JsonPrimitive(true), "修改成功");
        });

        // ---- follows (code 0) ----
        b.on("User", "user_following", req -> follows(s, req, true));
        b.on("User", "user_followers", req -> follows(s, req, false));
        // The row menus: data {following, follower} of me towards user_id afterwards.
        b.on("User", "follow_create", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int fid = req.getInt("user_id", 0);
            if (s.find("users", "uid", fid) == null || fid == req.uid()) return Backend.err(1, "不能关注该用户");
            if (UserApi.followState(s, req.uid(), fid).get("following").getAsInt() == 0) {
                JsonObject f = new JsonObject();
                f.addProperty("uid", req.uid());
                f.addProperty("fid", fid);
                f.addProperty("ctime", Store.now());
                s.list("follows").add(f);
            }
            return Backend.ok(0, UserApi.followState(s, req.uid(), fid), "关注成功");
        });
        b.on("User", "follow_destroy", req -> {
            if (req.user == null) return Backend.needLogin(0);
            int fid = req.getInt("user_id", 0);
            for (JsonObject f : s.where("follows", x -> Store.num(x, "uid") == req.uid() && Store.num(x, "fid") == fid)) s.remove("follows", f);
            return Backend.ok(0, UserApi.followState(s, req.uid(), fid), "取消关注成功");
        });

        // ---- my notes, collections, questions, bought courses, documents ----
        // OwnerNoteActivity / OwnerNoteaActivity: my notes, newest first.
        b.on("Home", "getNoteList", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> rows = s.where("notes", n -> Store.num(n, "uid") == req.uid());
            if (rows.isEmpty()) return Backend.ok(0, null, "暂无笔记");
            rows.sort(Comparator.comparingLong((JsonObject n) -> Store.lng(n, "ctime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject n : rows) {
                JsonObject o = new JsonObject(), c = s.find("courses", "id", Store.num(n, "kzid"));
                o.addProperty("id", Store.num(n, "id"));
                o.addProperty("uid", req.uid());
                o.addProperty("uname", Store.str(req.user, "uname"));
                o.addProperty("username", Store.str(req.user, "uname"));
                o.addProperty("userface", Store.str(req.user, "avatar"));
                o.addProperty("note_title", Store.str(n, "title"));
                o.addProperty("note_description", Store.str(n, "content"));
                o.addProperty("ctime", Store.lng(n, "ctime"));
                o.addProperty("strtime", WendaApi.date(Store.lng(n, "ctime")));
                o.addProperty("note_help_count", Store.num(n, "help_count"));
                o.addProperty("note_comment_count", s.count("note_comments", x -> Store.num(x, "pid") == Store.num(n, "id")));
                if (c == null) o.add("video_title", null);
                else o.addProperty("video_title", Store.str(c, "video_title"));
                out.add(o);
            }
            return Backend.ok(0, out);
        });
        // FragmentCollectCourse: type 1 collected courses, 2 collected lives (Video&collect sctype 2).
        b.on("Video", "getCollectVideoList", req -> {
            if (req.user == null) return Backend.needLogin(0);
            boolean live = req.getInt("type", 1) == 2;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.where("collects", x -> Store.num(x, "uid") == req.uid() && Store.num(x, "sctype") == 2)) {
                JsonObject src = s.find(live ? "lives" : "courses", "id", Store.num(c, "source_id"));
                if (src != null) out.add(live ? LiveApi.view(src, req) : VideoApi.view(src, req));
            }
            return out.isEmpty() ? Backend.ok(0, null, "暂无收藏") : Backend.ok(0, Backend.array(out));
        });
        // OwnerZhiBoFragment: bought courses (getJSON_0, code 0) and lives (getJSON_1, code 1), page and count.
        b.on("Video", "getBuyVideosList", req -> bought(s, req, false));
        b.on("Live", "getMyLiveList", req -> bought(s, req, true));
        // OwnerQaFragment (getJSON_0): my questions, and the questions I answered.
        b.on("Wenda", "getWenda", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> rows = s.where("wenda", q -> Store.num(q, "uid") == req.uid());
            rows.sort(Comparator.comparingLong((JsonObject q) -> Store.lng(q, "ctime")).reversed());
            return Backend.ok(0, Backend.array(WendaApi.views(s, rows, req)));
        });
        b.on("Wenda", "getAnswer", req -> {
            if (req.user == null) return Backend.needLogin(0);
            List<JsonObject> rows = s.where("wenda", q -> s.count("wenda_comments",
                    c -> Store.num(c, "wid") == Store.num(q, "id") && Store.num(c, "uid") == req.uid()) > 0);
            rows.sort(Comparator.comparingLong((JsonObject q) -> Store.lng(q, "ctime")).reversed());
            return Backend.ok(0, Backend.array(WendaApi.views(s, rows, req)));
        });
        // OwnerArticleLibraryActivity (getJSON_1, code 1): the documents I exchanged (paid order_type 1), keyword in the title.
        b.on("Doc", "getMyDocList", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String kw = req.get("keyword", "").trim();
            List<JsonObject> rows = s.where("docs", d -> s.count("orders", o -> Store.num(o, "uid") == req.uid()
                    && Store.num(o, "order_type") == 1 && Store.num(o, "source_id") == Store.num(d, "doc_id") && OrderApi.paid(o)) > 0
                    && Store.str(d, "title").contains(kw));
            JsonArray out = new JsonArray();
            for (JsonElement e : Backend.page(rows, req, 4)) {
                JsonObject d = e.getAsJsonObject().deepCopy(), a = new JsonObject();
                d.addProperty("is_buy", 1);
                a.addProperty("extension", Store.str(d, "extension"));
                d.add("attach_info", a);
                out.add(d);
            }
            return Backend.ok(1, out);
        });

        // ---- learning records (User&addRecord is VideoApi's) ----
        // OwnerStudyRecodeActivity (getJSON_1, code 1): {record_id, vid, sid, time, ctime, video_info, video_section}, newest first.
        b.on("User", "getRecord", req -> {
            if (req.user == null) return Backend.needLogin(1);
            List<JsonObject> rows = s.where("records", r -> Store.num(r, "uid") == req.uid());
            rows.sort(Comparator.comparingLong((JsonObject r) -> Store.lng(r, "ctime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : rows) {
                if (!r.has("record_id")) r.addProperty("record_id", s.nextId("records", "record_id"));
                JsonObject o = r.deepCopy(), c = s.find("courses", "id", Store.num(r, "vid"));
                if (c != null) o.add("video_info", VideoApi.view(c, req));
                JsonObject sec = s.find("video_sections", "id", Store.num(r, "sid"));
                o.add("video_section", sec == null ? new JsonObject() : sec.deepCopy());
                out.add(o);
            }
            return Backend.ok(1, Backend.page(out, req, 10));
        });
        // OwnerStudyRecodeActivity (getJSONObject_C2, code 1): ids separated by commas.
        b.on("User", "delRecords", req -> {
            if (req.user == null) return Backend.needLogin(1);
            List<String> ids = Arrays.asList(req.get("ids", "").split(","));
            int n = 0;
            for (JsonObject r : s.where("records", r -> Store.num(r, "uid") == req.uid() && ids.contains(Store.str(r, "record_id")))) {
                s.remove("records", r);
                n++;
            }
            if (n == 0) return Backend.err(0, "记录不存在");
            JsonObject d = new JsonObject();
            d.addProperty("ids", req.get("ids"));
            return Backend.ok(1, d, "删除成功");
        });
    }

    private static boolean has(JsonObject o, String arrayField, int uid) {
        for (JsonElement e : o.getAsJsonArray(arrayField)) if (e.getAsInt() == uid) return true;
        return false;
    }

    private static boolean member(JsonObject list, int uid) {
        return has(list, "members", uid);
    }

    private static int other(JsonObject list, int me) {
        for (JsonElement e : list.getAsJsonArray("members")) if (e.getAsInt() != me) return e.getAsInt();
        return me;
    }

    private static List<JsonObject> messages(Store s, int listId) {
        List<JsonObject> rows = s.where("messages", m -> Store.num(m, "list_id") == listId);
        rows.sort(Comparator.comparingLong((JsonObject m) -> Store.lng(m, "mtime")).thenComparingInt(m -> Store.num(m, "id")));
        return rows;
    }

    /** Stores a message from `from` to the other member; the conversation shows again for both. */
    private static void send(Store s, JsonObject list, int from, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("list_id", Store.num(list, "list_id"));
        m.addProperty("from_uid", from);
        m.addProperty("to_uid", other(list, from));
        m.addProperty("content", content);
        m.addProperty("mtime", Store.now());
        m.addProperty("is_read", 0);
        s.insert("messages", "id", m);
        list.add("deleted", new JsonArray());
        list.addProperty("mtime", Store.now());
    }

    private static List<JsonObject> notices(Store s, int uid, String type) {
        List<JsonObject> rows = s.where("notices", n -> Store.num(n, "uid") == uid && Store.eq(n, "type", type));
        rows.sort(Comparator.comparingLong((JsonObject n) -> Store.lng(n, "ctime")).reversed());
        return rows;
    }

    /** OwnerAttentionActivity / OwnerFansActivity: the users user_id follows (or who follow user_id), with my follow state. */
    private static JsonObject follows(Store s, Req req, boolean following) {
        int uid = req.getInt("user_id", req.uid());
        if (uid == 0) return Backend.needLogin(0);
        List<JsonObject> rows = s.where("follows", f -> Store.num(f, following ? "uid" : "fid") == uid);
        rows.sort(Comparator.comparingLong((JsonObject f) -> Store.lng(f, "ctime")).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject f : rows) {
            JsonObject u = s.find("users", "uid", Store.num(f, following ? "fid" : "uid"));
            if (u == null) continue;
            JsonObject o = UserApi.info(u);
            o.addProperty("user_photo", Store.str(u, "avatar"));
            o.add("follow_state", UserApi.followState(s, req.uid(), Store.num(u, "uid")));
            out.add(o);
        }
        return out.size() == 0 ? Backend.ok(0, null, following ? "您还没有关注任何人！" : "您还没有粉丝！") : Backend.ok(0, out);
    }

    /** The courses (or lives) I bought, newest order first, one page. */
    private static JsonObject bought(Store s, Req req, boolean live) {
        int ok = live ? 1 : 0;
        if (req.user == null) return Backend.needLogin(ok);
        int type = live ? OrderApi.LIVE : OrderApi.COURSE;
        List<JsonObject> orders = s.where("orders", o -> Store.num(o, "uid") == req.uid() && Store.num(o, "order_type") == type && OrderApi.paid(o));
        orders.sort(Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            JsonObject src = s.find(live ? "lives" : "courses", "id", Store.num(o, "source_id"));
            if (src != null && out.stream().noneMatch(x -> Store.num(x, "id") == Store.num(src, "id"))) {
                out.add(live ? LiveApi.view(src, req) : VideoApi.view(src, req));
            }
        }
        return Backend.ok(ok, Backend.page(out, req, 5));
    }
}
