/*
 * Models one live-lesson section parsed from a JSON object, with every value kept as a string. The
 * JSON constructor copies each known key only when json.has reports it, so an absent key leaves
 * its field null instead of the empty string optString would give, unlike User and the group
 * classes in this package. Two values are rewritten on the way in: startDate and invalidDate
 * become display text through TimeUtils, so their getters return formatted times rather than raw
 * stamps. The setters let callers overwrite any field afterwards with no further conversion.
 */
package com.renletro.youshidao.moudle.zhibo.bean;

import com.renletro.youshidao.utils.TimeUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class SectionBean implements Serializable {

    private String description;
    private String id;
    private String is_del;
    private String number;
    private String clientJoin;
    private String speaker_id;
    private String maxNum;
    private String note;
    private String title;
    private String uid;
    private String studentClientToken;
    private String scheduleInfo;
    private String is_active;
    private String startDate;      //开始时间
    private String invalidDate;         //截止时间
    private String subject;             //学科
    private String live_id;             //视频的ID
    private String is_live;             //是否直播中
    private String studentJoinUrl;             //直播地址
    private String SDK_ID;


    /**
     * All fields stay null until the setters fill them.
     */
    public SectionBean() {
    }

    /**
     * Each has-check guards only its own setter, so keys can be added or reordered freely; a key
     * present with an empty value still runs its setter and stores an empty string, which has to
     * be told apart from null, meaning the key was absent.
     */
    public SectionBean(JSONObject json, boolean allSchedule) {

        if (json.has("title"))
            setTitle(json.optString("title"));
            if (json.has("uid"))
        setUid(json.optString("uid"));
            if (json.has("studentClientToken"))
        setStudentClientToken(json.optString("studentClientToken"));
            if (json.has("scheduleInfo"))
        setScheduleInfo(json.optString("scheduleInfo"));
            if (json.has("subject"))
        setSubject(json.optString("subject"));
            if (json.has("live_id"))
        setLive_id(json.optString("live_id"));
            if (json.has("description"))
        setDescription(json.optString("description"));
            if (json.has("id"))
        setId(json.optString("id"));
            if (json.has("is_del"))
        setIs_del(json.optString("is_del"));
            if (json.has("number"))
        setNumber(json.optString("number"));
            if (json.has("clientJoin"))
        setClientJoin(json.optString("clientJoin"));
            if (json.has("speaker_id"))
                setSpeaker_id(json.optString("speaker_id"));
            if (json.has("maxNum"))
                setMaxNum(json.optString("maxNum"));
            if (json.has("note"))
                setNote(json.optString("note"));
            if (json.has("is_active"))
                setIs_active(json.optString("is_active"));
            // seconds-based stamp, padded to milliseconds before formatting
            if (json.has("startDate"))
                setStartDate(TimeUtils.stampToDate(json.optString("startDate") + "000",TimeUtils.TIME5));
            // Unlike startDate, which gets "000" appended as text (for example "1500000000"
            // becomes "1500000000000") before formatting, invalidDate is read as an int with
            // optInt, so a non-numeric value becomes 0 before MyFormatTime formats it, and no
            // padding happens here.
            if (json.has("invalidDate"))
                setInvalidDate(TimeUtils.MyFormatTime(json.optInt("invalidDate")));
            // is_live, studentJoinUrl and SDK_ID are kept as raw strings; is_live is not turned
            // into a boolean, so any check on it has to compare text.
            if (json.has("is_live"))
                setIs_live(json.optString("is_live").toString());
            if (json.has("studentJoinUrl"))
                setStudentJoinUrl(json.optString("studentJoinUrl").toString());
            if (json.has("SDK_ID"))
                setSDK_ID(json.optString("SDK_ID").toString());


    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSDK_ID() {
        return SDK_ID;
    }

    public void setSDK_ID(String SDK_ID) {
        this.SDK_ID = SDK_ID;
    }

    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public void setStudentJoinUrl(String studentJoinUrl) {
        this.studentJoinUrl = studentJoinUrl;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getScheduleInfo() {
        return scheduleInfo;
    }

    public void setScheduleInfo(String scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }
    /**
     * Returns the formatted text built by the JSON constructor, or whatever a later setStartDate
     * stored; the original stamp is not kept anywhere.
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Stores the value exactly as given with no formatting, so a raw stamp passed here comes back
     * raw from getStartDate.
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Holds MyFormatTime's output when filled by the JSON constructor, not the integer read from
     * the JSON.
     */
    public String getInvalidDate() {
        return invalidDate;
    }

    public void setInvalidDate(String invalidDate) {
        this.invalidDate = invalidDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getClientJoin() {
        return clientJoin;
    }

    public void setClientJoin(String clientJoin) {
        this.clientJoin = clientJoin;
    }

    public String getSpeaker_id() {
        return speaker_id;
    }

    public void setSpeaker_id(String speaker_id) {
        this.speaker_id = speaker_id;
    }

    public String getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(String maxNum) {
        this.maxNum = maxNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
