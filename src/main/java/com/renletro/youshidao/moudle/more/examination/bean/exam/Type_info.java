/*
 * Holds a question type's key and title, read with optString so absent fields become "".
 */
package com.renletro.youshidao.moudle.more.examination.bean.exam;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONObject;

/**
 * 题型: question_type_key (radio, multiselect, judge, completion, essays) and its title.
 */
public class Type_info extends MyBean {
    /**
     * Both fields start as "" so a null JSON object still yields non-null strings, which Pager
     * relies on when comparing the key.
     */
    private String question_type_key = "";
    private String question_type_title = "";

    public Type_info(JSONObject json) {
        if (json == null) {
            return;
        }
        question_type_key = json.optString("question_type_key");
        question_type_title = json.optString("question_type_title");
    }

    public String getQuestion_type_key() {
        return question_type_key;
    }

    public String getQuestion_type_title() {
        return question_type_title;
    }
}
