/*
 * Turns bracketed codes in text into inline images. Each regex match has its brackets stripped,
 * the name is looked up as a drawable and then as a mipmap resource, and a found image covers the
 * code through an ImageSpan.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：把文字里的 [表情名] 换成同名图片（drawable 或 mipmap）
 */
public class ExpressionUtil {

	/**
	 * @param regex 表情代码的正则，如 "\\[[a-z]{1,11}\\]"
	 * @param len   只处理前 len 个字符
	 */
	public static SpannableString getExpressionString(Context context, String str, String regex, int len) {
		SpannableString spannable = new SpannableString(str);
		addFaceSpans(context, spannable, Pattern.compile(regex), len);
		return spannable;
	}

	static void addFaceSpans(Context context, Spannable text, Pattern pattern, int len) {
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			// Matches come in order, so the first one ending past len stops the scan; with len 10,
			// "[ab][cdefg]" gets a span for "[ab]" (ends at 4) but not for "[cdefg]" (ends at 11).
			if (matcher.end() > len) {
				break;
			}
			String key = matcher.group();
			Drawable face = getFace(context, key.substring(1, key.length() - 1));
			// Codes with no resource of that name stay as plain text.
			if (face != null) {
				text.setSpan(new ImageSpan(face), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	private static Drawable getFace(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (id == 0) {
			id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
		}
		if (id == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(id);
		// An ImageSpan sizes itself by the drawable's bounds, so they are set to its natural size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
