/*
 * String constants that name three network states: none, Wi-Fi and mobile.
 */
package com.renletro.youshidao.global;

public class ALL_NUM {
	public static final String NETWORK_NO = "NETWORK_NO_ISNO";
	public static final String NETWORK_OK_ISWIFI = "NETWORK_OK_ISWIFI";
	public static final String NETWORK_OK_ISMOBILE = "NETWORK_OK_ISMOBILE";
}
