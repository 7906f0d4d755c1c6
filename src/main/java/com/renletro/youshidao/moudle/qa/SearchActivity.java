/*
 * Searches one of four categories picked by the intent's "type" extra and lists the results. Each
 * edit of the search box, or the search button, runs serachMark, which URL-encodes the text,
 * builds a server URL for the current type and calls getSearchResult. The network callback parses
 * the JSON reply and posts a SUCCESS or ERROR message to SearchHandler, which binds the matching
 * adapter or shows the empty-state view te_wu. A list tap opens a detail screen for types 2 and 3.
 * The fields type, path and searchContent are static, so every instance of this screen shares
 * them.
 */
package com.renletro.youshidao.moudle.qa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.LecturerSearchListAdapter;
import com.renletro.youshidao.adapter.MarkListAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Mark;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.course.CoursesListAdapter;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 * 
 */
public class SearchActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Built in onCreate with the no-argument Handler constructor, so it is bound to the main
	 * thread and its handleMessage may touch views.
	 */
	private SearchHandler searchHandler;
	private MarkListAdapter adapter;
	private EditText edit_text;
	private ImageView delete_search_content;
	private TextView search,cancel,te_wu;
	private ListView listview;
	/**
	 * Set from the intent in initView, defaulting to 1. Any value other than 1, 2 or 3 takes the
	 * lecturer branch in every switch below.
	 */
	private static int type ;			//搜索类型 (专辑1,课程2,问答3,讲师4)
	private LecturerSearchListAdapter lectureAdapter;
	private CoursesListAdapter coursetAdapter;
	private QaSearchListAdapter qaAdapter;
	private static String[] tags;
	private static String path;
	private Handler handler;
	private Thread re;
	private static boolean loaddata_first = true;
	/**
	 * Holds the URL-encoded query after serachMark, but the raw tag name after onMarkClick.
	 */
	private static String searchContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_mark_layout);
		initView();
		adapter = new MarkListAdapter(this,1);
		searchHandler = new SearchHandler();
		path  = "https://www.school-site.example/index.php?app=api&mod=Album&act=getAlbumTag"+Utils.getTokenString(this);
	}
	
	private void initView() {
		te_wu=(TextView) findViewById(R.id.te_wu);
		// Must be read before the branch below, which picks the adapter and hint from it.
		type = getIntent().getIntExtra("type", 1);
		edit_text = (EditText) findViewById(R.id.edit_text);
		search = (TextView) findViewById(R.id.search);
		cancel = (TextView) findViewById(R.id.cancel);
		listview = (ListView) findViewById(R.id.list);
		delete_search_content = (ImageView) findViewById(R.id.delete_search_content);
		delete_search_content.setOnClickListener(this);
		search.setOnClickListener(this);
		cancel.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		
		// Types 1 and 2 share CoursesListAdapter, and only the adapter for the current type is
		// created, so the others stay null.
		if(type == 1){
			edit_text.setHint("搜索专辑");
			coursetAdapter = new CoursesListAdapter(this);
		}else if(type == 2){
			edit_text.setHint("搜索课程");
			coursetAdapter = new CoursesListAdapter(this);
		}else if(type == 3){
			edit_text.setHint("搜索您关心的问题");
			qaAdapter = new QaSearchListAdapter(this);
		}else{
			edit_text.setHint("搜索您感兴趣的讲师");
			lectureAdapter = new LecturerSearchListAdapter(this);
		}
		
		edit_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Runs a search after every edit, so typing a word sends one request per character.
			@Override
			public void afterTextChanged(Editable s) {
				serachMark();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// re is only assigned by getMarks when the device is offline.
		if(re != null){
			try {
				re.stop();
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Fetches tags from the given URL. Offline, it starts a thread that loops until IsNet reports
	 * a connection and then calls itself again. Online, a reply whose code is 0 with non-null data
	 * becomes a list of Mark posted as SUCCESS to handler.
	 */
	private void getMarks(final String path){
		
		try {
			if(!IsNet.isNets(this)){
				// 等待网络恢复后重新加载
				re = new Thread(){
					@Override
					public void run() {
						while(!IsNet.isNets(SearchActivity.this)){}
						getMarks(path);
					}
				};
				re.start();
				return;
			}
			NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
				
				@Override
				public void OnReceive(JSONObject jsonObject) {
					try {
						// A non-zero code, a null "data" or a JSONException (below) makes the same
						// request again, with no limit on attempts.
						if(jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL){
							JSONArray list = (JSONArray) jsonObject.get("data");
							ArrayList<Mark> mark_list = new ArrayList<Mark>();
							JSONObject data;
							final int len = list.length();
							Mark mark;
							for (int i = 0; i < len; i++) {
								data = list.getJSONObject(i);
								mark = new Mark();
								mark.setId(data.getInt("id"));
								mark.setName(data.getString("name"));
								mark.setCount(data.getInt("count"));
								mark_list.add(mark);
							}
							
							Message msg = handler.obtainMessage(SearchHandler.SUCCESS);
							msg.obj = mark_list;
							handler.sendMessage(msg);
						}else{
							getMarks(path);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						getMarks(path);
					}
				}
				
				@Override
				public void OnError(String error) {
					Toast.makeText(SearchActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			Toast.makeText(SearchActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
		}
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SearchHandler.SUCCESS:
					
					break;
				}
				
			}
		};
	}
	
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(type == 1){//专辑
			
			
		}else if(type == 2){//课程
			// position indexes the course list that SearchHandler last set on coursetAdapter.
			Courses course = coursetAdapter.getItem(position);
			Intent intent = new Intent(this,CoursesDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data",course);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
		}else if(type == 3){//问答
			// Question rows are raw JSONObjects. If the Qa constructor throws, qa stays null and
			// the detail screen is still started with a null "data" extra.
			JSONObject object = (JSONObject) qaAdapter.getItem(position);
			Qa qa = null;
			try {
				qa = new Qa(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this,QaDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("data",qa);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}else{//讲师
			
		}
	}
	
	/**
	 * Acts only for question search. It stores the tag name unencoded and queries tagSearch by tag
	 * id instead of by text.
	 */
	public void onMarkClick(int tagId,String tagName){
		if(type == 3){
			searchContent = tagName;
			String path = "https://www.school-site.example/index.php?app=api&mod=Wenda&act=tagSearch"+Utils.getTokenString(this)+"&tagid="+tagId;
			getSearchResult(path);
		}
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			serachMark();
			break;

		case R.id.delete_search_content:
			// Clearing the box fires afterTextChanged, so this also sends a search with an empty
			// string.
			edit_text.setText("");
			break;
			
		case R.id.cancel:
			finish();
			break;
		}
	}

	
	
	
	//根据搜索框中的数据查询
	private void serachMark(){

		// Hides the empty-state view before each new query. URLEncoder turns "a b&c" into
		// "a+b%26c", and Chinese text into %XX UTF-8 bytes.
		searchContent = edit_text.getText().toString();
		te_wu.setVisibility(View.GONE);
		Log.i("searchContent:", searchContent);
		try {
			searchContent = URLEncoder.encode(searchContent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.i("searchContent=======:", searchContent);
		
		// Album search builds no URL, so typing in this mode sends no request.
		if(type == 1){//专辑
			
		}else if(type == 2){//课程
			String url = "https://www.school-site.example/index.php?app=api&mod=Video&act=strSearch"+Utils.getTokenString(this);
			url += "&str="+searchContent;
			getSearchResult(url);
			
		}else if(type == 3){//问答
			String url = "https://www.school-site.example/index.php?app=api&mod=Wenda&act=strSearch"+Utils.getTokenString(this);
			url += "&str="+searchContent;
			getSearchResult(url);
			
		}else{//讲师
			// Lecturer search uses the same Video strSearch endpoint as course search.
			String url = "https://www.school-site.example/index.php?app=api&mod=Video&act=strSearch"+Utils.getTokenString(this);
			url += "&str="+searchContent;
			getSearchResult(url);
			
		}
	}
	
	private void getSearchResult(String url){
		// When offline it returns without posting a message, so the list keeps showing the
		// previous results.
		if(!IsNet.isNets(this)){
			return;
		}
		
		NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
			
			@Override
			public void OnReceive(JSONObject jsonObject) {
				try {
					// Reply rule: code 0 and a non-null "data" array. Any other reply, like an
					// empty array, ends in ERROR with the text "没有相关数据".
					if(jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL){
						JSONArray data = jsonObject.getJSONArray("data");
						if(data.length()==0){
							te_wu.setVisibility(View.VISIBLE);
							Message errorMsg = searchHandler.obtainMessage(SearchHandler.ERROR);
							errorMsg.obj = "没有相关数据";
							searchHandler.sendMessage(errorMsg);
						}else{
							Message sucessMsg = searchHandler.obtainMessage(SearchHandler.SUCCESS);
							// For types 1 and 4 the SUCCESS message carries a null obj.
							if(type == 1){
								
							}else if(type == 2){
								ArrayList<Courses> dataArray = new ArrayList<Courses>();
								final int len= data.length();
								Courses course;
								for (int i = 0; i < len; i++) {
									// Courses can throw DataInvalidException on a bad element. It
									// is caught below and turns the whole result into an error.
									course = new Courses(data.getJSONObject(i));
									dataArray.add(course);
								}
								sucessMsg.obj = dataArray;
							}else if(type == 3){
								// Question results go to the adapter as the raw JSONArray; rows
								// become Qa only when tapped.
								sucessMsg.obj = data;
							}
							
							searchHandler.sendMessage(sucessMsg);
						}
					}else{
						te_wu.setVisibility(View.VISIBLE);
						Message errorMsg = searchHandler.obtainMessage(SearchHandler.ERROR);
						errorMsg.obj = "没有相关数据";
						searchHandler.sendMessage(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					te_wu.setVisibility(View.VISIBLE);
					Message errorMsg = searchHandler.obtainMessage(SearchHandler.ERROR);
					// An Integer string-resource id, not text. SearchHandler chooses the Toast
					// overload by its runtime type.
					errorMsg.obj = R.string.get_server_data_faile;
					searchHandler.sendMessage(errorMsg);
				} catch (DataInvalidException e) {
					e.printStackTrace();
					te_wu.setVisibility(View.VISIBLE);
					Message errorMsg = searchHandler.obtainMessage(SearchHandler.ERROR);
					errorMsg.obj = R.string.get_server_data_faile;
					searchHandler.sendMessage(errorMsg);
				}
			}
			
			@Override
			public void OnError(String error) {

				// obj stays null, so the handler hides the list and shows te_wu but shows no
				// toast.
				Message errorMsg = searchHandler.obtainMessage(SearchHandler.ERROR);
				searchHandler.sendMessage(errorMsg);
			}
		});
		
	}
	
	
	
	
	
	
	/**
	 * 列表该变监听器
	 */
	public class SearchHandler extends Handler{
		public static final int ERROR = 0x10;
		public static final int SUCCESS = 0x01;
		public static final int MARK = 0x11;
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == SUCCESS){
				
				if(type == 1){//专辑
					
				}else if(type == 2){//课程
					// The unchecked casts depend on getSearchResult putting an ArrayList<Courses>
					// for type 2 and a JSONArray for type 3.
					coursetAdapter.setData((ArrayList<Courses>) msg.obj);
					listview.setAdapter(coursetAdapter);
					
					
				}else if(type == 3){//问答
					qaAdapter.setData((JSONArray) msg.obj);
					listview.setAdapter(qaAdapter);
					
				}else{//讲师
					
				}
				
				// Reached for every type on SUCCESS, including types 1 and 4, which bind no
				// adapter.
				listview.setVisibility(View.VISIBLE);
				
			}else if(msg.what == ERROR){
				listview.setVisibility(View.GONE);
				te_wu.setVisibility(View.VISIBLE);
				// A String shows as text, an Integer is read as a string-resource id, and a null
				// obj shows no toast.
				if(msg.obj instanceof String){
					Toast.makeText(SearchActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}else if(msg.obj instanceof Integer){
					Toast.makeText(SearchActivity.this, (Integer) msg.obj, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
