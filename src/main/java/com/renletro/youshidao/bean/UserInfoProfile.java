/*
 * Empty profile type extending MyBean; the JSONArray constructor ignores its argument.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.my.MyBean;

import org.json.JSONArray;

public class UserInfoProfile extends MyBean {

	public UserInfoProfile() {

	}

	public UserInfoProfile(JSONArray item) {

	}

}
