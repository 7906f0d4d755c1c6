/*
 * Holds a user's following and follower counts, read from a JSON object with optInt. A missing or
 * non-numeric key gives 0, so a partial object sets only the counts it carries.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONObject;

/**
 * A user's counters from "count_info": following_count and follower_count. A null object leaves
 * both 0.
 */
public class UserInfoCountInfo extends MyBean {
    private int following_count;
    private int follower_count;

    public UserInfoCountInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        // Goes through the setters, so anything a MyBean subclass hooks there also runs during
        // parsing.
        setFollowing_count(json.optInt("following_count"));
        setFollower_count(json.optInt("follower_count"));
    }

    public int getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

    public int getFollower_count() {
        return follower_count;
    }

    public void setFollower_count(int follower_count) {
        this.follower_count = follower_count;
    }
}
