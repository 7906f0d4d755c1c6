/*
 * Data object for an exam module, read from JSON by copying only the keys that are present. Each
 * field then keeps its initial value when its key is absent: title stays "", the other strings
 * stay null, and both flags stay 0. Setters allow every field to be changed after parsing.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONObject;

/**
 * An exam module (e.g. practice, mock exam, contest): id, title, description, icon (an image
 * url, or an attachment id number), and whether it is a contest (is_match 1) or allows practice
 * (is_practice 1).
 */
public class Moudles extends MyBean {
    private static final long serialVersionUID = 1L;
    private String exams_module_id;
    private String title = "";
    private String description;
    private String icon;
    private int is_match;
    private int is_practice;

    /**
     * The json argument must not be null, because has() is called on it directly.
     */
    public Moudles(JSONObject json) {
        if (json.has("exams_module_id")) {
            exams_module_id = json.optString("exams_module_id");
        }
        if (json.has("title")) {
            // A key that holds JSON null is still present to has(), and optString then returns the
            // text "null" rather than leaving the field at its default.
            title = json.optString("title");
        }
        if (json.has("description")) {
            description = json.optString("description");
        }
        if (json.has("icon")) {
            icon = json.optString("icon");
        }
        if (json.has("is_match")) {
            is_match = json.optInt("is_match");
        }
        if (json.has("is_practice")) {
            is_practice = json.optInt("is_practice");
        }
    }

    public String getExams_module_id() {
        return exams_module_id;
    }

    public void setExams_module_id(String exams_module_id) {
        this.exams_module_id = exams_module_id;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIs_match() {
        return is_match;
    }

    public void setIs_match(int is_match) {
        this.is_match = is_match;
    }

    public int getIs_practice() {
        return is_practice;
    }

    public void setIs_practice(int is_practice) {
        this.is_practice = is_practice;
    }
}
