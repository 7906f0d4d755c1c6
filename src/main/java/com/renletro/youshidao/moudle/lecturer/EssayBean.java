/*
 * Holds one list entry (id, head id, title, creation time, image) and can fill itself from a
 * JSONObject. Because it is Serializable, a list of these can be put into a Bundle, which is how
 * the essay fragment passes its list.
 */
package com.renletro.youshidao.moudle.lecturer;

import java.io.Serializable;

import org.json.JSONObject;

public class EssayBean implements Serializable {
    private int id;
    private int head_id;
    private String image;
    private String art_title;
    private String ctime;

    public EssayBean() {

    }

    /**
     * Only keys present in the object are copied, so an absent key leaves its field at 0 or null.
     * optInt yields 0 for a present value it cannot read as a number.
     */
    public EssayBean(JSONObject object) {
        if (object.has("id")) {
            setId(object.optInt("id"));
        }
        if (object.has("head_id")) {
            setHeadId(object.optInt("head_id"));
        }
        if (object.has("art_title")) {
            setArtTitle(object.optString("art_title"));
        }
        if (object.has("ctime")) {
            setCtime(object.optString("ctime"));
        }
        if (object.has("image")) {
            setImage(object.optString("image"));
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setHeadId(int head_id) {
        this.head_id = head_id;
    }

    public int getHeadId() {
        return head_id;
    }

    public void setArtTitle(String art_title) {
        this.art_title = art_title;
    }

    public String getArtTitle() {
        return art_title;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage (){
        return image;
    }
}
