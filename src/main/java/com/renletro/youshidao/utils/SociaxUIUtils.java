/*
 * Shows or hides the soft keyboard for an EditText, and turns bracketed emoji codes in text into
 * images through ExpressionUtil.
 */
package com.renletro.youshidao.utils;

import android.content.Context;
import android.text.Spannable;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.regex.Pattern;

public class SociaxUIUtils {

	public static void showSoftKeyborad(Context context, EditText editText) {
		// Focus is requested first because the input method shows only for the focused view.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 把输入内容里的表情代码 [xxx] 显示成表情图片
	 */
	public static void highlightContent(Context context, Spannable content) {
		// Spans are added to the given Spannable itself, with the whole text as the length limit;
		// codes may use lowercase letters, digits and underscores.
		ExpressionUtil.addFaceSpans(context, content, Pattern.compile("\\[[a-z0-9_]+\\]"), content.length());
	}
}
