/*
 * Builds the web page addresses used for sharing by joining MyConfig.DOMAIN_NAME, a fixed query
 * path and the given id. Each method is plain string concatenation, so a null id appears as the
 * text null in the address.
 */
package com.renletro.youshidao.common;

import android.content.Context;

import com.renletro.youshidao.utils.Utils;

/**
 * 分享出去的网页地址（站点 MyConfig.DOMAIN_NAME）
 */
public class Share {

	/** 课程详情页 */
	public static String getCourseDetails(String id) {
		return MyConfig.DOMAIN_NAME + "/index.php?app=classroom&mod=Video&act=view&id=" + id;
	}

	/** 直播详情页 */
	public static String getZhiBoDetails(String id) {
		return MyConfig.DOMAIN_NAME + "/index.php?app=classroom&mod=Live&act=view&id=" + id;
	}

	/** 资讯详情页 */
	public static String getZiXunDetails(Object id) {
		return MyConfig.DOMAIN_NAME + "/index.php?app=classroom&mod=News&act=view&id=" + id;
	}

	/** 线下课详情页 */
	public static String getOfflineHome(String id) {
		return MyConfig.DOMAIN_NAME + "/index.php?app=classroom&mod=LineClass&act=view&id=" + id;
	}

	/** 小组话题详情页（在 App 内打开，带登录 token） */
	public static String getTopicDetails(Context context, Object gid, Object id) {
		// gid and id may be any object and are turned into text by concatenation; the token string
		// is appended directly after the tid value.
		return MyConfig.DOMAIN_NAME + "/index.php?app=group&mod=Topic&act=topic&gid=" + gid + "&tid=" + id
				+ Utils.getTokenString(context);
	}
}
