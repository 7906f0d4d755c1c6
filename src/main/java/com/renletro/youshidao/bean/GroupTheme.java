/*
 * Extends BaseTheme with a group topic's id, content and reply time, letting the superclass read
 * its own keys from the same JSON object first.
 */
package com.renletro.youshidao.bean;

import org.json.JSONObject;

/**
 * A topic of a group.
 */
public class GroupTheme extends BaseTheme {
    private String id;
    private String content;
    private String replytime;

    /**
     * Java requires super(json) to run before these lines, so BaseTheme has finished with json
     * before the three local keys are read; absent keys stay null.
     */
    public GroupTheme(JSONObject json) {
        super(json);
        if (json.has("id")) {
            id = json.optString("id");
        }
        if (json.has("content")) {
            content = json.optString("content");
        }
        if (json.has("replytime")) {
            replytime = json.optString("replytime");
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplytime() {
        return replytime;
    }

    public void setReplytime(String replytime) {
        this.replytime = replytime;
    }
}
