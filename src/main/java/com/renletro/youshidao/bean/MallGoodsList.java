/*
 * Holds one goods category from JSON: its numeric id, its name and the goods under it from
 * data_list, each element parsed into a MallGoodsListData.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallGoodsList implements Serializable {
    private int cate_id;
    private String cate_name;
    private ArrayList<MallGoodsListData> data_lists;

    public ArrayList<MallGoodsListData> getData_lists() {
        return data_lists;
    }

    /**
     * Catches its own JSON errors, so a bad element stops the loop but the entries before it are
     * still stored.
     */
    public void setData_lists(JSONArray objects) {

        ArrayList<MallGoodsListData> data_lists = new ArrayList<MallGoodsListData>();
        try {
            for (int index = 0; index < objects.length(); index++) {
                MallGoodsListData data_list = new MallGoodsListData(
                        objects.getJSONObject(index));
                data_lists.add(data_list);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        this.data_lists = data_lists;
    }

    private static final long serialVersionUID = 1L;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Reads cate_id, cate_name and data_list in that order with get calls, which throw on a
     * missing key. The catch ends parsing, so a missing cate_name leaves both cate_name and
     * data_lists null while cate_id is already set.
     */
    public MallGoodsList(JSONObject json) {
        try {
            setCate_id(json.getInt("cate_id"));
            setCate_name(json.getString("cate_name"));
            setData_lists(json.getJSONArray("data_list"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

}
