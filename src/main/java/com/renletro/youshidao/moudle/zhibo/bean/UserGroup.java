/*
 * Holds one user-group record parsed from JSON, with the same eight string keys and the same
 * reading rules as ApiUserGroup. User fills its userGroup list with these, constructing one per
 * element of the "userGroup" array. Values are copied as text with optString, so flags and ids
 * such as isAuthenticate or userGroupId stay strings and are never checked or converted here.
 */
package com.renletro.youshidao.moudle.zhibo.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserGroup implements Serializable{
	private String ctime;
	private String userGroupIcon;
	private String userGroupName;
	private String isAuthenticate;
	private String appName;
	private String userGroupType;
	private String userGroupId;
	private String userGroupIconUrl;

	public  UserGroup() {
	}
	/**
	 * A key that is absent yields an empty string, so after this constructor no field is null; the
	 * json argument itself must be non-null, since it is read without a check.
	 */
	public  UserGroup(JSONObject json)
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
