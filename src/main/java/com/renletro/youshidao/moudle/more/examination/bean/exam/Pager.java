/*
 * Turns one question's JSON into fields plus a list of answer boxes whose shape depends on the
 * type key: numbered blanks for completion, a single box for essays, and the keyed options for
 * every other key. The user's earlier answer is read through toList, whether it arrives as a
 * string or an array. It then fills the boxes or marks the chosen options.
 */
package com.renletro.youshidao.moudle.more.examination.bean.exam;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 一道题: exams_question_id, content, analyze, is_collect, answer_options ({"A":"..",..} for
 * radio / multiselect / judge), answer_true_option ([..]) and, when the paper is resumed or
 * reviewed, user_answer (a string or an array). Completion gets one box per true answer,
 * essays one box.
 */
public class Pager extends MyBean {
    private int exams_question_id;
    private String content;
    private String analyze;
    private int is_collect;
    private Type_info type_info;
    private ArrayList<AnswerOptionsItem> answer_options = new ArrayList<AnswerOptionsItem>();
    private ArrayList<String> answer_true_option = new ArrayList<String>();

    public Pager(JSONObject json, Type_info type) {
        exams_question_id = json.optInt("exams_question_id");
        content = json.optString("content");
        analyze = json.optString("analyze");
        is_collect = json.optInt("is_collect");
        // A type_info on the question itself wins; otherwise the group's Type_info passed in by
        // Options_type is used.
        type_info = json.optJSONObject("type_info") != null
                ? new Type_info(json.optJSONObject("type_info")) : type;
        answer_true_option = toList(json.opt("answer_true_option"));
        ArrayList<String> user_answer = toList(json.opt("user_answer"));

        String key = type_info.getQuestion_type_key();
        // Completion boxes are numbered from 1 and prefilled by index: true answers [a,b,c] with
        // user_answer [x] give boxes 1=x, 2="", 3="".
        if ("completion".equals(key)) {
            for (int i = 0; i < answer_true_option.size(); i++) {
                answer_options.add(new AnswerOptionsItem("" + (i + 1),
                        i < user_answer.size() ? user_answer.get(i) : "", false));
            }
        } else if ("essays".equals(key)) {
            answer_options.add(new AnswerOptionsItem("",
                    user_answer.isEmpty() ? "" : user_answer.get(0), false));
        } else {
            JSONObject options = json.optJSONObject("answer_options");
            if (options != null) {
                Iterator<String> keys = options.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    // The third argument is true when user_answer holds this key, so a string "B"
                    // and an array ["A","C"] both select by key. The boxes follow the order of
                    // JSONObject's keys().
                    answer_options.add(new AnswerOptionsItem(k, options.optString(k),
                            user_answer.contains(k)));
                }
            }
        }
    }

    /**
     * Normalizes a JSON value to strings. An array gives one entry per element. Any other value
     * that is not null, not JSONObject.NULL and has non-empty text gives one entry. Null, NULL or
     * "" give an empty list.
     */
    private static ArrayList<String> toList(Object o) {
        ArrayList<String> list = new ArrayList<String>();
        if (o instanceof JSONArray) {
            JSONArray array = (JSONArray) o;
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } else if (o != null && o != JSONObject.NULL && !o.toString().isEmpty()) {
            list.add(o.toString());
        }
        return list;
    }

    public int getExams_question_id() {
        return exams_question_id;
    }

    public String getContent() {
        return content;
    }

    public String getAnalyze() {
        return analyze;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public Type_info getType_info() {
        return type_info;
    }

    public ArrayList<AnswerOptionsItem> getAnswer_options() {
        return answer_options;
    }

    public ArrayList<String> getAnswer_true_option() {
        return answer_true_option;
    }
}
