/*
 * Maps one JSON group object onto eight string fields, copying each key only if it is present so
 * absent ones stay null. Counts such as memberCount and threadCount are kept as strings, so any
 * arithmetic needs parsing by the caller. The object is serializable and fully settable after
 * parsing.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A discussion group (小组).
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String uid;
    private String cid0;
    private String name;
    private String intro;
    /**
     * Holds the count as the server sends it; optString turns a numeric JSON value into its text,
     * e.g. 12 becomes "12".
     */
    private String memberCount;
    private String threadCount;
    private String group_logo_url;

    /**
     * Unlike the beans that throw DataInvalidException, there is no null check: a null json fails
     * at the first has() call with a NullPointerException.
     */
    public Group(JSONObject json) {
        if (json.has("id")) {
            id = json.optString("id");
        }
        if (json.has("uid")) {
            uid = json.optString("uid");
        }
        if (json.has("cid0")) {
            cid0 = json.optString("cid0");
        }
        if (json.has("name")) {
            name = json.optString("name");
        }
        if (json.has("intro")) {
            intro = json.optString("intro");
        }
        if (json.has("memberCount")) {
            memberCount = json.optString("memberCount");
        }
        if (json.has("threadCount")) {
            threadCount = json.optString("threadCount");
        }
        // The logo is stored as sent; nothing here checks that it is a usable URL.
        if (json.has("group_logo_url")) {
            group_logo_url = json.optString("group_logo_url");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid0() {
        return cid0;
    }

    public void setCid0(String cid0) {
        this.cid0 = cid0;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(String threadCount) {
        this.threadCount = threadCount;
    }

    public String getGroup_logo_url() {
        return group_logo_url;
    }

    public void setGroup_logo_url(String group_logo_url) {
        this.group_logo_url = group_logo_url;
    }
}
