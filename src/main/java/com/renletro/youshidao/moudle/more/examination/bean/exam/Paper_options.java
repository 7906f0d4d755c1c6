/*
 * Builds a paper's list of question-type groups from the options_type array, one Options_type per
 * object entry. A null JSON object or a missing array leaves the list empty rather than failing,
 * so callers can always iterate getOptions_type().
 */
package com.renletro.youshidao.moudle.more.examination.bean.exam;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 试卷的题目: paper_options{options_type:[题型...]}
 */
public class Paper_options extends MyBean {
    private ArrayList<Options_type> options_type = new ArrayList<Options_type>();

    public Paper_options(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray array = json.optJSONArray("options_type");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.optJSONObject(i);
            if (one != null) {
                options_type.add(new Options_type(one));
            }
        }
    }

    public ArrayList<Options_type> getOptions_type() {
        return options_type;
    }
}
