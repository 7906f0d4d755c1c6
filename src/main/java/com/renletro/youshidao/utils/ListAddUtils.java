/*
 * Adds to a list only when both the list and the item, or item list, are non-null; null entries
 * inside a non-null item list are still added.
 */
package com.renletro.youshidao.utils;

import java.util.List;

/**
 * 往列表里加数据，空列表、空数据不加
 */
public class ListAddUtils {

	public static <T> void add(List<T> list, T item) {
		if (list != null && item != null) {
			list.add(item);
		}
	}

	public static <T> void addAll(List<T> list, List<? extends T> items) {
		if (list != null && items != null) {
			list.addAll(items);
		}
	}
}
