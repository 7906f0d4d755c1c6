/*
 * Parses a goods page from JSON into two lists: rank entries from the "rank" array and category
 * lists from the "list" array, each element turned into its own object.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallGoods implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<MallGoodsRank> ranks;

    public ArrayList<MallGoodsRank> getRanks() {
        return ranks;
    }

    /**
     * Does not catch: a non-object element throws out of the loop before the assignment, so ranks
     * keeps its previous value.
     */
    public void setRanks(JSONArray objects) throws JSONException {
        ArrayList<MallGoodsRank> ranks = new ArrayList<MallGoodsRank>();
        for (int index = 0; index < objects.length(); index++) {
            MallGoodsRank rank = new MallGoodsRank(objects.getJSONObject(index));
            ranks.add(rank);
        }
        this.ranks = ranks;
    }

    public ArrayList<MallGoodsList> getLists() {
        return lists;
    }

    public void setLists(JSONArray objects) throws JSONException {
        ArrayList<MallGoodsList> lists = new ArrayList<MallGoodsList>();
        for (int index = 0; index < objects.length(); index++) {
            MallGoodsList list = new MallGoodsList(objects.getJSONObject(index));
            lists.add(list);
        }
        this.lists = lists;
    }

    private ArrayList<MallGoodsList> lists;

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Prints the whole JSON to standard output. rank is read before list, so a missing or
     * non-array rank leaves both lists null, while a failing list still leaves ranks set.
     */
    public MallGoods(JSONObject json) {
        System.out.println("" + json.toString());
        try {
            setRanks(json.getJSONArray("rank"));
            setLists(json.getJSONArray("list"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
