/*
 * Represents a mall goods category read from JSON: an id, a title and an optional list of
 * subcategories. The JSON constructor hands the object to BeanContent and reads goods_category_id
 * and title. For a non-empty childs array it builds one MallCategory per element through this same
 * constructor, so nested levels of any depth are parsed recursively.
 */
package com.renletro.youshidao.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCategory extends BeanContent {

    private String goods_category_id;
    private String title;

    public ArrayList<MallCategory> getSecondMallCategoryList() {
        return secondMallCategoryList;
    }

    /**
     * Builds a fresh list and assigns it even after an error. getJSONObject throws on a non-object
     * element and ends the loop, so [obj, 5, obj] stores a list with one category.
     */
    public void setSecondMallCategoryList(JSONArray secondJson) {
        ArrayList<MallCategory> secondMallCategoryList = new ArrayList<MallCategory>();
        try {
            for (int index = 0; index < secondJson.length(); index++) {
                MallCategory secondCategory = new MallCategory(
                        secondJson.getJSONObject(index));
                secondMallCategoryList.add(secondCategory);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.secondMallCategoryList = secondMallCategoryList;
    }

    /**
     * Replaced as a whole on each set, never appended to.
     */
    private ArrayList<MallCategory> secondMallCategoryList;

    private static final long serialVersionUID = 1L;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * If a getString throws, the catch ends parsing, so childs is then not read at all.
     */
    public MallCategory(JSONObject json) {
        super(json);
        try {

            if (json.has("goods_category_id")) {
                setGoods_category_id(json.getString("goods_category_id"));
            }
            if (json.has("title")) {
                setTitle(json.getString("title"));
            }
            // The key is "childs". An empty array skips setSecondMallCategoryList, so the getter
            // returns null rather than an empty list. A value that is not an array is skipped
            // in the same way.
            if (json.has("childs")) {
                JSONArray secondJson = json.optJSONArray("childs");
                if (secondJson != null && secondJson.length() > 0) {
                    setSecondMallCategoryList(secondJson);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves every field of this class null.
     */
    public MallCategory() {
    }

    public String getGoods_category_id() {
        return goods_category_id;
    }

    public void setGoods_category_id(String goods_category_id) {
        this.goods_category_id = goods_category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
