package com.renletro.youshidao.moudle.more.examination.bean.exam;

import com.renletro.youshidao.my.MyBean;

/**
 * 一个选项 (select = its letter, content = its text) or, for completion and essays, one answer
 * box (content = what the user wrote).
 */
public class AnswerOptionsItem extends MyBean {
    private String select;
    private String content;
    private boolean selector;

    public AnswerOptionsItem(String select, String content, boolean selector) {
        this.select = select;
        this.content = content;
        this.selector = selector;
    }

    public String getSelect() {
        return select;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}
