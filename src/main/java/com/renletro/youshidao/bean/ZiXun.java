package com.renletro.youshidao.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A news (资讯) item, built from a list entry or read by Gson from the detail answer: id, title,
 * time (dateline), abstract (desc), body (text, HTML), read count, cover image and the urls of
 * its photos (img_array).
 */
public class ZiXun {
    private String id;
    private String title;
    private String dateline;
    private String desc;
    private String text;
    private String readcount;
    private String image;
    private List<String> img_array;

    public ZiXun(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        dateline = json.optString("dateline");
        desc = json.optString("desc");
        text = json.optString("text");
        readcount = json.optString("readcount");
        image = json.optString("image");
        JSONArray array = json.optJSONArray("img_array");
        if (array != null) {
            img_array = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                img_array.add(array.optString(i));
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDesc() {
        return desc;
    }

    public String getText() {
        return text;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImg_array() {
        return img_array;
    }

    /**
     * Fills img_array with the sources of the img tags in the body.
     */
    public void setImg_array() {
        img_array = new ArrayList<String>();
        if (text == null) {
            return;
        }
        Matcher m = Pattern.compile("<img[^>]*?src=[\"']([^\"']+)[\"']").matcher(text);
        while (m.find()) {
            img_array.add(m.group(1));
        }
    }
}
