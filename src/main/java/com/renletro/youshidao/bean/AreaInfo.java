/*
 * Reads one area's id and title from a JSON object, refusing a null object with
 * DataInvalidException instead of failing later with a NullPointerException.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A province, city or district of the area picker.
 */
public class AreaInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String area_id;
    private String title;

    public AreaInfo(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        // Missing keys leave area_id or title null; no key is required.
        if (json.has("area_id")) {
            area_id = json.optString("area_id");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
