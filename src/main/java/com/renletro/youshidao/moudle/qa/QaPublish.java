/*
 * Lets a signed-in user post a question: it loads categories from the server into a grid of radio
 * buttons, then sends the chosen category and the typed content as a query-string GET request.
 * Category loading starts in onCreate, and the selected category lives in the field qb, which the
 * grid adapter both reads and changes. Publishing runs through publishQa for validation, then
 * publishQas to build the URL, then appendQa for the request, whose outcome is posted to
 * QaPublishHandler. The publicshs flag blocks a second submit until the handler reports a failure.
 */
package com.renletro.youshidao.moudle.qa;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.QaBean;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class QaPublish extends MyFragmentActivity implements View.OnClickListener {
	
	private GridView gv;
	private TextView content;
	
	private MyAdapter adapter;
	
	private String contents;
	
	private QaBean qb;
	private QaFragment qa;
	
	private QaPublishHandler handler;
	private Toolbar mToolbar;

	/**
	 * Set to true once a request is sent; only the ERROR and EMPTY handler cases set it back to
	 * false, because SUCCESS closes the screen.
	 */
	private boolean publicshs;

	/**
	 * Tag ids toggled by setTags, capped at three, and joined with commas into the publish URL.
	 */
	private ArrayList<Integer> tagIds = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qa_publish_index);

		initToolBar();

		// The bean passed in is the starting selection; a category id of 0 means nothing is chosen
		// yet, and the grid adapter then swaps in the first loaded category.
		qb = (QaBean) getIntent().getSerializableExtra("qb");
		handler = new QaPublishHandler();
		initView();

		// The argument is the attempt counter that the error callback uses to decide whether to
		// retry.
		getClassifyItem(0);

	}

	private void initToolBar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("");
		openOptionsMenu();
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}
		TextView tv = (TextView) mToolbar.findViewById(R.id.title);
		tv.setText("发布问题");
	    initToolbarNav(mToolbar, R.mipmap.arrow_blue);
		mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
	}

	/**
	 * Handles the toolbar publish action: without a stored token it opens login, and otherwise it
	 * validates and sends unless a send is already running.
	 */
	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() == R.id.publish) {
				String token = PreferenceUtil.getInstance(mContext).getString("oauth_token", null);
				if (TextUtils.isEmpty(token)) {
					startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
				} else {
					if (publicshs) {
						Toast.makeText(mContext, "正在发布问题，请稍候！", Toast.LENGTH_SHORT).show();
						return true;
					}
					if (!publishQa()) {
						return true;
					} else {
						publishQas();
						publicshs = true;

						// Once the request has started, the publish menu item's text and colour
						// change to show that sending is in progress.
						TextView title = (TextView) findViewById(R.id.publish);
						title.setText("正在发送...");
						title.setTextColor(getResources().getColor(R.color.list_item_txt));
					}
				}
			}
			return true;
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.qa_publish_menu, menu);
		return true;
	}
	
	/**
	 * Categories shown by the grid; getClassifyItem fills it and MyAdapter reads it.
	 */
	private ArrayList<QaBean> list = new ArrayList<>();

	// Loads the categories, retrying on network errors until the tenth attempt
	private void getClassifyItem(final int i) {
		String url = "https://www.learning-app.example/index.php?app=api&mod=Wenda&act=getCate" + Utils.getTokenString(this);

		try {
			NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// Here a code of 1 means success, whereas appendQa treats a code of 0 as a
						// successful publish.
						if (jsonObject.getInt("code") == 1) {
							if (jsonObject.get("data") != JSONObject.NULL) {
								JSONArray array = jsonObject.getJSONArray("data");
								if (list == null) {
									list = new ArrayList<>();
								}
								for (int i = 0; i < array.length(); i++) {
									QaBean qb = new QaBean(array.getJSONObject(i));
									
									// Entries with a category id of 0 are left out, so that id
									// keeps meaning "no selection" in publishQa.
									if (qb.getZy_wenda_category_id() != 0) {
										list.add(qb);
									}
								}
								// Redrawing the grid also lets MyAdapter pick the first category
								// when none was selected.
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void OnError(String msg) {
					// The outer instance is never null, so only i decides. Starting from 0, errors
					// on attempts 0 to 9 retry with the next number, and an error on attempt 10
					// shows a toast, which allows at most eleven requests.
					if ((QaPublish.this != null) && i == 10) {
						ToastUtils.show(QaPublish.this, "网络不好，请稍后重试！");
					} else {
						getClassifyItem(i + 1);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void initView() {
		gv = (GridView) findViewById(R.id.gv);
		adapter = new MyAdapter ();
		gv.setAdapter(adapter);
		
		content = (TextView) findViewById(R.id.content_edit);
	}
	
	@Override
	public void onClick(View v) {
		// Follows the same flow as the toolbar publish action for the view with id title_right,
		// but leaves the menu text unchanged.
		switch (v.getId()) {
		case R.id.title_right:
			String token = PreferenceUtil.getInstance(this).getString("oauth_token", null);
			if (TextUtils.isEmpty(token)) {
				startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
			} else {
				if (publicshs) {
					Toast.makeText(this, "正在发布问题，请稍候！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!publishQa()) {
					return;
				} else {
					publishQas();
					publicshs = true;
					
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Reads and trims the typed text into contents, then checks that a category is chosen before
	 * checking that the text is not empty; on either failure it shows the matching message and
	 * returns false.
	 */
	private boolean publishQa() {
		contents = content.getText().toString().trim();
		
		if (qb.getZy_wenda_category_id() == 0) {
			ToastUtils.show(this, "请选择分类！");
			return false;
		}else if ("".equals(contents)) {
			content.setError("请输入内容！");
			return false;
		} else {
			return true;
		}
	}
	private void publishQas() {

		try {
			// The text goes into the query string, so it is encoded first; for example "a b&c"
			// becomes "a+b%26c". UTF-8 is a charset the platform must support, so the catch is not
			// expected to run.
			contents = URLEncoder.encode(contents, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = "https://www.learning-app.example/index.php?app=api&mod=Wenda&act=postWenda"+Utils.getTokenString(this);

		url += "&typeid=" + qb.getZy_wenda_category_id();
		url += "&content=" + contents;
		
		// Joins the ids with commas and no trailing comma, so [4, 7, 9] gives "4,7,9"; with no ids
		// the tags parameter is left out.
		String tags = "";
		for (int i = 0; i < tagIds.size(); i++) {
			tags += String.valueOf(tagIds.get(i));
			if (i != tagIds.size()-1) {
				tags += ",";
			}
		}
		if (!"".equals(tags)) {
			url += "&tags=" + tags;
		}

		appendQa(url);
	}


	private void appendQa(String url) {
		try {
			// Without a connection it reports EMPTY at once and sends no request.
			if (!IsNet.isNets(this)) {
				handler.sendMessage(handler.obtainMessage(QaPublishHandler.EMPTY));
				return;
			}

			final String address = url;
			NetComTools.getInstance(this).getNetJson(address,  new JsonDataListener() {
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// On success the input is cleared and the response's data value travels in
						// msg.obj, which the SUCCESS case does not read.
						if (jsonObject.getInt("code") == 0) {
							content.setText("");
							Message msg = handler.obtainMessage(QaPublishHandler.SUCCESS);
							msg.obj = jsonObject.getInt("data");
							handler.sendMessage(msg);
						} else {
							Message msg = handler.obtainMessage(QaPublishHandler.ERROR);
							// The server's message becomes the toast text in the handler's ERROR
							// case.
							msg.obj = jsonObject.get("msg");
							handler.sendMessage(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Message msg = handler.obtainMessage(QaPublishHandler.EMPTY);
						handler.sendMessage(msg);
					}
				}

				@Override
				public void OnError(String msg) {
					Message msgs = handler.obtainMessage(QaPublishHandler.EMPTY);
					handler.sendMessage(msgs);
				}
			});

		} catch (Exception e) {
			// Any exception thrown while starting the request is reported the same way as a
			// network error.
			Message msg = handler.obtainMessage(QaPublishHandler.EMPTY);

			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Grid adapter over list in which each cell is a radio button, and the checked cell is the
	 * bean held in qb.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if (list == null) {
				list = new ArrayList<>();
			}
			return list.size();
		}

		@Override
		public QaBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			RadioButton tx;

			// The first time cells are drawn with nothing chosen, the selection defaults to the
			// first category; cells are only drawn when list is non-empty.
			if (qb.getZy_wenda_category_id() == 0) {
				qb = getItem(0);
			}

			if(convertView ==null){
				convertView = LayoutInflater.from(QaPublish.this).inflate(R.layout.qa_classify_list_add,null);
				tx = (RadioButton) convertView.findViewById(R.id.classify_name);
				convertView.setTag(tx);
			}else{
				tx = (RadioButton) convertView.getTag();
			}

			tx.setText(getItem(position).getTitle()); //设置分类的名称
			// The comparison is by reference, so only a bean taken from list can show as checked.
			if (qb == getItem(position)) {
				tx.setChecked(true);;
			} else {
				tx.setChecked(false);
			}
			tx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Choosing a cell stores its bean and redraws every cell, which unchecks the
					// previous choice.
					qb = getItem(position);
					notifyDataSetChanged();;
				}
			});

			return convertView;
		}
		
	}

	/**
	 * Toggles a tag id: an id already held is removed, and any other id is added only while fewer
	 * than three are held. With [1, 2, 3], setTags(2, ...) leaves [1, 3] and setTags(5, ...)
	 * changes nothing.
	 */
	public void setTags(int id, String title) {
		int flag = -1;
		for (int i = 0; i < tagIds.size(); i++) {
			if (tagIds.get(i) == id) {
				flag = i;
				break;
			}
		}
		if (flag != -1) {
			// flag is an int, so this removes the entry at that index, not an element equal to it.
			tagIds.remove(flag);
		} else {
			if (tagIds.size() < 3) {
				tagIds.add(id);
			}
		}
	}

	/**
	 * Created in onCreate, so it is bound to the main thread's looper, and the toasts and finish
	 * run on the UI thread.
	 */
	public class QaPublishHandler extends Handler{
		public static final int SUCCESS = 0x10;
		public static final int ERROR = 0x11;
		public static final int EMPTY = 0x110;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Toast.makeText(QaPublish.this, "发布问答成功", Toast.LENGTH_SHORT).show();
				// Passes the chosen category bean to the shared QaFragment instance before this
				// screen closes.
				qa = QaFragment.getInstance();
				qa.onChange(qb);
				finish();
				break;
			case ERROR:
				publicshs = false;
				Toast.makeText(QaPublish.this, (String)msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			case EMPTY:
				publicshs = false;
				Toast.makeText(QaPublish.this, "发布问答失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	
}
