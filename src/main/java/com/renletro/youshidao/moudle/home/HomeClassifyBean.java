/*
 * Holds one home-page category record built from a JSON object, together with the list of Courses
 * that belong to it. The JSON constructor copies each known key into its field only when the key
 * is present, so an instance may have any mix of set and null fields. The no-argument constructor
 * and the setters build a record by hand instead. Because the class is Serializable, serializing
 * an instance also serializes video_list, so every Courses element must be serializable for that
 * to succeed.
 */
package com.renletro.youshidao.moudle.home;

import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeClassifyBean implements Serializable {
	private String icon;
	private String is_choice_app;
	private String is_choice_pc;
	private String middle_ids;
	private String pid;
	private String sort;
	private String title;
	private ArrayList<Courses> video_list;
	private String zy_currency_category_id;

	public HomeClassifyBean() {

	}

	/**
	 * Every value is read with optString, so a numeric or boolean JSON value is stored in its
	 * string form. The has() guards matter: a missing key leaves the field null rather than the
	 * empty string that optString would return.
	 */
	public HomeClassifyBean(JSONObject item) throws JSONException,
			DataInvalidException {
		if (item.has("zy_currency_category_id")) {
			this.setZy_currency_category_id(item
					.optString("zy_currency_category_id"));
		}
		if (item.has("pid")) {
			this.setPid(item.optString("pid"));
		}
		if (item.has("title")) {
			this.setTitle(item.optString("title"));
		}
		if (item.has("sort")) {
			this.setSort(item.optString("sort"));
		}
		if (item.has("is_choice_pc")) {
			this.setIs_choice_pc(item.optString("is_choice_pc"));
		}
		if (item.has("is_choice_app")) {
			this.setIs_choice_app(item.optString("is_choice_app"));
		}
		if (item.has("middle_ids")) {
			this.setMiddle_ids(item.optString("middle_ids"));
		}
		if (item.has("icon")) {
			this.setIcon(item.optString("icon"));
		}
		// If video_list is present but is not an array, optJSONArray returns null and the loop's
		// null guard stores an empty list instead of null. Each element goes through the JSON
		// constructor of Courses, so an array of two objects yields two Courses in the same order.
		if (item.has("video_list")) {
			JSONArray array = item.optJSONArray("video_list");
			ArrayList<Courses> coursesList = new ArrayList<Courses>();
			for (int i = 0; array != null && i < array.length(); i++) {
				coursesList.add(new Courses(array.optJSONObject(i)));
			}
			this.setVideo_list(coursesList);

		}
	}

	public void setVideo_list(ArrayList<Courses> video_list) {
		this.video_list = video_list;
	}

	public ArrayList<Courses> getVideo_list() {
		return video_list;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setMiddle_ids(String middle_ids) {
		this.middle_ids = middle_ids;
	}

	public String getMiddle_ids() {
		return middle_ids;
	}

	public void setIs_choice_app(String is_choice_app) {
		this.is_choice_app = is_choice_app;
	}

	public String getIs_choice_app() {
		return is_choice_app;
	}

	public void setIs_choice_pc(String is_choice_pc) {
		this.is_choice_pc = is_choice_pc;
	}

	public String getIs_choice_pc() {
		return is_choice_pc;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getSort() {
		return sort;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPid() {
		return pid;
	}

	public void setZy_currency_category_id(String zy_currency_category_id) {
		this.zy_currency_category_id = zy_currency_category_id;
	}

	public String getZy_currency_category_id() {
		return zy_currency_category_id;
	}

}
