/*
 * Holds one photo album record parsed from a JSON object. The JSON constructor copies only the
 * keys that are present, so an absent key leaves its string null or its count 0. The no-argument
 * constructor plus the setters let callers build one by hand. Being Serializable, it can be put
 * into an Intent extra or a Bundle.
 */
package com.renletro.youshidao.moudle.lecturer;

import java.io.Serializable;

import org.json.JSONObject;

public class PhotoAlbumBean implements Serializable {
    private String id;
    private String title;
    private String ctime;
    private String cover;
    private int tid;
    private int picture_count;
    private int video_count;
    /**
     * Leaves every field at its default, null strings and zero numbers, for callers that fill it
     * through the setters.
     */
    public PhotoAlbumBean(){}

    public  PhotoAlbumBean(JSONObject item){
        // has() guards only against absent keys; a key present with a JSON null comes through
        // optString as the text "null".
        if (item.has("id")) {
            setId(item.optString("id"));
        }

        if (item.has("title")) {

            setTitle(item.optString("title"));
        }

        if (item.has("ctime")) {
            setCtime(item.optString("ctime"));
        }

        if (item.has("cover")) {
            setCover(item.optString("cover"));
        }

        if (item.has("tid")) {
            // optInt also converts numeric strings such as "12", and yields 0 for values that
            // cannot be read as a number.
            setTid(item.optInt("tid"));
        }

        if (item.has("picture_count")) {
            setPicture_count(item.optInt("picture_count"));
        }
        if (item.has("video_count")) {
            setVideo_count(item.optInt("video_count"));
        }
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setPicture_count(int picture_count) {
        this.picture_count = picture_count;
    }

    public int getPicture_count() {
        return picture_count;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTid() {
        return tid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {

        return ctime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
