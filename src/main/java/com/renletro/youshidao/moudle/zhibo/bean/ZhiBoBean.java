/*
 * Holds one live course record, filled from a server JSON object and Serializable. The JSON
 * constructor only calls setData, which copies each key it knows through the matching setter. Keys
 * are snake_case or camelCase (mhm_id, beginTime, is_buy) while field names differ, so that
 * mapping lives only in setData. Nested data becomes objects here: the user object becomes a User,
 * and the sections array becomes a list of SectionBean. Two flags are stored as booleans after
 * comparing the raw value with 1.
 */
package com.renletro.youshidao.moudle.zhibo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhiBoBean implements Serializable {
    private String fullcategorypath;
    private String mhmId;
    private String title;

    private String info;
    private String price;
    // 用户评分
    private int score;
    private String cover;
    // 开班时间
    private int begintime;
    // 结束时间
    private int endtime;
    private String isRe;
    private String isCharge;
    // 删除 单选 0，1
    private String isDel;
    // 是否收藏
    private boolean iscollect;

    private User user;
    private int liveId;
    private String liveCategory;
    private String school;

    /**
     * Null until setData sees a JSON array under sections; each setSections call replaces the
     * whole list rather than appending to it.
     */
    private List<SectionBean> sections;

    /**
     * True only when is_buy reads as the integer 1; any other number, or a missing key, leaves
     * false.
     */
    private boolean isBuy;

    private String teacher_id;

    public void setIscollect(boolean iscollect) {
        this.iscollect = iscollect;
    }

    public boolean isCollect() {
        return iscollect;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public List<SectionBean> getSections() {
        return sections;
    }

    /**
     * Wraps each array element in a SectionBean, in array order, and hands the new list to the
     * List overload. An empty array gives an empty list, not null. An element that is not an
     * object reaches the SectionBean constructor as null, because optJSONObject returns null for
     * it.
     */
    public void setSections(JSONArray jsonSections) {
        List<SectionBean> sectionLists = new ArrayList<>();
        for (int i = 0; i < jsonSections.length(); i++) {
            SectionBean sectionBean = new SectionBean(jsonSections.optJSONObject(i), false);
            sectionLists.add(sectionBean);
        }
        setSections(sectionLists);
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setSections(List<SectionBean> sections) {
        this.sections = sections;
    }

    public void setFullcategorypath(String fullcategorypath) {
        this.fullcategorypath = fullcategorypath;
    }

    public String getFullcategorypath() {
        return fullcategorypath;
    }

    public void setMhmId(String mhmId) {
        this.mhmId = mhmId;
    }

    public String getMhmId() {
        return mhmId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setBegintime(int begintime) {
        this.begintime = begintime;
    }

    public int getBegintime() {
        return begintime;
    }

    public void setEndtime(int endtime) {
        this.endtime = endtime;
    }

    public int getEndtime() {
        return endtime;
    }

    public void setIsRe(String isRe) {
        this.isRe = isRe;
    }

    public String getIsRe() {
        return isRe;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveCategory(String liveCategory) {
        this.liveCategory = liveCategory;
    }

    public String getLiveCategory() {
        return liveCategory;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool() {
        return school;
    }

    public ZhiBoBean() {
        super();
    }

    public ZhiBoBean(JSONObject data) {
        super();
        setData(data);
    }

    /**
     * Only keys present in data are applied, so calling this on a filled bean overwrites those
     * fields and keeps the rest. Numeric fields go through optInt, which yields 0 for a value it
     * can't read as a number.
     */
    public void setData(JSONObject data) {
        if (data.has("fullcategorypath")) {
            setFullcategorypath(data.optString("fullcategorypath"));
        }

        if (data.has("mhm_id")) {
            setMhmId(data.optString("mhm_id"));
        }

        if (data.has("title")) {
            setTitle(data.optString("title"));
        }

        if (data.has("info")) {
            setInfo(data.optString("info"));
        }
        if (data.has("price")) {
            setPrice(data.optString("price"));
        }
        if (data.has("cover")) {
            setCover(data.optString("cover"));
        }
        if (data.has("score")) {
            setScore(data.optInt("score"));
        }
        if (data.has("beginTime")) {
            setBegintime(data.optInt("beginTime"));
        }
        if (data.has("endTime")) {
            setEndtime(data.optInt("endTime"));
        }
        if (data.has("is_re")) {
            setIsRe(data.optString("is_re"));
        }

        if (data.has("is_charge")) {
            setIsCharge(data.optString("is_charge"));
        }

        if (data.has("is_del")) {
            setIsDel(data.optString("is_del"));
        }
        if (data.has("user")) {
            setUser(new User(data.optJSONObject("user")));
        }
        if (data.has("live_id")) {
            setLiveId(data.optInt("live_id"));
        }
        if (data.has("live_category")) {
            setLiveCategory(data.optString("live_category"));
        }
        if (data.has("school")) {
            setSchool(data.optString("school"));
        }
        // Checked with optJSONArray instead of has, so a sections value that is present but not an
        // array is ignored and any earlier list stays.
        if (data.optJSONArray("sections") != null) {
            setSections(data.optJSONArray("sections"));
        }

        if (data.has("is_buy")) {
            setBuy(data.optInt("is_buy") == 1);
        }

        if (data.has("iscollect")) {
            // Unlike is_buy, this flag is compared as text after trimming, so "1" and " 1 " give
            // true while "true" or 1.0 give false.
            setIscollect(data.optString("iscollect").trim().equals("1"));
        }
        if (data.has("teacher_id")) {
            setTeacher_id(data.optString("teacher_id"));
        }


    }

}
