/*
 * Subclass of DataInvalidException, so any catch of DataInvalidException also catches it; it adds
 * no state.
 */
package com.renletro.youshidao.exception;

/**
 * 用户数据不合法（登录失败、用户数据解析错误）
 */
public class UserDataInvalidException extends DataInvalidException {
	private static final long serialVersionUID = 1L;

	public UserDataInvalidException() {
		super();
	}

	public UserDataInvalidException(String message) {
		super(message);
	}
}
