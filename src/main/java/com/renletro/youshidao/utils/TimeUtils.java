/*
 * Date and time helpers: they format millisecond or second timestamps with the pattern constants,
 * parse dates back to second timestamps, compare two times, and split a count of seconds into
 * days, hours, minutes and seconds. SimpleDateFormat uses the device's default time zone, so the
 * same stamp can print differently in different zones.
 */
package com.renletro.youshidao.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static final String TIME = "yyyy.MM.dd";
	public static final String TIME1 = "yyyy-MM-dd";
	public static final String TIME3 = "yyyy-MM-dd";
	public static final String TIME4 = "yyyy-MM-dd HH:mm:ss";
	public static final String TIME5 = "yyyy-MM-dd HH:mm";
	public static final String TIME8 = "yyyy/MM/dd HH:mm";
	public static final String TIME9 = "MM-dd HH:mm";

	/**
	 * 毫秒时间戳（文本）按 format 格式化
	 */
	public static String stampToDate(String millis, String format) {
		// Text that is not a number becomes 0 and formats as the start of the epoch.
		return new SimpleDateFormat(format).format(new Date(stringToLong(millis)));
	}

	/**
	 * 按 format 解析日期，返回秒级时间戳（文本）；解析失败返回 "0"
	 */
	public static String dataToStamp(String date, String format) {
		try {
			// Dividing by 1000 turns milliseconds into seconds and drops any remainder.
			return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
		} catch (ParseException e) {
			return "0";
		}
	}

	public static String getCurrentTime(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/**
	 * 秒级时间戳 → "yyyy-MM-dd HH:mm:ss"
	 */
	public static String MyFormatTime(int seconds) {
		// 1000L makes the product a long, so a stamp such as 1,700,000,000 seconds does not
		// overflow int.
		return new SimpleDateFormat(TIME4).format(new Date(seconds * 1000L));
	}

	/**
	 * 毫秒 → "yyyy-MM-dd HH:mm"
	 */
	public static String MyFormatTime3(long millis) {
		return new SimpleDateFormat(TIME5).format(new Date(millis));
	}

	/**
	 * 毫秒 → "yyyy-MM-dd"
	 */
	public static String MyFormatTime4(long millis) {
		return new SimpleDateFormat(TIME1).format(new Date(millis));
	}

	/**
	 * 秒数 → "HH:mm:ss"（计时显示）
	 */
	public static String MyFormatTime11(long seconds) {
		if (seconds < 0) {
			seconds = 0;
		}
		// Hours are not capped at 24: 3725 gives "01:02:05" and 90000 gives "25:00:00".
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/**
	 * 文本转 long，不是数字时为 0
	 */
	public static long stringToLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			// Catches NumberFormatException and the NullPointerException of a null argument alike.
			return 0;
		}
	}

	/**
	 * 两个 TIME4 格式的时间：time1 晚于 time2 时为 true
	 */
	public static boolean compireTime2(String time1, String time2) {
		SimpleDateFormat sdf = new SimpleDateFormat(TIME4);
		try {
			// Equal times and unparsable text both give false.
			return sdf.parse(time1).getTime() > sdf.parse(time2).getTime();
		} catch (ParseException e) {
			return false;
		}
	}

	/** 秒数中的天数 */
	public static long getDay_l(long seconds) {
		// Example for the four splitters: 93784 seconds is 1 day, 2 hours, 3 minutes and 4
		// seconds.
		return seconds / (24 * 3600);
	}

	/** 秒数中去掉整天后的小时 */
	public static long getHour_l(long seconds) {
		return seconds % (24 * 3600) / 3600;
	}

	/** 秒数中去掉整小时后的分钟 */
	public static long getMinute_l(long seconds) {
		return seconds % 3600 / 60;
	}

	/** 秒数中去掉整分钟后的秒 */
	public static long getSecond_l(long seconds) {
		return seconds % 60;
	}

	/**
	 * 时间戳转十六进制文本
	 */
	public static String stampToHex(int stamp) {
		return Integer.toHexString(stamp);
	}
}
