/*
 * Holds an organization member's user info from JSON: name, space URL, avatar values, sex, intro
 * and location. Follow state, profile and count info are wrapped in their own types. The JSON
 * constructor checks each key with has and reads it with opt methods, so it raises no
 * JSONException of its own. Nested values go to setFollowState, setProfile and setCountInfo, which
 * build the wrapper objects. The no-argument constructor leaves everything unset, to be filled
 * through the setters.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrganiztionBeanUserInfo extends MyBean {
    private String uname;
    private String space_url;
    /**
     * The avatar values are read with optInt, so a text value that is not a number, such as a URL,
     * is stored as 0.
     */
    private int avatar_big;
    private int avatar_middle;
    private int avatar_small;
    private int sex;

    public OrganiztionBeanUserInfo() {
    }

    public OrganiztionBeanUserInfo(JSONObject item) {
        if (item.has("uname")) {
            setUname(item.optString("uname"));
        }
        if (item.has("space_url")) {
            setSpace_url(item.optString("space_url"));
        }
        // Presence alone is enough here, so a follow_state that is null or not an object still
        // reaches setFollowState.
        if (item.has("follow_state")) {
            setFollowState(item.optJSONObject("follow_state"));
        }
        if (item.has("profile")) {
            setProfile(item.optJSONArray("profile"));
        }
        if (item.has("avatar_big")) {
            setAvatar_big(item.optInt("avatar_big"));
        }
        if (item.has("avatar_middle")) {
            setAvatar_middle(item.optInt("avatar_middle"));
        }
        if (item.has("avatar_small")) {
            setAvatar_small(item.optInt("avatar_small"));
        }
        if (item.has("sex")) {
            setSex(item.optInt("sex"));
        }
        if (item.has("intro")) {
            setIntro(item.optString("intro"));
        }
        if (item.has("location")) {
            setLocation(item.optString("location"));
        }
        if (item.has("count_info")) {
            setCountInfo(item.optJSONObject("count_info"));
        }
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSpace_url() {
        return space_url;
    }

    public void setSpace_url(String space_url) {
        this.space_url = space_url;
    }

    /**
     * Stays null until setFollowState has run.
     */
    public UserInfoFollowState getFollowState() {
        return followState;
    }

    /**
     * Takes raw JSON and builds the wrapper here. When follow_state is not an object,
     * optJSONObject yields null and that null is handed to the UserInfoFollowState constructor.
     */
    public void setFollowState(JSONObject object) {

        UserInfoFollowState followState = new UserInfoFollowState(object);
        this.followState = followState;
    }

    private UserInfoFollowState followState;

    public UserInfoProfile getProfile() {
        return profile;
    }

    /**
     * profile is read as an array; a non-array value reaches here as null and is passed to
     * UserInfoProfile unchanged.
     */
    public void setProfile(JSONArray objects) {

        UserInfoProfile profile = new UserInfoProfile(objects);
        this.profile = profile;
    }

    private UserInfoProfile profile;

    public int getAvatar_big() {
        return avatar_big;
    }

    public void setAvatar_big(int avatar_big) {
        this.avatar_big = avatar_big;
    }

    public int getAvatar_middle() {
        return avatar_middle;
    }

    public void setAvatar_middle(int avatar_middle) {
        this.avatar_middle = avatar_middle;
    }

    public int getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(int avatar_small) {
        this.avatar_small = avatar_small;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    private String intro;
    private String location;
    private UserInfoCountInfo countInfo;

    public UserInfoCountInfo getCountInfo() {
        return countInfo;
    }

    /**
     * Built the same way as the follow state: a count_info that is not an object arrives as null
     * and goes straight to UserInfoCountInfo.
     */
    public void setCountInfo(JSONObject object) {

        UserInfoCountInfo countInfo = new UserInfoCountInfo(object);
        this.countInfo = countInfo;
    }
}
