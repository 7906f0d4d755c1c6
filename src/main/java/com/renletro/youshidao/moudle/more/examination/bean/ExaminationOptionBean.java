/*
 * Holds one answer choice of a question: its id, its text, a right-or-wrong marker kept as the
 * text 1 or 0, and the user's own pick as both a check flag and a free-text answer. All values are
 * stored exactly as set.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import com.renletro.youshidao.my.MyBean;

public class ExaminationOptionBean extends MyBean{
    /**
     *  选项ID
     */
    private String option_id;
    /**
     * 用户选择选项
     */
    private boolean user_check;
    /**
     *  选项内容
     */
    private String option_content;

    /**
     *  是否正确 1 正确 0 错误（仅供参考）
     */
    private String is_right;
    
    /**
     * Free-text answer for this option; null until set.
     */
    private String user_answer;

    public void setOption_id(String option_id) {
        this.option_id = option_id;
    }

    public String getOption_id() {
        return this.option_id;
    }

    public void setOption_content(String option_content) {
        this.option_content = option_content;
    }

    public String getOption_content() {
        return this.option_content;
    }

    public void setIs_right(String is_right) {
        this.is_right = is_right;
    }

    public String getIs_right() {
        return this.is_right;
    }

	/**
	 * Defaults to false, so an option reads as unpicked until setUser_check(true) is called.
	 */
	public boolean isUser_check() {
		return user_check;
	}

	public void setUser_check(boolean user_check) {
		this.user_check = user_check;
	}

	public String getUser_answer() {
		return user_answer;
	}

	public void setUser_answer(String user_answer) {
		this.user_answer = user_answer;
	}
}
