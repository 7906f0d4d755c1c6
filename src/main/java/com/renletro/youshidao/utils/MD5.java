/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex digits; the two checked
 * exceptions are rethrown unchecked.
 */
package com.renletro.youshidao.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/**
	 * 32 位小写十六进制 MD5（UTF-8）
	 */
	public static String encryptMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff gives a value from 0 to 255 and %02x pads it to two digits, so byte 5
				// becomes "05" and byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
