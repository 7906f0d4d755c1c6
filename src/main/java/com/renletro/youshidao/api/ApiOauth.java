/*
 * Declares the login-module operations and the mod and act values used to build their request
 * URLs; Api.Oauth implements it.
 */
package com.renletro.youshidao.api;

import android.content.Context;

import com.renletro.youshidao.bean.User;
import com.renletro.youshidao.exception.UserDataInvalidException;
import com.renletro.youshidao.http.VerifyErrorException;

public interface ApiOauth {
	/**
	 * MOD_NAME is sent as the mod query parameter; the other three are sent as act.
	 */
	public static final String MOD_NAME = "Login";
	public static final String AUTHORIZE = "login";
	public static final String REGISTER = "register";
	public static final String REQUEST_ENCRYP = "request_key";

	/**
	 * 注册用户登录数据
	 */
	public int register(Object data) throws ApiException;
	/**
	 * act is passed straight through as the act query parameter, so the caller chooses the server
	 * action.
	 */
	public String sendCode(String phone, String act) throws ApiException, VerifyErrorException, UserDataInvalidException;
	/**
	 * OAuth认证
	 */
	public User authorize(String uname, String upwd, int type, Context context) throws ApiException, UserDataInvalidException,
			VerifyErrorException;

	/**
	 * 请求用户密码加密秘钥
	 */
	public Api.Status requestEncrypKey() throws ApiException;
}
