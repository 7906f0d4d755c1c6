package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An entry of a server list that has just an id and a title (Bank, OfflineSchool, Province_Entity).
 */
public class IdTitleBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;

    public IdTitleBean(JSONObject json) {
        if (json.has("id")) {
            id = json.optString("id");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
