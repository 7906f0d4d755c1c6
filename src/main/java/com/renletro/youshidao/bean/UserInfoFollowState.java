/*
 * Holds whether the user follows the viewer and whether the viewer follows the user, as ints.
 * optInt gives 0 for a missing or non-numeric key, so 0 also stands for unknown.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONObject;

/**
 * A user's follow state towards the viewer: following / follower, 1 or 0. A null object leaves
 * both 0.
 */
public class UserInfoFollowState extends MyBean {
    private int following;
    private int follower;

    public UserInfoFollowState(JSONObject json) {
        if (json == null) {
            return;
        }
        // Values are stored as given; a server value of 2 is kept as 2 and not clamped to 1.
        setFollowing(json.optInt("following"));
        setFollower(json.optInt("follower"));
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }
}
