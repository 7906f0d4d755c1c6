/*
 * Parses the semicolon-separated result string into its resultStatus and result values; other
 * parts are ignored, and an empty input leaves both null.
 */
package com.renletro.youshidao.alipay;

import android.text.TextUtils;

/**
 * 支付宝返回的结果串：resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = getValue(part);
			} else if (part.startsWith("result=")) {
				result = getValue(part);
			}
		}
	}

	private String getValue(String content) {
		// Takes the text between the first "={" and the last "}", so "resultStatus={9000}" gives
		// "9000".
		return content.substring(content.indexOf("={") + 2, content.lastIndexOf("}"));
	}

	/** 9000 支付成功，8000 处理中，其他为失败 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
