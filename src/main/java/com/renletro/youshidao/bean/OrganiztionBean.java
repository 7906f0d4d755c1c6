/*
 * Parses a school object into an int id, a title and a nested user info, going through its own
 * setters. A null object returns early with id 0 and the other fields null.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The school (organisation) of a course, from "school_info": id, title and the school's user
 * info. A null object leaves everything unset.
 */
public class OrganiztionBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private OrganiztionBeanUserInfo user_info;

    public OrganiztionBean(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("id")) {
            // optInt accepts 7 or "7"; a non-numeric id becomes 0, the same as an absent one.
            setId(json.optInt("id"));
        }
        if (json.has("title")) {
            setTitle(json.optString("title"));
        }
        // user_info stays null if the key is missing or its value is not an object.
        if (json.optJSONObject("user_info") != null) {
            setUser_info(new OrganiztionBeanUserInfo(json.optJSONObject("user_info")));
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public OrganiztionBeanUserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(OrganiztionBeanUserInfo user_info) {
        this.user_info = user_info;
    }
}
