/*
 * A subtype of HttpException with the usual no-argument, message, and message-plus-cause
 * constructors; it adds no fields or behavior.
 */
package com.renletro.youshidao.http;

import org.apache.http.HttpException;

public class VerifyErrorException extends HttpException {
	private static final long serialVersionUID = 1L;

	public VerifyErrorException() {
		super();
	}

	public VerifyErrorException(String message, Throwable cause) {
		super(message, cause);
	}

	public VerifyErrorException(String message) {
		super(message);
	}

}
