package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The section (lesson) of a study record: its id and title. A null object leaves both unset.
 */
public class VideoSeition implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;

    public VideoSeition(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has("id")) {
            setId(json.optInt("id"));
        }
        if (json.has("title")) {
            setTitle(json.optString("title"));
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
}
