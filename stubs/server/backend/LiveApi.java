package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * mod=Live: live classes ("lives", see VideoApi) and their lessons, the collection "live_sections"
 * (id, live_id, title, startDate, endDate (unix s), roomid, userPass, playback (URL, "" = none)).
 * Also the talkfun cloud's room login (POST /live/mobile/login_v2.php on open.talk-fun.com), which
 * checks a lesson's room id and password.
 */
public final class LiveApi {
    private LiveApi() {
    }

    static void register(Backend b) {
        Store s = b.data();
        // ZhiboListActivity (getJSON_1, code 1): cate_id, keyword, teacher_id (0 = all), status free|living,
        // begin_time/end_time (0 = none), order default|new|hot|t_price|t_price_down|"" (soonest first), page, count.
        b.on("Live", "getLiveList", req -> {
            String cate = req.get("cate_id", ""), keyword = req.get("keyword", ""), status = req.get("status", "");
            int teacher = req.getInt("teacher_id", 0);
            long begin = req.getInt("begin_time", 0), end = req.getInt("end_time", 0), now = Store.now();
            List<JsonObject> rows = s.where("lives", o -> VideoApi.inCategory(o, cate)
                    && Store.str(o, "video_title").contains(keyword)
                    && (teacher == 0 || Store.num(o, "teacher_id") == teacher)
                    && (!status.equals("free") || Store.dbl(o, "price") == 0)
                    && (!status.equals("living") || Store.lng(o, "starttime") <= now && now < Store.lng(o, "endtime")
                        || s.count("live_sections", x -> Store.num(x, "live_id") == Store.num(o, "id") && note(x).equals("直播中")) > 0)
                    && (begin == 0 || Store.lng(o, "endtime") >= begin)
                    && (end == 0 || Store.lng(o, "starttime") <= end));
            Comparator<JsonObject> by;
            switch (req.get("order", "default")) {
                case "new": by = Comparator.comparingLong((JsonObject o) -> Store.lng(o, "ctime")).reversed(); break;
                case "hot": by = Comparator.comparingInt((JsonObject o) -> Store.num(o, "video_order_count")).reversed(); break;
                case "t_price": by = Comparator.comparingDouble(o -> Store.dbl(o, "price")); break;
                case "t_price_down": by = Comparator.comparingDouble((JsonObject o) -> Store.dbl(o, "price")).reversed(); break;
                case "": by = Comparator.comparingLong(o -> Store.lng(o, "starttime")); break;
                default: by = Comparator.comparingInt(o -> Store.num(o, "id"));
            }
            rows.sort(by);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : rows) out.add(view(o, req));
            return Backend.ok(1, Backend.page(out, req, 10));
        });
        // ZhiboListActivity's teacher filter (getJSON_1, code 1): the lecturers who give a live class, [{id, name}].
        b.on("Live", "getLiveTeachers", req -> {
            Map<Integer, JsonObject> byId = new LinkedHashMap<>();
            for (JsonObject l : s.rows("lives")) {
                JsonObject t = s.find("teachers", "id", Store.num(l, "teacher_id"));
                if (t == null || byId.containsKey(Store.num(t, "id"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.str(t, "id"));
                o.addProperty("name", Store.str(t, "name"));
                byId.put(Store.num(t, "id"), o);
            }
            return Backend.ok(1, Backend.page(new ArrayList<>(byId.values()), req, 10));
        });
        // ZhiBoDetailsActivity (getJSONObject_C1, code 1): live_id -> the live with is_buy, iscollect and sections[].
        b.on("Live", "getDetail", req -> {
            JsonObject l = s.find("lives", "id", req.getInt("live_id", 0));
            if (l == null) return Backend.err(0, "直播课程不存在");
            JsonObject o = view(l, req);
            int id = Store.num(l, "id");
            o.addProperty("is_buy", OrderApi.bought(s, req.uid(), OrderApi.LIVE, id) ? 1 : 0);
            o.addProperty("iscollect", collected(s, req.uid(), 2, id) ? 1 : 0);
            JsonArray sections = new JsonArray();
            for (JsonObject x : sections(s, id)) {
                JsonObject v = new JsonObject();
                v.addProperty("id", Store.str(x, "id"));
                v.addProperty("live_id", Store.str(x, "live_id"));
                v.addProperty("title", Store.str(x, "title"));
                v.addProperty("startDate", Store.str(x, "startDate"));
                v.addProperty("note", note(x));
                sections.add(v);
            }
            o.add("sections", sections);
            return Backend.ok(1, o);
        });
        // ZhiBoCourseListFragment (getJSONObject_C1, code 1): live_id, section_id -> type 8 (talkfun),
        // body{roomid, userPass, playback, livePlayback}, for a logged-in user (the app lets only buyers in).
        b.on("Live", "getLiveUrl", req -> {
            if (req.user == null) return Backend.needLogin(1);
            JsonObject l = s.find("lives", "id", req.getInt("live_id", 0));
            JsonObject x = s.find("live_sections", "id", req.getInt("section_id", 0));
            if (l == null || x == null || Store.num(x, "live_id") != Store.num(l, "id")) return Backend.err(0, "直播不存在");
            String note = note(x);
            if (note.equals("未开始") || note.equals("已结束")) return Backend.err(0, "直播" + note);
            JsonObject body = new JsonObject();
            body.addProperty("roomid", Store.str(x, "roomid"));
            body.addProperty("userPass", Store.str(x, "userPass"));
            body.addProperty("playback", note.equals("回放中"));
            body.addProperty("livePlayback", Store.str(x, "playback"));
            JsonObject o = new JsonObject();
            o.addProperty("type", 8);
            o.addProperty("live_url", "");
            o.add("body", body);
            return Backend.ok(1, o);
        });
        // talkfun cloud login (ZhiBoCourseListFragment.startTalkLive): id, password, nickname, type -> code 0 data{access_token, logo, title}.
        b.onPath("/live/mobile/login_v2.php", req -> {
            JsonObject x = s.find("live_sections", "roomid", req.get("id", ""));
            if (x == null || !Store.str(x, "userPass").equals(req.get("password", ""))) return Backend.err(1, "房间号或密码错误");
            JsonObject d = new JsonObject();
            d.addProperty("access_token", "room-" + Store.str(x, "roomid") + "-" + req.get("nickname", ""));
            d.addProperty("logo", Store.str(s.config(), "logoUrl"));
            d.addProperty("title", Store.str(x, "title"));
            return Backend.ok(0, d);
        });
    }

    /** A live as the list and the detail give it: its id also as live_id, start/end also as beginTime/endTime. */
    static JsonObject view(JsonObject live, Req req) {
        JsonObject o = VideoApi.view(live, req);
        o.addProperty("live_id", Store.num(live, "id"));
        o.addProperty("beginTime", Store.str(live, "starttime"));
        o.addProperty("endTime", Store.str(live, "endtime"));
        return o;
    }

    static List<JsonObject> sections(Store s, int liveId) {
        List<JsonObject> rows = s.where("live_sections", x -> Store.num(x, "live_id") == liveId);
        rows.sort(Comparator.comparingLong(x -> Store.lng(x, "startDate")));
        return rows;
    }

    /** A lesson's state now: 未开始, 即将开始 (within 30 minutes), 直播中, 回放中 (has a playback) or 已结束. */
    static String note(JsonObject x) {
        long now = Store.now(), start = Store.lng(x, "startDate"), end = Store.lng(x, "endDate");
        if (now < start - 1800) return "未开始";
        if (now < start) return "即将开始";
        if (now < end) return "直播中";
        return Store.str(x, "playback").isEmpty() ? "已结束" : "回放中";
    }

    /** Whether uid collected source id under sctype (2 course/live, 7 offline class): the "collects" rows Video&collect keeps. */
    static boolean collected(Store s, int uid, int sctype, int id) {
        return uid > 0 && s.count("collects", c -> Store.num(c, "uid") == uid && Store.num(c, "sctype") == sctype
                && Store.num(c, "source_id") == id) > 0;
    }
}
