/*
 * Carries one paper's answering session: its id, a running score, a list of question numbers, and
 * the questions grouped by type, plus summary results such as total and earned score, right and
 * wrong counts, time taken as text, and a path string. Every field is a plain value set and read
 * through accessors. Int results read 0 and lists read null until filled in. Setters keep the
 * caller's list references without copying.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import com.renletro.youshidao.my.MyBean;

import java.util.List;

/**
 * 考试信息实体类
 */
public class QuestionInfo extends MyBean{
	/**
	  *  问卷id
	  */
	private String paper_id;
	/**
	 * 答题合计分数
	 */
	private int score;
	/**
	 * 题目序号
	 */
	private List<String> subscript;
	/**
	 * 问卷内问题数量
	 */
    private int count;
    /**
     * 问卷问题列表
     */
    private List<Question> question;
    /**
     * 问卷问题合计分数
     */
    private int user_total_score;
    /**
     * 问卷问题用户正确分数
     */
    private int user_exam_score;
    /**
     * 问卷中正确题数
     */
    private int user_right_count;
    /**
     * 问卷中错误题数
     */
    private int user_error_count;
    /**
     * 问卷答题合计用时
     */
    private String user_total_date;
    /**
     * mp路径
     */
    private String mp_path;

    
    
	/**
	 * Returned as stored; null until set.
	 */
	public String getMp_path() {
		return mp_path;
	}

	public void setMp_path(String mp_path) {
		this.mp_path = mp_path;
	}

	/**
	 * Defaults to 0 when the result has not been filled in, which reads the same as a real score
	 * of zero.
	 */
	public int getUser_total_score() {
		return user_total_score;
	}

	public void setUser_total_score(int user_total_score) {
		this.user_total_score = user_total_score;
	}

	public int getUser_exam_score() {
		return user_exam_score;
	}

	public void setUser_exam_score(int user_exam_score) {
		this.user_exam_score = user_exam_score;
	}

	public int getUser_right_count() {
		return user_right_count;
	}

	public void setUser_right_count(int user_right_count) {
		this.user_right_count = user_right_count;
	}

	public int getUser_error_count() {
		return user_error_count;
	}

	public void setUser_error_count(int user_error_count) {
		this.user_error_count = user_error_count;
	}

	/**
	 * Total time is kept as text, not a number, so callers must parse it to do arithmetic.
	 */
	public String getUser_total_date() {
		return user_total_date;
	}

	public void setUser_total_date(String user_total_date) {
		this.user_total_date = user_total_date;
	}

	/**
	 * Keeps the caller's list reference, so the same list is shared rather than copied.
	 */
	public void setSubscript(List<String> subscript) {
		this.subscript = subscript;
	}

	public List<String> getSubscript() {
		return this.subscript;
	}

	/**
	 * Plain int with no bounds check; no code here ties it to the summed question scores.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return this.score;
	}

	public void setPaper_id(String paper_id) {
		this.paper_id = paper_id;
	}

	public String getPaper_id() {
		return this.paper_id;
	}

	/**
	 * Stored independently of the question list, so it is not recomputed when the list changes.
	 */
	public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Keeps the given list by reference; the getter returns that same list, so edits through
     * either side are visible to both.
     */
    public void setQuestion(List<Question> question) {
        this.question = question;
    }

    public List<Question> getQuestion() {
        return this.question;
    }
}
