/*
 * Holds one search record taken from a JSON object's id and name keys.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSearchRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	private String searchid;
	private String searchContent;

	/**
	 * Both keys are read with getString, so a missing id leaves both fields null, while a missing
	 * name keeps the id; the exception is only printed.
	 */
	public CommonSearchRecord(JSONObject object) {
		try {
			setSearchid(object.getString("id"));
			setSearchContent(object.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getSearchid() {
		return searchid;
	}

	public void setSearchid(String searchid) {
		this.searchid = searchid;
	}

	public String getSearchContent() {
		return searchContent;
	}

	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
