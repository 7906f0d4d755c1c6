package com.renletro.youshidao.bean;

/**
 * A news (资讯) category, read by Gson from the category list: its id and title.
 */
public class SelectClassifyInfo {
    private String zy_topic_category_id;
    private String title;

    public String getZy_Topic_category_id() {
        return zy_topic_category_id;
    }

    public String getTitle() {
        return title;
    }
}
