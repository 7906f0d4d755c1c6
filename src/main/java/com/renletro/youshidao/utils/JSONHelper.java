/*
 * Type checks for arrays, collections and numbers, plus conversion of an array or collection to
 * JSON array text.
 */
package com.renletro.youshidao.utils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

public class JSONHelper {

	public static boolean isArray(Class<?> clazz) {
		return clazz != null && clazz.isArray();
	}

	public static boolean isCollection(Class<?> clazz) {
		return clazz != null && Collection.class.isAssignableFrom(clazz);
	}

	public static boolean isNumber(Class<?> clazz) {
		// Covers boxed numbers and the six numeric primitives; char and boolean count as
		// non-numbers.
		return clazz != null && (Number.class.isAssignableFrom(clazz) || clazz == int.class
				|| clazz == long.class || clazz == short.class || clazz == byte.class
				|| clazz == float.class || clazz == double.class);
	}

	/**
	 * 数组或集合转成 JSON 数组文本
	 */
	public static String toJSON(Object obj) {
		if (obj instanceof Collection) {
			return new JSONArray((Collection<?>) obj).toString();
		}
		try {
			// This constructor accepts arrays only; anything else throws JSONException and comes
			// back as String.valueOf, so a plain String is returned unchanged.
			return new JSONArray(obj).toString();
		} catch (JSONException e) {
			return String.valueOf(obj);
		}
	}
}
