/*
 * Orders courses by video order count, largest first: returning 1 when the first has fewer puts it
 * later. Other argument types throw ClassCastException.
 */
package com.renletro.youshidao.utils;

import com.renletro.youshidao.bean.Courses;

import java.util.Comparator;

public class CourseSortByOrderCount implements Comparator {

	/**
	 * 按订单量排序
	 *
	 * @param lhs
	 * @param rhs
	 */
	@Override
	public int compare(Object lhs, Object rhs) {
		Courses c1 = (Courses) lhs;
		Courses c2 = (Courses) rhs;
		if (c1.getVideo_order_count() < c2.getVideo_order_count()) {
			return 1;
		} else if (c1.getVideo_order_count() > c2.getVideo_order_count()) {
			return -1;
		} else {
			return 0;
		}
	}
}
