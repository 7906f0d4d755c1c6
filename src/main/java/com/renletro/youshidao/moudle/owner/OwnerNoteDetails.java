/*
 * Shows one note's details in a window without a title bar. It reads the Note parcelable that
 * OwnerNoteaActivity puts under the "data" extra, and the back text view closes the screen.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Note;
import com.renletro.youshidao.my.MyActivity;

public class OwnerNoteDetails extends MyActivity implements View.OnClickListener {
	private Note note;
	private TextView title_back;
	private TextView note_title;
	private TextView note_description;
	private TextView note_time;
	private TextView note_help_count;
	private TextView note_comment_count;
	private ListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_note_details);
		Intent data = getIntent();
		// Null if the launching intent carried no "data" extra.
		note = data.getParcelableExtra("data");
		
		title_back = (TextView) this.findViewById(R.id.title_back);
		title_back.setOnClickListener(this);
		listview = (ListView) this.findViewById(R.id.listview);
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so other ids fall through.
		switch(v.getId()){
		case R.id.title_back:
			this.finish();
			break;
		}
	}
}
