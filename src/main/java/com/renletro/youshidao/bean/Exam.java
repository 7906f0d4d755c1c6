/*
 * Builds an exam record from one JSON object, copying scalar keys with has() guards and turning
 * the nested paper_info object into an MExamBean. The int fields fall back to 0 when their key is
 * missing, and the string fields to null. The object is serializable and every field has a setter,
 * so it can be held and changed after parsing; a null object throws DataInvalidException.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An exam record of the user (enrolled, taken, or a wrong-answer set): status 0 open / 1 taken,
 * progress in percent, and the paper (paper_info).
 */
public class Exam implements Serializable {
    private static final long serialVersionUID = 1L;
    private String exams_users_id;
    private int exams_paper_id;
    /**
     * Progress is a plain int with no range check here; a missing key leaves 0, which reads the
     * same as an exam at zero percent.
     */
    private int progress;
    /**
     * A missing status key leaves 0, so such a record looks open.
     */
    private int status;
    private int wrong_count;
    private String score;
    private String update_time;
    private MExamBean paper_info;

    public Exam(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        if (json.has("exams_users_id")) {
            exams_users_id = json.optString("exams_users_id");
        }
        if (json.has("exams_paper_id")) {
            // optInt also parses numeric strings; a value that can't be read as a number gives 0,
            // the same as an absent key.
            exams_paper_id = json.optInt("exams_paper_id");
        }
        if (json.has("progress")) {
            progress = json.optInt("progress");
        }
        if (json.has("status")) {
            status = json.optInt("status");
        }
        if (json.has("wrong_count")) {
            wrong_count = json.optInt("wrong_count");
        }
        if (json.has("score")) {
            score = json.optString("score");
        }
        if (json.has("update_time")) {
            update_time = json.optString("update_time");
        }
        // optJSONObject returns null both for a missing key and for a value that is not an object,
        // so paper_info stays null in either case and callers of getPaper_info must check it.
        if (json.optJSONObject("paper_info") != null) {
            paper_info = new MExamBean(json.optJSONObject("paper_info"));
        }
    }

    public String getExams_users_id() {
        return exams_users_id;
    }

    public void setExams_users_id(String exams_users_id) {
        this.exams_users_id = exams_users_id;
    }

    public int getExams_paper_id() {
        return exams_paper_id;
    }

    public void setExams_paper_id(int exams_paper_id) {
        this.exams_paper_id = exams_paper_id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWrong_count() {
        return wrong_count;
    }

    public void setWrong_count(int wrong_count) {
        this.wrong_count = wrong_count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public MExamBean getPaper_info() {
        return paper_info;
    }

    public void setPaper_info(MExamBean paper_info) {
        this.paper_info = paper_info;
    }
}
