/*
 * Holds one API user-group record read from a JSON object: the JSON constructor copies eight
 * string keys into fields through the setters, and the getters hand them back unchanged. User
 * builds a list of these from its "apiUserGroup" array, one per element, so every element there
 * must be a JSON object. Each key is read with optString, so a missing key becomes an empty string
 * rather than null; only the no-argument constructor leaves fields null.
 */
package com.renletro.youshidao.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiUserGroup implements Serializable{
	private String ctime;
	private String userGroupIcon;
	private String userGroupName;
	private String isAuthenticate;
	private String appName;
	private String userGroupType;
	private String userGroupId;
	private String userGroupIconUrl;

	public  ApiUserGroup() {
	}
	/**
	 * Precondition: json must not be null, since it is dereferenced on the first read; no key is
	 * required, and the eight reads are independent, so their order does not matter.
	 */
	public  ApiUserGroup(JSONObject json)
	{
		setUserGroupId(json.optString("userGroupId"));
		setUserGroupName(json.optString("userGroupName"));
		setCtime(json.optString("ctime"));
		setUserGroupIcon(json.optString("userGroupIcon"));
		setUserGroupType(json.optString("userGroupType"));
		setAppName(json.optString("appName"));
		setIsAuthenticate(json.optString("isAuthenticate"));
		setUserGroupIconUrl(json.optString("userGroupIconUrl"));
	}

	public void setUserGroupId(String userGroupId) {
		this.userGroupId = userGroupId;
	}

	public String getUserGroupId() {
		return userGroupId;
	}

	public void setUserGroupName(String userGroupName) {
		this.userGroupName = userGroupName;
	}

	public String getUserGroupName() {
		return userGroupName;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setUserGroupIcon(String userGroupIcon) {
		this.userGroupIcon = userGroupIcon;
	}

	public String getUserGroupIcon() {
		return userGroupIcon;
	}

	public void setUserGroupType(String userGroupType) {
		this.userGroupType = userGroupType;
	}

	public String getUserGroupType() {
		return userGroupType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setIsAuthenticate(String isAuthenticate) {
		this.isAuthenticate = isAuthenticate;
	}

	public String getIsAuthenticate() {
		return isAuthenticate;
	}

	public void setUserGroupIconUrl(String userGroupIconUrl) {
		this.userGroupIconUrl = userGroupIconUrl;
	}

	public String getUserGroupIconUrl() {
		return userGroupIconUrl;
	}
}
