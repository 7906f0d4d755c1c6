/*
 * Serializable holder whose JSON constructor reads nothing, so instances carry no data.
 */
package com.renletro.youshidao.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GroupMemberProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	public GroupMemberProfile(JSONObject object) {
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	} 
}
