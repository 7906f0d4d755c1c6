/*
 * Holds one school entry (id, sk_name, sk_url, sk_text, is_color) read from a JSON object, copying
 * each key only when present and keeping every value as a string.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LecturerSchoolInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String sk_name;
	private String sk_url;
	private String sk_text;
	private String is_color;

	/**
	 * Each key is checked with has before getString. If one getString throws, the catch ends
	 * reading, so every key after it stays null.
	 */
	public LecturerSchoolInfo(JSONObject json) {
		try {
			if (json.has("id")) {
				setId(json.getString("id"));
			}
			if (json.has("sk_name")) {
				setSk_name(json.getString("sk_name"));
			}
			if (json.has("sk_url")) {
				setSk_url(json.getString("sk_url"));
			}
			if (json.has("sk_text")) {
				setSk_text(json.getString("sk_text"));
			}
			if (json.has("is_color")) {
				setIs_color(json.getString("is_color"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSk_name() {
		return sk_name;
	}

	public String getSk_url() {
		return sk_url;
	}

	public String getSk_text() {
		return sk_text;
	}

	public String getIs_color() {
		return is_color;
	}

	public void setSk_name(String sk_name) {
		this.sk_name = sk_name;
	}

	public void setSk_url(String sk_url) {
		this.sk_url = sk_url;
	}

	public void setSk_text(String sk_text) {
		this.sk_text = sk_text;
	}

	public void setIs_color(String is_color) {
		this.is_color = is_color;
	}

	/**
	 * Exposes the fixed serialization version 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
