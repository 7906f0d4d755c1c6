/*
 * Holds a user's id, name, avatar address and login tokens, parsed from JSON. Both constructors
 * pass their data to initUserInfo, which can be called again later to merge a newer response into
 * the same object. UserSqlHelper rebuilds the logged-in user by passing a JSON object through this
 * same path.
 */
package com.renletro.youshidao.bean;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 用户：登录返回的用户（带 oauth_token / oauth_token_secret），或评论、私信里的用户信息。
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String userName;
    private String userFace;
    private String oauthToken;
    private String oauthTokenSecret;

    public User(JSONObject json) {
        initUserInfo(json, null);
    }

    public User(JSONObject json, Context context) {
        initUserInfo(json, context);
    }

    /**
     * 用接口返回的用户数据更新本对象；没有返回的字段保持原值。
     */
    public void initUserInfo(JSONObject json, Context context) {
        // A null object is ignored, so the constructors never throw and leave every field unset.
        if (json == null) {
            return;
        }
        if (json.has("uid")) {
            uid = json.optInt("uid");
        }
        if (json.has("uname")) {
            userName = json.optString("uname");
        }
        // avatar_middle wins when both keys exist; userface is the fallback, which is the key
        // UserSqlHelper writes when it restores a saved user.
        if (json.has("avatar_middle")) {
            userFace = json.optString("avatar_middle");
        } else if (json.has("userface")) {
            userFace = json.optString("userface");
        }
        if (json.has("oauth_token")) {
            oauthToken = json.optString("oauth_token");
        }
        if (json.has("oauth_token_secret")) {
            oauthTokenSecret = json.optString("oauth_token_secret");
        }
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** 头像地址 */
    public String getUserFace() {
        return userFace;
    }

    /** 头像地址（同 getUserFace） */
    public String getAvatar_middle() {
        return userFace;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }
}
