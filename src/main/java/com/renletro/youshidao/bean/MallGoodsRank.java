/*
 * Parses one goods JSON object into cover, title, stock, price and goods_id strings, all
 * serializable. Only goods_id lacks a setter.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A goods item of the shop ranking (also the source of a shop order). A null object leaves
 * everything unset.
 */
public class MallGoodsRank implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cover;
    private String title;
    /**
     * Stock and price are kept as strings; e.g. a JSON 5 is stored as "5".
     */
    private String stock;
    private String price;
    private String goods_id;

    public MallGoodsRank(JSONObject json) {
        if (json == null) {
            // Returning early leaves every field null, including goods_id.
            return;
        }
        if (json.has("cover")) {
            cover = json.optString("cover");
        }
        if (json.has("title")) {
            title = json.optString("title");
        }
        if (json.has("stock")) {
            stock = json.optString("stock");
        }
        if (json.has("price")) {
            price = json.optString("price");
        }
        // Without a has() guard, optString returns an empty string for a missing key, so goods_id
        // is "" rather than null whenever json was non-null; the other fields stay null when
        // absent.
        goods_id = json.optString("goods_id");
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
