/*
 * Parses a category and, recursively, its whole tree of sub-categories from nested "childs"
 * arrays. Each child goes through this same constructor, so a tree of any depth is built in one
 * call, with BeanContent handling its part of each node before the fields here are read.
 */
package com.renletro.youshidao.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A category (course, live, teacher, school categories): id, title, icon and its sub-categories
 * from "childs", parsed with this same constructor. An absent or empty "childs" leaves the
 * sub-category list null.
 */
public class CommonCategory extends BeanContent {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;
    private String icon;
    private ArrayList<CommonCategory> secondCategory;

    public CommonCategory(JSONObject json) {
        super(json);
        if (json.has("id")) {
            setId(json.optString("id"));
        }
        if (json.has("title")) {
            setTitle(json.optString("title"));
        }
        if (json.has("icon")) {
            setIcon(json.optString("icon"));
        }
        // optJSONArray also gives null when childs is not an array, and an empty array is treated
        // the same as a missing one, so getSecondCategory returns null rather than an empty list.
        JSONArray childs = json.optJSONArray("childs");
        if (childs != null && childs.length() > 0) {
            ArrayList<CommonCategory> list = new ArrayList<CommonCategory>();
            for (int i = 0; i < childs.length(); i++) {
                // Each child becomes a full CommonCategory with its own children, and the list
                // keeps the order of the array.
                list.add(new CommonCategory(childs.optJSONObject(i)));
            }
            setSecondCategory(list);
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public ArrayList<CommonCategory> getSecondCategory() {
        return secondCategory;
    }

    public void setSecondCategory(ArrayList<CommonCategory> secondCategory) {
        this.secondCategory = secondCategory;
    }
}
