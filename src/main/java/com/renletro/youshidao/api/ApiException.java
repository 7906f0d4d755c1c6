/*
 * A checked exception for API access failures, with or without a message.
 */
package com.renletro.youshidao.api;

/**
 * 接口访问异常
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;

	public ApiException() {
		super();
	}

	public ApiException(String message) {
		super(message);
	}
}
