package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user in the following / fans lists. The follow state comes from "follow_state"
 * (following: the viewer follows the user, follower: the user follows the viewer).
 */
public class Attention implements Serializable {
    private static final long serialVersionUID = 1L;
    private int uid;
    private String uname;
    private String intro = "";
    private String user_photo;
    private ATTENTION_TYPE attentionType = ATTENTION_TYPE.NONE;

    public Attention(JSONObject json) {
        if (json.has("uid")) {
            uid = json.optInt("uid");
        }
        if (json.has("uname")) {
            uname = json.optString("uname");
        }
        if (json.has("intro")) {
            intro = json.optString("intro");
        }
        if (json.has("user_photo")) {
            user_photo = json.optString("user_photo");
        }
        JSONObject followState = json.optJSONObject("follow_state");
        if (followState != null) {
            int state = followState.optInt("following") << 1 | followState.optInt("follower");
            attentionType = ATTENTION_TYPE.values()[state];
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUser_photo() {
        return user_photo;
    }

    public void setUser_photo(String user_photo) {
        this.user_photo = user_photo;
    }

    public ATTENTION_TYPE getAttentionType() {
        return attentionType;
    }

    public void setAttentionType(ATTENTION_TYPE attentionType) {
        this.attentionType = attentionType;
    }

    /**
     * NONE: no follow either way; USER: the user follows the viewer; SELF: the viewer follows the
     * user; DOUBLE: both.
     */
    public enum ATTENTION_TYPE {
        NONE, USER, SELF, DOUBLE
    }
}
