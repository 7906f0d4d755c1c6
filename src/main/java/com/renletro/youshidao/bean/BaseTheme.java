/*
 * Parses the fields shared by group topics and collected topics from a JSON object. Flags and the
 * reply count are strings defaulting to "0", so a key missing from the JSON reads as off or zero
 * rather than null, while ids, title and name stay null when absent. Subclasses call this
 * constructor first and then read their own keys from the same object.
 */
package com.renletro.youshidao.bean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a group topic (GroupTheme) and a collected one (CollectTheme) share. top, dist
 * (highlighted) and lock are "1" or "0"; is_collect is 1 when the user has collected it; attach
 * is the JSON array of its image urls.
 */
public class BaseTheme {
    private String gid;
    private String uid;
    private String title;
    private String name;
    /**
     * These "0" defaults stay when the key is not sent, so an unsent flag reads as off rather than
     * null.
     */
    private String top = "0";
    private String dist = "0";
    private String lock = "0";
    /**
     * 0 unless is_collect is sent; optInt also reads the string "1" as 1.
     */
    private int is_collect;
    private String replaycount = "0";
    /**
     * Starts empty so getAttach does not return null after parsing, even for a topic without
     * images.
     */
    private JSONArray attach = new JSONArray();

    public BaseTheme(JSONObject json) {
        if (json.has("gid")) {
            gid = json.optString("gid");
        }
        if (json.has("uid")) {
            uid = json.optString("uid");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        if (json.has("name")) {
            name = json.optString("name");
        }
        if (json.has("top")) {
            top = json.optString("top");
        }
        if (json.has("dist")) {
            dist = json.optString("dist");
        }
        if (json.has("lock")) {
            lock = json.optString("lock");
        }
        if (json.has("is_collect")) {
            is_collect = json.optInt("is_collect");
        }
        if (json.has("replaycount")) {
            replaycount = json.optString("replaycount");
        }
        // Replaced only when attach holds a real array; a missing key, JSON null or a string value
        // such as "" keeps the empty array.
        if (json.optJSONArray("attach") != null) {
            attach = json.optJSONArray("attach");
        }
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getDist() {
        return dist;
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getReplaycount() {
        return replaycount;
    }

    public void setReplaycount(String replaycount) {
        this.replaycount = replaycount;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it show up in this topic.
     */
    public JSONArray getAttach() {
        return attach;
    }

    public void setAttach(JSONArray attach) {
        this.attach = attach;
    }
}
