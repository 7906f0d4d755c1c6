package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * mod=Group: groups by category, a group's topics and replies, membership and roles.
 * Collections: "group_categories" (id, title, sort); "groups" (id, uid creator, cid0, name, intro, announce,
 * logo (attach id), logourl, type "open" = anyone joins at once, "" = the creator or an admin allows);
 * "group_members" (gid, uid, level 1 creator / 2 admin / 3 member / 0 applying, reason, ctime);
 * "group_topics" (id, gid, uid, title, content, attach [attach ids], top, dist, lock 0|1, ctime, replytime);
 * "group_posts" (replies: id, tid, uid, content, ctime); "group_collects" (uid, tid, ctime).
 * Lists answer through getJSON_1 / getJSONArray_C1 (code 1, data[]); the single object getGroupInfo
 * through getJSONObject_C1; every action through getJSONObject_C2 (code 1, data an object, msg shown).
 */
public final class GroupApi {
    static final int CREATOR = 1, ADMIN = 2, MEMBER = 3, APPLYING = 0;

    private GroupApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // GroupActivity (getJSON_1): data[] {id, title}.
        b.on("Group", "getGroupCate", req -> {
            List<JsonObject> rows = s.rows("group_categories");
            rows.sort(Comparator.comparingInt(o -> Store.num(o, "sort")));
            JsonArray out = new JsonArray();
            for (JsonObject c : rows) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(c, "id"));
                o.addProperty("title", Store.str(c, "title"));
                out.add(o);
            }
            return Backend.ok(1, out);
        });
        // GroupFragment (getJSON_1): cate_id, page, count -> data[0] {title, group_list[] Group}.
        b.on("Group", "getList", req -> {
            JsonObject cate = s.find("group_categories", "id", req.getInt("cate_id", 0));
            List<JsonObject> rows = s.where("groups", g -> cate == null || Store.num(g, "cid0") == Store.num(cate, "id"));
            rows.sort(Comparator.comparingLong((JsonObject g) -> Store.lng(g, "ctime")).reversed());
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement e : Backend.page(rows, req, 5)) list.add(view(s, req, e.getAsJsonObject()));
            JsonObject o = new JsonObject();
            o.addProperty("title", cate == null ? "全部" : Store.str(cate, "title"));
            o.add("group_list", list);
            JsonArray data = new JsonArray();
            data.add(o);
            return Backend.ok(1, data);
        });
        // OwnerGroupFragment (getJSONArray_C1): type=join|create, page, count -> data[] Group.
        b.on("Group", "getMyGroupList", req -> {
            if (req.user == null) return Backend.needLogin(1);
            boolean create = "create".equals(req.get("type", "join"));
            List<JsonObject> rows = s.where("groups", g -> {
                int lv = level(s, Store.num(g, "id"), req.uid());
                return create ? lv == CREATOR : lv == ADMIN || lv == MEMBER;
            });
            rows.sort(Comparator.comparingLong((JsonObject g) -> Store.lng(g, "ctime")).reversed());
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : Backend.page(rows, req, 20)) out.add(view(s, req, e.getAsJsonObject()));
            return Backend.ok(1, out);
        });
        // GroupTopciListActivity (getJSONObject_C1): group_id -> the group seen by the caller.
        b.on("Group", "getGroupInfo", req -> {
            JsonObject g = group(s, req);
            if (g == null) return Backend.err(0, "小组不存在");
            JsonObject o = new JsonObject();
            int lv = level(s, Store.num(g, "id"), req.uid());
            JsonObject cate = s.find("group_categories", "id", Store.num(g, "cid0"));
            o.addProperty("id", Store.str(g, "id"));
            o.addProperty("uid", Store.str(g, "uid"));
            o.addProperty("name", Store.str(g, "name"));
            o.addProperty("intro", Store.str(g, "intro"));
            o.addProperty("announce", Store.str(g, "announce"));
            o.addProperty("logo", Store.str(g, "logo"));
            o.addProperty("logourl", logoUrl(s, g));
            o.addProperty("cid0", Store.str(g, "cid0"));
            o.addProperty("cname1", cate == null ? "" : Store.str(cate, "title"));
            o.addProperty("type", Store.str(g, "type"));
            o.addProperty("is_join", lv > APPLYING ? "1" : "0");
            o.addProperty("is_admin", lv == CREATOR || lv == ADMIN ? 1 : 0);
            o.addProperty("membercount", String.valueOf(memberCount(s, g)));
            o.addProperty("threadcount", String.valueOf(s.count("group_topics", t -> Store.num(t, "gid") == Store.num(g, "id"))));
            return Backend.ok(1, o);
        });
        // GroupCreatActivity (getJSONObject_C1): name, group_logo (attach id), cate_id, type, intro, announce.
        b.on("Group", "createGroup", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String name = req.get("name", "").trim();
            if (name.isEmpty()) return Backend.err(0, "请输入小组名称");
            if (s.find("group_categories", "id", req.getInt("cate_id", 0)) == null) return Backend.err(0, "请选择小组类别");
            if (s.count("groups", g -> Store.eq(g, "name", name)) > 0) return Backend.err(0, "小组名称已存在");
            JsonObject g = new JsonObject();
            g.addProperty("uid", req.uid());
            g.addProperty("ctime", Store.now());
            edit(s, req, g);
            s.insert("groups", "id", g);
            JsonObject m = new JsonObject();
            m.addProperty("gid", Store.num(g, "id"));
            m.addProperty("uid", req.uid());
            m.addProperty("level", CREATOR);
            m.addProperty("reason", "");
            m.addProperty("ctime", Store.now());
            s.list("group_members").add(m);
            JsonObject d = new JsonObject();
            d.addProperty("group_id", Store.num(g, "id"));
            return Backend.ok(1, d, "创建成功");
        });
        // GroupCreatActivity (getJSONObject_C1): group_id + the fields of createGroup; an empty group_logo keeps the logo.
        b.on("Group", "editGroup", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject g = group(s, req);
            if (g == null) return Backend.err(0, "小组不存在");
            if (Store.num(g, "uid") != req.uid()) return Backend.err(0, "只有创建者可以编辑小组");
            String name = req.get("name", "").trim();
            if (name.isEmpty()) return Backend.err(0, "请输入小组名称");
            if (s.count("groups", o -> Store.eq(o, "name", name) && o != g) > 0) return Backend.err(0, "小组名称已存在");
            edit(s, req, g);
            JsonObject d = new JsonObject();
            d.addProperty("group_id", Store.num(g, "id"));
            return Backend.ok(1, d, "编辑成功");
        });
        // GroupTopciListActivity (getJSONObject_C2): group_id, reason.
        b.on("Group", "joinGroup", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject g = group(s, req);
            if (g == null) return Backend.err(0, "小组不存在");
            JsonObject m = member(s, Store.num(g, "id"), req.uid());
            if (m != null) return Backend.err(0, Store.num(m, "level") == APPLYING ? "已提交申请，请等待审核" : "你已经是小组成员");
            boolean open = "open".equals(Store.str(g, "type"));
            m = new JsonObject();
            m.addProperty("gid", Store.num(g, "id"));
            m.addProperty("uid", req.uid());
            m.addProperty("level", open ? MEMBER : APPLYING);
            m.addProperty("reason", req.get("reason", ""));
            m.addProperty("ctime", Store.now());
            s.list("group_members").add(m);
            return Backend.ok(1, new JsonObject(), open ? "加入成功" : "申请已提交，请等待审核");
        });
        // GroupTopciListActivity, OwnerGroup, GroupMemberManageActivity (getJSONObject_C2): group_id.
        b.on("Group", "quitGroup", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject g = group(s, req);
            JsonObject m = g == null ? null : member(s, Store.num(g, "id"), req.uid());
            if (m == null || Store.num(m, "level") == APPLYING) return Backend.err(0, "你不是小组成员");
            if (Store.num(m, "level") == CREATOR) return Backend.err(0, "创建者不能退出小组，请解散小组");
            removeWhere(s, "group_members", o -> o == m);
            return Backend.ok(1, new JsonObject(), "已退出小组");
        });
        // GroupTopciListActivity, OwnerGroup (getJSONObject_C2): group_id; the creator only. Topics and members go too.
        b.on("Group", "deleteGroup", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject g = group(s, req);
            if (g == null) return Backend.err(0, "小组不存在");
            if (Store.num(g, "uid") != req.uid()) return Backend.err(0, "只有创建者可以解散小组");
            int gid = Store.num(g, "id");
            removeWhere(s, "groups", o -> o == g);
            removeWhere(s, "group_members", o -> Store.num(o, "gid") == gid);
            removeWhere(s, "group_topics", o -> Store.num(o, "gid") == gid);
            return Backend.ok(1, new JsonObject(), "小组已解散");
        });
        // GroupDetailsActivity, GroupMemberManageActivity (getJSON_1): group_id, type ""|apply, page, count
        // -> data[] GroupMember {uid, gid, uname, userface, is_admin}.
        b.on("Group", "getGroupMember", req -> {
            int gid = req.getInt("group_id", 0);
            boolean apply = "apply".equals(req.get("type", ""));
            List<JsonObject> rows = s.where("group_members", m -> Store.num(m, "gid") == gid
                    && (apply ? Store.num(m, "level") == APPLYING : Store.num(m, "level") != APPLYING));
            rows.sort(Comparator.comparingInt((JsonObject m) -> Store.num(m, "level") == APPLYING ? 9 : Store.num(m, "level"))
                    .thenComparingLong(m -> Store.lng(m, "ctime")));
            List<JsonObject> out = new ArrayList<>();
            for (com.google.gson.JsonElement e : Backend.page(rows, req, 10)) {
                JsonObject m = e.getAsJsonObject(), u = s.find("users", "uid", Store.num(m, "uid"));
                JsonObject o = new JsonObject();
                o.addProperty("uid", Store.str(m, "uid"));
                o.addProperty("gid", Store.str(m, "gid"));
                o.addProperty("uname", u == null ? "" : Store.str(u, "uname"));
                o.addProperty("userface", u == null ? "" : Store.str(u, "avatar"));
                o.addProperty("is_admin", Store.num(m, "level") == CREATOR || Store.num(m, "level") == ADMIN ? 1 : 0);
                o.addProperty("reason", Store.str(m, "reason"));
                out.add(o);
            }
            return Backend.ok(1, Backend.array(out));
        });
        // GroupMemberManageActivity (getJSONObject_C2): group_id, uid, action admin|normal (the creator),
        // out (the creator; an admin for plain members and applicants), allow (the creator or an admin).
        b.on("Group", "member", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject g = group(s, req);
            if (g == null) return Backend.err(0, "小组不存在");
            int gid = Store.num(g, "id"), me = level(s, gid, req.uid());
            JsonObject m = member(s, gid, req.getInt("uid", 0));
            if (m == null) return Backend.err(0, "该用户不是小组成员");
            int lv = Store.num(m, "level");
            String action = req.get("action", "");
            boolean manager = me == CREATOR || me == ADMIN;
            switch (action) {
                case "admin":
                case "normal":
                    if (me != CREATOR || lv == CREATOR || lv == APPLYING) return Backend.err(0, "你没有权限");
                    m.addProperty("level", "admin".equals(action) ? ADMIN : MEMBER);
                    return Backend.ok(1, new JsonObject(), "admin".equals(action) ? "已设置为管理员" : "已降为小组成员");
                case "out":
                    if (!manager || lv == CREATOR || me == ADMIN && lv == ADMIN) return Backend.err(0, "你没有权限");
                    removeWhere(s, "group_members", o -> o == m);
                    return Backend.ok(1, new JsonObject(), lv == APPLYING ? "已拒绝加入" : "已移出小组");
                case "allow":
                    if (!manager || lv != APPLYING) return Backend.err(0, "你没有权限");
                    m.addProperty("level", MEMBER);
                    return Backend.ok(1, new JsonObject(), "已同意加入");
                default:
                    return Backend.err(0, "未知操作");
            }
        });
        // GroupTopciListActivity (getJSON_1): group_id, page, count, dist=dist (essence only), keysord
        // -> data[] GroupTheme, the top ones first, then by the latest reply.
        b.on("Group", "getGroupTopList", req -> {
            int gid = req.getInt("group_id", 0);
            boolean dist = "dist".equals(req.get("dist", ""));
            String kw = req.get("keysord", req.get("keyword", "")).trim();
            List<JsonObject> rows = s.where("group_topics", t -> Store.num(t, "gid") == gid
                    && (!dist || Store.num(t, "dist") == 1) && Store.str(t, "title").contains(kw));
            rows.sort(Comparator.comparingInt((JsonObject t) -> -Store.num(t, "top"))
                    .thenComparing(Comparator.comparingLong((JsonObject t) -> Store.lng(t, "replytime")).reversed()));
            List<JsonObject> out = new ArrayList<>();
            for (com.google.gson.JsonElement e : Backend.page(rows, req, 10)) out.add(topic(s, req, e.getAsJsonObject()));
            return Backend.ok(1, Backend.array(out));
        });
        // ThemePublishActivity (getJSONObject_C2): group_id, title, content, attach (attach ids joined by ",").
        b.on("Group", "addTopic", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject g = group(s, req);
            if (g == null) return Backend.err(0, "小组不存在");
            if (level(s, Store.num(g, "id"), req.uid()) <= APPLYING) return Backend.err(0, "加入小组后才能发帖");
            String title = req.get("title", "").trim();
            if (title.isEmpty()) return Backend.err(0, "主题标题不能为空");
            JsonObject t = new JsonObject();
            t.addProperty("gid", Store.num(g, "id"));
            t.addProperty("uid", req.uid());
            t.addProperty("title", title);
            t.addProperty("content", req.get("content", ""));
            JsonArray attach = new JsonArray();
            for (String id : req.get("attach", "").split(",")) {
                if (!id.trim().isEmpty() && s.find("attaches", "attach_id", id.trim()) != null) attach.add(Integer.parseInt(id.trim()));
            }
            t.add("attach", attach);
            t.addProperty("top", 0);
            t.addProperty("dist", 0);
            t.addProperty("lock", 0);
            t.addProperty("ctime", Store.now());
            t.addProperty("replytime", Store.now());
            s.insert("group_topics", "id", t);
            JsonObject d = new JsonObject();
            d.addProperty("tid", Store.num(t, "id"));
            return Backend.ok(1, d, "发布成功");
        });
        // GroupTopciListActivity, FragmentCollectGambit (getJSONObject_C2): tid, action 1 set / 2 unset,
        // type top|dist|lock (the creator or an admin) or collect (any logged-in user).
        b.on("Group", "operatTopic", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject t = s.find("group_topics", "id", req.getInt("tid", 0));
            if (t == null) return Backend.err(0, "帖子不存在");
            boolean on = req.getInt("action", 1) == 1;
            String type = req.get("type", "");
            if ("collect".equals(type)) {
                int tid = Store.num(t, "id");
                removeWhere(s, "group_collects", c -> Store.num(c, "uid") == req.uid() && Store.num(c, "tid") == tid);
                if (on) {
                    JsonObject c = new JsonObject();
                    c.addProperty("uid", req.uid());
                    c.addProperty("tid", tid);
                    c.addProperty("ctime", Store.now());
                    s.list("group_collects").add(c);
                }
                return Backend.ok(1, new JsonObject(), on ? "收藏成功" : "已取消收藏");
            }
            if (!"top".equals(type) && !"dist".equals(type) && !"lock".equals(type)) return Backend.err(0, "未知操作");
            int lv = level(s, Store.num(t, "gid"), req.uid());
            if (lv != CREATOR && lv != ADMIN) return Backend.err(0, "你没有权限");
            t.addProperty(type, on ? 1 : 0);
            String what = "top".equals(type) ? "置顶" : "dist".equals(type) ? "精华" : "锁定";
            return Backend.ok(1, new JsonObject(), (on ? "设置" : "取消") + what + "成功");
        });
        // FragmentCollectGambit (NetComTools, code 1): page, count, keysord -> data[] CollectTheme: the caller's
        // collected topics, the latest collected first, with tid, addtime (when collected) and is_admin (of its group).
        b.on("Group", "getCollectList", req -> {
            if (req.user == null) return Backend.needLogin(1);
            String kw = req.get("keysord", "").trim();
            List<JsonObject> rows = s.where("group_collects", c -> Store.num(c, "uid") == req.uid());
            rows.sort(Comparator.comparingLong((JsonObject c) -> Store.lng(c, "ctime")).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows) {
                JsonObject t = s.find("group_topics", "id", Store.num(c, "tid"));
                if (t == null || !Store.str(t, "title").contains(kw)) continue;
                JsonObject o = topic(s, req, t);
                int lv = level(s, Store.num(t, "gid"), req.uid());
                o.addProperty("tid", Store.str(t, "id"));
                o.addProperty("addtime", Store.str(c, "ctime"));
                o.addProperty("is_admin", lv == CREATOR || lv == ADMIN ? 1 : 0);
                out.add(o);
            }
            return Backend.ok(1, Backend.page(out, req, 10));
        });
        // GroupTopciListActivity (getJSONObject_C2): tid, group_id; the author, the creator or an admin.
        b.on("Group", "deleteTopic", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject t = s.find("group_topics", "id", req.getInt("tid", 0));
            if (t == null) return Backend.err(0, "帖子不存在");
            int lv = level(s, Store.num(t, "gid"), req.uid());
            if (Store.num(t, "uid") != req.uid() && lv != CREATOR && lv != ADMIN) return Backend.err(0, "你没有权限");
            int tid = Store.num(t, "id");
            removeWhere(s, "group_topics", o -> o == t);
            removeWhere(s, "group_posts", o -> Store.num(o, "tid") == tid);
            removeWhere(s, "group_collects", o -> Store.num(o, "tid") == tid);
            return Backend.ok(1, new JsonObject(), "删除成功");
        });
        // GroupTopciListActivity (getJSONObject_C2): tid, content; members only, not on a locked topic.
        b.on("Group", "commentTopic", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject t = s.find("group_topics", "id", req.getInt("tid", 0));
            if (t == null) return Backend.err(0, "帖子不存在");
            String content = req.get("content", "").trim();
            if (content.isEmpty()) return Backend.err(0, "请输入回复内容");
            if (Store.num(t, "lock") == 1) return Backend.err(0, "该帖子已锁定，不能回复");
            if (level(s, Store.num(t, "gid"), req.uid()) <= APPLYING) return Backend.err(0, "加入小组后才能回复");
            JsonObject p = new JsonObject();
            p.addProperty("tid", Store.num(t, "id"));
            p.addProperty("uid", req.uid());
            p.addProperty("content", content);
            p.addProperty("ctime", Store.now());
            s.insert("group_posts", "id", p);
            t.addProperty("replytime", Store.now());
            return Backend.ok(1, new JsonObject(), "回复成功");
        });
    }

    static void removeWhere(Store s, String name, java.util.function.Predicate<JsonObject> p) {
        for (JsonObject o : s.where(name, p)) s.remove(name, o);
    }

    /** The group named by group_id, or null. */
    static JsonObject group(Store s, Req req) {
        return s.find("groups", "id", req.getInt("group_id", 0));
    }

    static JsonObject member(Store s, int gid, int uid) {
        List<JsonObject> m = s.where("group_members", o -> Store.num(o, "gid") == gid && Store.num(o, "uid") == uid);
        return m.isEmpty() ? null : m.get(0);
    }

    /** The user's level in the group; -1 when not a member nor applying. */
    static int level(Store s, int gid, int uid) {
        JsonObject m = uid > 0 ? member(s, gid, uid) : null;
        return m == null ? -1 : Store.num(m, "level");
    }

    static int memberCount(Store s, JsonObject g) {
        return s.count("group_members", m -> Store.num(m, "gid") == Store.num(g, "id") && Store.num(m, "level") != APPLYING);
    }

    /** The uploaded logo's URL when there is one, else the seeded logourl. */
    static String logoUrl(Store s, JsonObject g) {
        JsonObject a = Store.str(g, "logo").isEmpty() ? null : s.find("attaches", "attach_id", Store.str(g, "logo"));
        return a != null ? Store.str(a, "url") : Store.str(g, "logourl");
    }

    /** Sets the fields createGroup and editGroup share. */
    private static void edit(Store s, Req req, JsonObject g) {
        g.addProperty("name", req.get("name", "").trim());
        g.addProperty("cid0", req.getInt("cate_id", 0));
        g.addProperty("type", req.get("type", ""));
        g.addProperty("intro", req.get("intro", ""));
        g.addProperty("announce", req.get("announce", ""));
        String logo = req.get("group_logo", "");
        if (!logo.isEmpty() || !g.has("logo")) g.addProperty("logo", logo);
    }

    /** A group as the lists read it (bean Group). */
    static JsonObject view(Store s, Req req, JsonObject g) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.str(g, "id"));
        o.addProperty("uid", Store.str(g, "uid"));
        o.addProperty("cid0", Store.str(g, "cid0"));
        o.addProperty("name", Store.str(g, "name"));
        o.addProperty("intro", Store.str(g, "intro"));
        o.addProperty("memberCount", String.valueOf(memberCount(s, g)));
        o.addProperty("threadCount", String.valueOf(s.count("group_topics", t -> Store.num(t, "gid") == Store.num(g, "id"))));
        o.addProperty("group_logo_url", logoUrl(s, g));
        return o;
    }

    /** A topic as GroupTheme reads it: author name, reply count, attachment URLs, the caller's collect state. */
    static JsonObject topic(Store s, Req req, JsonObject t) {
        JsonObject o = new JsonObject(), u = s.find("users", "uid", Store.num(t, "uid"));
        int tid = Store.num(t, "id");
        for (String f : new String[]{"id", "gid", "uid", "title", "content", "top", "dist", "lock", "ctime", "replytime"}) {
            o.addProperty(f, Store.str(t, f));
        }
        o.addProperty("name", u == null ? "" : Store.str(u, "uname"));
        o.addProperty("replaycount", String.valueOf(s.count("group_posts", p -> Store.num(p, "tid") == tid)));
        JsonArray urls = new JsonArray();
        for (com.google.gson.JsonElement id : t.getAsJsonArray("attach")) {
            JsonObject a = s.find("attaches", "attach_id", id.getAsInt());
            if (a != null) urls.add(Store.str(a, "url"));
        }
        o.add("attach", urls);
        o.addProperty("is_collect", s.count("group_collects", c -> Store.num(c, "uid") == req.uid() && Store.num(c, "tid") == tid) > 0 ? 1 : 0);
        return o;
    }
}
