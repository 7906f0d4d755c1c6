/*
 * Holds one Q&A category (id, title, description), made either from values given directly or from
 * a JSON object. The JSON constructor copies each field only when its key exists, so a missing
 * zy_wenda_category_id stays 0, the id the class comment gives to the all category.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A Q&A category (id 0 means all; the screens add entries of their own with id -1).
 */
public class QaBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int zy_wenda_category_id;
    private String title;
    private String description;

    public QaBean(int zy_wenda_category_id, String title, String description) {
        this.zy_wenda_category_id = zy_wenda_category_id;
        this.title = title;
        this.description = description;
    }

    public QaBean(JSONObject json) {
        // has() guards each read; a key that is present but not numeric still gives optInt's
        // fallback of 0.
        if (json.has("zy_wenda_category_id")) {
            zy_wenda_category_id = json.optInt("zy_wenda_category_id");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        if (json.has("description")) {
            description = json.optString("description");
        }
    }

    public int getZy_wenda_category_id() {
        return zy_wenda_category_id;
    }

    public void setZy_wenda_category_id(int zy_wenda_category_id) {
        this.zy_wenda_category_id = zy_wenda_category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
