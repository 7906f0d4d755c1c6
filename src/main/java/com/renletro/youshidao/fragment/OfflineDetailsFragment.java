/*
 * Shows a course's HTML introduction, with its images, in a text view. The constructor puts the
 * text in the fragment arguments, and onCreateView reads it back from there to render it, or shows
 * a placeholder when it is missing.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.my.MyFragment_v4;

/**
 * 线下课详情 tab of OffLineDetailsActivity: the course introduction (HTML) as text with its images.
 */
@SuppressLint("ValidFragment")
public class OfflineDetailsFragment extends MyFragment_v4 {

	private String content;

	public OfflineDetailsFragment() {
	}

	/**
	 * Copies content into the arguments as well as the field, because onCreateView reads it only
	 * from the arguments, so a fragment rebuilt through the no-argument constructor still gets its
	 * text back.
	 */
	public OfflineDetailsFragment(Context context, String content) {
		this.mContext = context;
		this.content = content;
		Bundle args = new Bundle();
		args.putString("content", content);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		content = getArguments().getString("content");
		main = inflater.inflate(R.layout.fragment_offline_details, null);
		TextView details = (TextView) main.findViewById(R.id.offline_details_content);
		// A missing value and the literal text "null" both show the placeholder, which means there
		// are no course details yet.
		if (content == null || "null".equals(content)) {
			details.setText("暂无课程详情");
		} else {
			// Surrounding whitespace is trimmed before parsing, and URLImageParser is given the
			// target view so it can fetch the img sources into that TextView.
			details.setText(Html.fromHtml(content.trim(), new URLImageParser(mContext, details), null));
		}
		return main;
	}
}
