/*
 * Extends Courses with a member's VIP level, limited discount and purchase count, all kept as
 * strings. The constructor lets Courses parse the JSON first, passing on any DataInvalidException
 * or JSONException, and then setData2 reads the three extra keys.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCourse extends Courses {

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getLimit_discount() {
		return limit_discount;
	}

	public void setLimit_discount(String limit_discount) {
		this.limit_discount = limit_discount;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	private String vip_level;
	private String limit_discount;
	private String buy_count;

	/**
	 * Reads each key only when present; optString turns a number into text, so 3 becomes "3".
	 */
	public void setData2(JSONObject json) {
		if (json.has("vip_level")) {
			setVip_level(json.optString("vip_level"));
		}
		if (json.has("limit_discount")) {
			setLimit_discount(json.optString("limit_discount"));
		}
		if (json.has("buy_count")) {
			setBuy_count(json.optString("buy_count"));
		}

	}

	public MemberCourse(JSONObject json) throws DataInvalidException,
			JSONException {
		super(json);
		setData2(json);
	}

	/**
	 * Equality is decided by Courses, so it agrees with the inherited hash code.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The getClass test stops a MemberCourse from equalling a plain Courses before Courses
		// compares its own state.
		if (getClass() != obj.getClass())
			return false;
		MemberCourse other = (MemberCourse) obj;
		return super.equals(other);
	}
}
