/*
 * Parses one membership JSON object into four strings and stays serializable and settable
 * afterwards. A null object throws DataInvalidException; a missing key leaves its field null.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A membership (VIP) type: id, title and prices per month and per year.
 */
public class Member implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    /**
     * Prices stay strings as sent, so a caller comparing or summing vip_month and vip_year has to
     * parse them first; a JSON 30 is stored as "30".
     */
    private String vip_month;
    private String vip_year;

    public Member(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        if (json.has("id")) {
            id = json.optString("id");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        // Each price is copied only if its key exists, so a type offering only a yearly price
        // keeps vip_month null.
        if (json.has("vip_month")) {
            vip_month = json.optString("vip_month");
        }
        if (json.has("vip_year")) {
            vip_year = json.optString("vip_year");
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

    public String getVip_month() {
        return vip_month;
    }

    public void setVip_month(String vip_month) {
        this.vip_month = vip_month;
    }

    public String getVip_year() {
        return vip_year;
    }

    public void setVip_year(String vip_year) {
        this.vip_year = vip_year;
    }
}
