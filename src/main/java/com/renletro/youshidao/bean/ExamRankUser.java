/*
 * Holds one row of an exam ranking parsed from JSON. Rank and score stay strings exactly as sent,
 * while the answer time is read as an int. Missing keys leave strings null and the time at 0, and
 * a null object throws DataInvalidException.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's place in an exam's ranking: rank, score, answer time in seconds, avatar and name.
 */
public class ExamRankUser implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Field and key names keep the server's spelling, so renaming rank_nomber or anser_time here
     * must leave the JSON keys in the constructor as they are.
     */
    private String rank_nomber;
    private String score;
    private int anser_time;
    private String userface;
    private String username;

    public ExamRankUser(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        if (json.has("rank_nomber")) {
            rank_nomber = json.optString("rank_nomber");
        }
        if (json.has("score")) {
            score = json.optString("score");
        }
        if (json.has("anser_time")) {
            // A time that is absent or not numeric becomes 0 seconds.
            anser_time = json.optInt("anser_time");
        }
        if (json.has("userface")) {
            userface = json.optString("userface");
        }
        if (json.has("username")) {
            username = json.optString("username");
        }
    }

    public String getRank_nomber() {
        return rank_nomber;
    }

    public void setRank_nomber(String rank_nomber) {
        this.rank_nomber = rank_nomber;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getAnser_time() {
        return anser_time;
    }

    public void setAnser_time(int anser_time) {
        this.anser_time = anser_time;
    }

    public String getUserface() {
        return userface;
    }

    public void setUserface(String userface) {
        this.userface = userface;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
