/*
 * Shows a waiting dialog built in onCreate: a spinner followed by one line of text. Text passed to
 * the constructor, or to setContent before the views exist, is kept in text and applied in
 * onCreate; later setContent calls update the TextView directly.
 */
package com.renletro.youshidao.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 小的等待框：转圈 + 一行文字（theme 为 0 时用默认对话框主题）
 */
public class SmallDialog extends Dialog {
	private TextView content;
	private String text;

	public SmallDialog(Context context, String text, int theme) {
		super(context, theme);
		this.text = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getContext().getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(getContext()));
		content = new TextView(getContext());
		content.setPadding(pad, 0, 0, 0);
		content.setText(text);
		layout.addView(content);
		setContentView(layout);
	}

	/**
	 * Before onCreate runs, content is null, so only the field changes and onCreate shows the new
	 * text.
	 */
	public void setContent(String text) {
		this.text = text;
		if (content != null) {
			content.setText(text);
		}
	}
}
