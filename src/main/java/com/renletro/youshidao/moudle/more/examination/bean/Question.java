/*
 * Groups questions of one kind under a type id and title. The group count and per-question score
 * are stored as text, and the group's Question_list entries are kept in an ArrayList.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import com.renletro.youshidao.my.MyBean;

import java.util.ArrayList;

/**
 * 按题型分组的试题
 */
public class Question extends MyBean{
	
	/**
	* 问题类型id 1.单选 2.多选 3.判断 4.填空 5问答
	*/
	private String question_type_id;
	/**
	* 问题类型标题
	*/
	private String question_type_title;
	/**
	* 题目总数
	*/
	private String sum;
	/**
	* 单项分数
	*/
	private String score;
	/**
	* 问题列表
	*/
	private ArrayList<Question_list> question_list;
    
	public void setQuestion_type_id(String question_type_id) {
		this.question_type_id = question_type_id;
	}
	public String getQuestion_type_id() {
		return this.question_type_id;
	}

	public void setQuestion_type_title(String question_type_title) {
		this.question_type_title = question_type_title;
	}
	public String getQuestion_type_title() {
		return this.question_type_title;
	}

	/**
	 * Stored as text, so a caller needing a number must parse it; nothing checks it against the
	 * list size.
	 */
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getSum() {
		return this.sum;
	}

	/**
	 * Per-question score as text; a total for the group needs parsing and multiplying by the
	 * question count elsewhere.
	 */
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return this.score;
	}

	/**
	 * Stores the given list reference itself, so later changes to that list show up here and the
	 * getter hands the same list back.
	 */
	public void setQuestion_list(ArrayList<Question_list> question_list) {
		this.question_list = question_list;
	}
	public ArrayList<Question_list> getQuestion_list() {
		return this.question_list;
	}
}
