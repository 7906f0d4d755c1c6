/*
 * Extends SectionBaseBean with an offline course parsed from JSON, letting the superclass read the
 * same object first and then copying fifteen course keys. String keys are stored as sent and stay
 * null when absent, price is read as a double, and the two flags keep their "0" default unless the
 * server sends them. The object is serializable and every field has a setter.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An offline (face-to-face) course; also the source of an offline order and a comment target.
 * is_buy and is_collect are "1" or "0"; listingtime and uctime are the start and end (seconds).
 */
public class OfflineCourse extends SectionBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String course_id;
    private String course_name;
    private String course_intro;
    /**
     * The price as text, kept apart from the numeric price below; the two come from different keys
     * and nothing here keeps them in step.
     */
    private String course_price;
    /**
     * Stays 0.0 when the key is absent.
     */
    private double price;
    private String imageurl;
    private String teacher_id;
    private String teacher_uid;
    private String teacher_name;
    private String listingtime;
    private String uctime;
    private String teach_areas;
    private String course_order_count;
    /**
     * The "0" default means a response without is_buy or is_collect reads as not bought and not
     * collected, rather than null.
     */
    private String is_buy = "0";
    private String is_collect = "0";

    public OfflineCourse(JSONObject json) throws DataInvalidException {
        // Java makes super(json) run first, so SectionBaseBean has read json before any course
        // key. This constructor declares DataInvalidException but never throws it itself, so any
        // such exception comes from the superclass; if that returns normally for a null json,
        // json.has then throws a NullPointerException.
        super(json);
        if (json.has("course_id")) {
            course_id = json.optString("course_id");
        }
        if (json.has("course_name")) {
            course_name = json.optString("course_name");
        }
        if (json.has("course_intro")) {
            course_intro = json.optString("course_intro");
        }
        if (json.has("course_price")) {
            course_price = json.optString("course_price");
        }
        if (json.has("price")) {
            // optDouble yields NaN, not 0, when the key is present but not numeric; e.g. "12.5"
            // gives 12.5, "free" gives NaN, and an absent key leaves 0.0.
            price = json.optDouble("price");
        }
        if (json.has("imageurl")) {
            imageurl = json.optString("imageurl");
        }
        if (json.has("teacher_id")) {
            teacher_id = json.optString("teacher_id");
        }
        if (json.has("teacher_uid")) {
            teacher_uid = json.optString("teacher_uid");
        }
        if (json.has("teacher_name")) {
            teacher_name = json.optString("teacher_name");
        }
        if (json.has("listingtime")) {
            // Start and end times stay strings; converting them to dates is left to callers.
            listingtime = json.optString("listingtime");
        }
        if (json.has("uctime")) {
            uctime = json.optString("uctime");
        }
        if (json.has("teach_areas")) {
            teach_areas = json.optString("teach_areas");
        }
        if (json.has("course_order_count")) {
            // The order count is kept as text, e.g. a JSON 8 becomes "8".
            course_order_count = json.optString("course_order_count");
        }
        if (json.has("is_buy")) {
            // Any string the server sends replaces the default, so a value other than "1" or "0"
            // is stored as is.
            is_buy = json.optString("is_buy");
        }
        if (json.has("is_collect")) {
            is_collect = json.optString("is_collect");
        }
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_intro() {
        return course_intro;
    }

    public void setCourse_intro(String course_intro) {
        this.course_intro = course_intro;
    }

    public String getCourse_price() {
        return course_price;
    }

    public void setCourse_price(String course_price) {
        this.course_price = course_price;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_uid() {
        return teacher_uid;
    }

    public void setTeacher_uid(String teacher_uid) {
        this.teacher_uid = teacher_uid;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getListingtime() {
        return listingtime;
    }

    public void setListingtime(String listingtime) {
        this.listingtime = listingtime;
    }

    public String getUctime() {
        return uctime;
    }

    public void setUctime(String uctime) {
        this.uctime = uctime;
    }

    public String getTeach_areas() {
        return teach_areas;
    }

    public void setTeach_areas(String teach_areas) {
        this.teach_areas = teach_areas;
    }

    public String getCourse_order_count() {
        return course_order_count;
    }

    public void setCourse_order_count(String course_order_count) {
        this.course_order_count = course_order_count;
    }

    public String getIs_buy() {
        return is_buy;
    }

    public void setIs_buy(String is_buy) {
        this.is_buy = is_buy;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
