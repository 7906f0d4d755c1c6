/*
 * Holds one photo or media item parsed from a JSON object, with every field kept as a string,
 * including tid, which PhotoAlbumBean stores as an int. The JSON constructor copies each of its
 * ten keys only when the key is present, leaving absent ones null. The setters let callers fill or
 * change fields afterwards. Being Serializable, it can be put into an Intent extra or a Bundle.
 */
package com.renletro.youshidao.moudle.lecturer;

import java.io.Serializable;

import org.json.JSONObject;

public class PhotoBean implements Serializable{
    private String pic_id;
    private String tid;
    private String title;
    private String cover;
    private String photo_id;
    private String type;
    private String resource;
    private String videokey;
    private String ctime;
    private String is_del;
    /**
     * The no-argument form leaves all ten fields null until the setters fill them.
     */
    public PhotoBean(){}
    public PhotoBean(JSONObject item){
        // optString turns any value into text: a number 5 becomes "5", and a JSON null becomes the
        // text "null" rather than a Java null.
        if (item.has("pic_id")) {
            setPic_id(item.optString("pic_id"));
        }

        if (item.has("tid")) {

            // Kept as text, unlike PhotoAlbumBean's int tid, so comparing the two needs a
            // conversion on one side.
            setTid(item.optString("tid"));
        }

        if (item.has("title")) {
            setTitle(item.optString("title"));
        }
        if (item.has("photo_id")) {
            setPhoto_id(item.optString("photo_id"));
        }

        if (item.has("type")) {
            setType(item.optString("type"));
        }

        if (item.has("resource")) {
            setResource(item.optString("resource"));
        }
        if (item.has("cover")) {
            setCover(item.optString("cover"));
        }

        if (item.has("videokey")) {
            setVideokey(item.optString("videokey"));
        }

        if (item.has("ctime")) {
            setCtime(item.optString("ctime"));
        }

        if (item.has("is_del")) {
            setIs_del(item.optString("is_del"));
        }
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setVideokey(String videokey) {
        this.videokey = videokey;
    }

    public String getVideokey() {
        return videokey;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setResource(String resource) {

        this.resource = resource;
    }

    public String getResource() {

        return resource;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getPhoto_id() {

        return photo_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {

        return tid;
    }

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getPic_id() {
        return pic_id;
    }
}
