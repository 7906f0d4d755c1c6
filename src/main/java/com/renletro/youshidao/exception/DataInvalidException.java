/*
 * A checked exception that bean constructors such as VipUser throw when their JSON data is null.
 */
package com.renletro.youshidao.exception;

/**
 * 数据不合法（解析失败、服务器返回错误等）
 */
public class DataInvalidException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataInvalidException() {
		super();
	}

	public DataInvalidException(String message) {
		super(message);
	}
}
