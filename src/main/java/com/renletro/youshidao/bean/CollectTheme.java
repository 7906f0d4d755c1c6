/*
 * Adds the collect record's tid, addtime and is_admin to the shared topic fields, reading them
 * from the same JSON object after BaseTheme has read its own.
 */
package com.renletro.youshidao.bean;

import org.json.JSONObject;

/**
 * A group topic the user has collected.
 */
public class CollectTheme extends BaseTheme {
    private String tid;
    private String addtime;
    private int is_admin;

    public CollectTheme(JSONObject json) {
        // BaseTheme does no null check, so json must not be null.
        super(json);
        if (json.has("tid")) {
            tid = json.optString("tid");
        }
        if (json.has("addtime")) {
            addtime = json.optString("addtime");
        }
        if (json.has("is_admin")) {
            // 0 when is_admin is missing; optInt also reads the string "1" as 1.
            is_admin = json.optInt("is_admin");
        }
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(int is_admin) {
        this.is_admin = is_admin;
    }
}
