/*
 * Reads a teacher's id and name from one JSON object into a serializable, settable pair, leaving
 * either field null when its key is absent.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A teacher of the live-course filter: id and name.
 */
public class LiveTeacher implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

    /**
     * No null check: a null json throws a NullPointerException at has().
     */
    public LiveTeacher(JSONObject json) {
        if (json.has("id")) {
            id = json.optString("id");
        }
        if (json.has("name")) {
            name = json.optString("name");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
