/*
 * Holds one study-history entry built from a JSON object, turning two nested objects into
 * VideoSeition and Courses. Each key is read only when present, and the opt getters fall back to 0
 * or an empty string on a type mismatch instead of throwing. Missing or mistyped scalar values
 * therefore leave defaults. Any declared exception comes from the nested VideoSeition or Courses
 * constructors, since has and the opt getters here do not throw.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyRecodeBean implements Serializable {
    
    private int vid;
    private int sid;
    private int record_id;
    private String time;
    private String ctime;
    private VideoSeition video_section;
    private Courses video_info;

    public StudyRecodeBean(){
        
    }
    
    public StudyRecodeBean(JSONObject jsonObject) throws JSONException, DataInvalidException {
        if (jsonObject.has("vid"))
            this.setVid(jsonObject.optInt("vid"));
        if (jsonObject.has("sid"))
            this.setSid(jsonObject.optInt("sid"));
        if (jsonObject.has("record_id"))
            this.setRecord_id(jsonObject.optInt("record_id"));
        if (jsonObject.has("time"))
            this.setTime(jsonObject.optString("time"));
        if (jsonObject.has("ctime")) {
            this.setCtime(jsonObject.optString("ctime"));
        }
        // optJSONObject returns null when the value is not a JSON object, and that null is passed
        // straight to the nested constructor; video_info below is handled the same way.
        if (jsonObject.has("video_section")) {
            this.setVideo_section(new VideoSeition(jsonObject.optJSONObject("video_section")));
        }
        if (jsonObject.has("video_info")) {
            Courses cs = new Courses(jsonObject.optJSONObject("video_info"));
            this.setVideo_info(cs);
        }
    }

    public VideoSeition getVideo_section() {
        return video_section;
    }

    public void setVideo_section(VideoSeition video_section) {
        this.video_section = video_section;
    }

    public Courses getVideo_info() {
        return video_info;
    }

    public void setVideo_info(Courses video_info) {
        this.video_info = video_info;
    }

    public void setCtime(String ctime){
        this.ctime = ctime;
    }
    
    public String getCtime(){
        return this.ctime;
    }
    
    public void setTime(String time){
        this.time = time;
    }
    
    public String getTime(){
        return this.time;
    }
    
    public void setRecord_id(int record_id){
        this.record_id=record_id;
        
    }
    
    public int getRecord_id(){
        return this.record_id;
    }
    
    public void setSid(int sid){
        this.sid = sid;
    }
    
    public int getSid(){
        return this.sid;
    }
    
    public void setVid(int vid){
        this.vid = vid;
    }
    
    public int getVid(){
        return this.vid;
    }
    
   
}
