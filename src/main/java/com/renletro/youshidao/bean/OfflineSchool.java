package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A school (organisation) of the offline-course filter: id and title.
 */
public class OfflineSchool implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;

    public OfflineSchool(JSONObject json) {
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
