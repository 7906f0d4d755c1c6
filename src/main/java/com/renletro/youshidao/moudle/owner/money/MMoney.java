/*
 * Holds account figures parsed from a JSON object: the balance as both a number and text, the
 * score as both a number and text, and card info. The constructor reads each key only when
 * present. Absent keys, or a null object, leave the defaults: 0 for numbers and null for strings.
 */
package com.renletro.youshidao.moudle.owner.money;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONObject;

public class MMoney extends MyBean {
	
	
	private String       card_info;
	
	private double       learn;
	private String       s_learn;
	
	private int          score;
	private String       s_score;
	
	public  MMoney(JSONObject object){
		
		if(object == null) {
			return;
		}
		
		// "balance" is read first and "learn" second into the same fields, so when both keys are
		// present "learn" wins. For example, balance 5 and learn 8 give getLearn() 8.0.
		if(object.has("balance")) {
			setLearn(object.optDouble("balance"));
			// The raw text is kept next to the parsed double, so the server's own formatting
			// survives, such as "8.50" rather than 8.5.
			setS_learn(object.optString("balance"));
		}
		if(object.has("learn")) {
			setLearn(object.optDouble("learn"));
			setS_learn(object.optString("learn"));
		}
		if(object.has("score")) {
			setScore(object.optInt("score"));
			setS_score(object.optString("score"));
		}
		
		if(object.has("card_info"))
			setCard_info(object.optString("card_info"));
	}
	
	public void setCard_info(String card_info) {
		this.card_info = card_info;
	}

	public String getCard_info() {
		return card_info;
	}

	public void setLearn(double learn) {
		this.learn = learn;
	}

	public double getLearn() {
		return learn;
	}

	public void setS_learn(String s_learn) {
		this.s_learn = s_learn;
	}

	public String getS_learn() {
		return s_learn;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setS_score(String s_score) {
		this.s_score = s_score;
	}

	public String getS_score() {
		return s_score;
	}

}
