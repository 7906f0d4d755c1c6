/*
 * Three public static, non-final strings for payment partner, seller and private-key settings.
 */
package com.renletro.youshidao.alipay;

public final class Keys {

	// 合作身份者id
	public static String DEFAULT_PARTNER = "";

	// 收款支付宝账号
	public static String DEFAULT_SELLER = "";

	// 商户私钥
	public static String PRIVATE = "";

}
