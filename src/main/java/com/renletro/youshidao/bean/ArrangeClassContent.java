/*
 * Reads one timetable row from a JSON object; every field is a string kept exactly as sent, and a
 * key absent from the JSON leaves its field null.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One row of a class timetable. A row without noon_time is a course row; a row with it is
 * a "morning/afternoon" heading.
 */
public class ArrangeClassContent implements Serializable {
    private static final long serialVersionUID = 1L;
    private String noon_time;
    private String video_title;
    private String teacher_name;
    private String start_time;
    private String buy_count;

    /**
     * json must not be null: there is no check, so a null object fails on the first has() call.
     */
    public ArrangeClassContent(JSONObject json) {
        // Whether noon_time is null is what tells a heading row from a course row, so it must stay
        // null when the key is missing rather than default to an empty string.
        if (json.has("noon_time")) {
            noon_time = json.optString("noon_time");
        }
        if (json.has("video_title")) {
            video_title = json.optString("video_title");
        }
        if (json.has("teacher_name")) {
            teacher_name = json.optString("teacher_name");
        }
        if (json.has("start_time")) {
            // start_time is kept as the raw text sent; no date parsing or formatting happens here.
            start_time = json.optString("start_time");
        }
        // Kept as text; nothing here parses it as a number.
        if (json.has("buy_count")) {
            buy_count = json.optString("buy_count");
        }
    }

    public String getNoon_time() {
        return noon_time;
    }

    public void setNoon_time(String noon_time) {
        this.noon_time = noon_time;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }
}
