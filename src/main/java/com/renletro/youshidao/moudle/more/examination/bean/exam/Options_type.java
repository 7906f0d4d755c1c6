/*
 * Parses one question-type group. The group's Type_info is built first. Each object in
 * options_questions_data then becomes a Pager, which receives that Type_info as a fallback type.
 * Non-object entries are skipped, and a missing array leaves the list empty while type_info is
 * still set.
 */
package com.renletro.youshidao.moudle.more.examination.bean.exam;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 一个题型及其题目: {type_info:{..}, options_questions_data:[题目...]}
 */
public class Options_type extends MyBean {
    private Type_info type_info;
    private ArrayList<Pager> options_questions_data = new ArrayList<Pager>();

    public Options_type(JSONObject json) {
        type_info = new Type_info(json.optJSONObject("type_info"));
        JSONArray array = json.optJSONArray("options_questions_data");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            if (one != null) {
                // Passing type_info lets a question without its own type_info take the group's
                // type.
                options_questions_data.add(new Pager(one, type_info));
            }
        }
    }

    public Type_info getType_info() {
        return type_info;
    }

    public String getQuestion_type_key() {
        return type_info.getQuestion_type_key();
    }

    public ArrayList<Pager> getOptions_questions_data() {
        return options_questions_data;
    }
}
