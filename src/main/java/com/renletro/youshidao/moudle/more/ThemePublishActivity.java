/*
 * Lets the user write a group topic with a title, a body and optional photos, then publishes it to
 * the server. Photos are picked through ActivitySelectPhoto and shown in the grid. On publish,
 * valid input either goes straight to themePublish or first uploads each selected file through
 * post_img. Each upload reply's data ids are appended to attach, and once uploadPhotoCount reaches
 * the list size minus one, the topic request is sent with that attach string. The publish reply is
 * handled by ThemePublishHandler, which on what 274 toasts the server message and closes the
 * screen.
 */
package com.renletro.youshidao.moudle.more;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivitySelectPhoto;
import com.renletro.youshidao.activity.ActivityShowWowImage;
import com.renletro.youshidao.adapter.ThemePublishGridViewAdapter;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.GridViewNoScroll;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemePublishActivity extends MyActivity implements View.OnClickListener {

	private static final String TAG = "ThemePublishActivity";
	public static final int REQUEST_CODE_LOCAL = 19;
	/**
	 * 九宫格图片gridview
	 */
	private GridViewNoScroll gridView;
	/**
	 * 照片选择按钮
	 */
	private ImageView select_photo_btn;
	/**
	 * 主题标题返回按钮
	 */
	private TextView publish_title_back;
	/**
	 * 主题发布按钮
	 */
	private TextView theme_publish_btn;
	/**
	 * 主题发布标题
	 */
	private EditText theme_publish_title;
	/**
	 * 主题内容
	 */
	private EditText theme_publish_edit_txt;

	private static final int UPLOAD_PHOTO_CODE = 1;
	private UploadPhotoHandler uploadPhotoHandler;

	private Context mContext;

	private ThemePublishGridViewAdapter gridImageAdapter;

	/**
	 * GET_WOW_CODE is the request code getWowPhoto uses when it starts the picker; CHECK_WOW_CODE
	 * marks a viewer result that may delete a photo.
	 */
	private static final int GET_WOW_CODE = 145;
	private static final int CHECK_WOW_CODE = 147;
	/**
	 * Most photos the picker may select; after a delete, the camera_default placeholder is
	 * re-added only while the list holds fewer entries than this.
	 */
	private int WOW_MAX = 9;
	/**
	 * wow图片数组
	 */
	private ArrayList<String> wowList = new ArrayList<>();
	/**
	 * List that the grid and the uploads read. After the first picker result it refers to the same
	 * object as wowList, so changes made through either field show in both.
	 */
	private ArrayList<String> wowLists = new ArrayList<>();

	private Handler themePublishHandler;

	/**
	 * 已上传的图片数量
	 */
	private int uploadPhotoCount = 0;
	/**
	 * Comma-separated attachment ids taken from upload replies; it is reset to empty on each
	 * publish tap and then passed to themePublish.
	 */
	private String attach;
	private String url;
	/**
	 * 传递过来的群组id
	 */
	private String groupId;

	/**
	 * 标题文本
	 */
	private String themeTitle;

	/**
	 * 内容文本
	 */
	private String themeContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_publish_layout);
		initView();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.publish_title_back:
			finish();
			break;
		case R.id.theme_publish_bt:
			// Resetting the counter and attach here keeps ids from an earlier publish attempt out
			// of this one.
			uploadPhotoCount = 0;
			attach = "";

			themeTitle = theme_publish_title.getText().toString().trim();
			// The title is trimmed but the content is not, so leading and trailing spaces count
			// toward the 10-character minimum; for example, 9 letters plus one space passes.
			themeContent = theme_publish_edit_txt.getText().toString();

			if ("".equals(themeTitle)) {
				Toast.makeText(mContext, "主题标题不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if ("".equals(themeContent)) {
				Toast.makeText(mContext, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (themeContent.length() < 10) {
				Toast.makeText(mContext, "内容不能少于10个字符", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// With no selected entries the topic is published at once with an empty attach.
			// Otherwise publishing waits for the upload callbacks in post.
			if (wowLists.size() == 0) {
				System.out.println("没有选择图片");
				themePublish(groupId, themeTitle, themeContent, attach);
			} else {
				System.out.println("选择了" + wowLists.size() + "张图片");
				post_imgs(wowLists);
			}
			break;

		case R.id.select_photo_btn:
			getWowPhoto();
			break;
		}
	}

	/**
	 * 组件初始化
	 */
	private void initView() {
		mContext = this;
		themePublishHandler = new ThemePublishHandler();
		uploadPhotoHandler = new UploadPhotoHandler();
		Bundle bundle = getIntent().getExtras();
		// The starting Intent must carry extras with GROUPID; a null getExtras would throw here.
		groupId = bundle.getString("GROUPID");
		gridView = (GridViewNoScroll) findViewById(R.id.theme_publish_grid_wow);
		select_photo_btn = (ImageView) findViewById(R.id.select_photo_btn);
		publish_title_back = (TextView) findViewById(R.id.publish_title_back);
		theme_publish_btn = (TextView) findViewById(R.id.theme_publish_bt);
		theme_publish_title = (EditText) findViewById(R.id.theme_publish_title);
		theme_publish_edit_txt = (EditText) findViewById(R.id.theme_publish_edit_txt);

		gridImageAdapter = new ThemePublishGridViewAdapter(this, wowLists);

		publish_title_back.setOnClickListener(this);
		theme_publish_btn.setOnClickListener(this);
		select_photo_btn.setOnClickListener(this);
		gridView.setAdapter(gridImageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The camera_default entry acts as an add-photo tile and reopens the picker. Any
				// other tile opens the viewer with a copy of the list that has the placeholder
				// filtered out.
				if (wowLists.get(position).equals("camera_default")){
					getWowPhoto();
				} else {
					ArrayList<String> photoLists = new ArrayList<>();
					for(int i=0; i<wowLists.size();i++){
						if(!"camera_default".equals(wowLists.get(i))){
							photoLists.add(wowLists.get(i));
						}
					}
					Intent intent = new Intent(mContext,
							ActivityShowWowImage.class);
					intent.putExtra("image_index", position);
					intent.putStringArrayListExtra("PHOTOLIST", photoLists);
					mContext.startActivity(intent);
				}
			}

		});
	}

	/**
	 * 主题发布
	 */
	private void themePublish(String group_id, String title, String content,
			String attach) {
		String token = Utils.getTokenString(this);
		// The token text is appended directly after the action name, and each field value follows
		// as a UTF-8 URL-encoded query parameter.
		url = "https://www.edu-portal.example/index.php?app=api&mod=Group&act=addTopic"
				+ token;
		try {
			url += "&group_id=" + URLEncoder.encode(group_id, "utf-8");
			url += "&title=" + URLEncoder.encode(title, "utf-8");
			url += "&content=" + URLEncoder.encode(content, "utf-8");
			url += "&attach=" + URLEncoder.encode(attach, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 日志中不输出令牌
		Log.i(TAG, "主题发布 url: " + url.replace(String.valueOf(token), ""));
		// themePublishHandler is passed as the target, and its 274 and 275 cases handle the reply.
		NetDataHelper.getJSONObject_C2(mContext, themePublishHandler, url);
	}

	public class ThemePublishHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String coString = null;
			switch (msg.what) {
			// Success: show the server's msg text, then close the screen. If reading msg throws,
			// coString stays null and the screen still closes.
			case 274:
				JSONObject object = (JSONObject) msg.obj;
				try {
					coString = object.get("msg").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Toast.makeText(mContext, coString, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 275:
				String objectd = (String) msg.obj;
				Toast.makeText(mContext, "" + objectd, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从图库或图片选择页返回后的数据回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_LOCAL) {
			if (data != null) {
				final Uri selectedImage = data.getData();
				if (selectedImage != null) {
					sendPicByUri(selectedImage);
				}
			}
		}
		// Picker result: the returned list replaces the contents of both lists, and a new adapter
		// is set. This is needed because wowLists now points to wowList, while the old adapter
		// still holds the original list.
		if (requestCode == GET_WOW_CODE && resultCode == RESULT_OK) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras()
					.getSerializable("dataList");
			System.out.println("选择的图片数量" + tDataList.size());
			if (tDataList != null) {
				wowList.clear();
				wowLists.clear();
				wowList.addAll(tDataList);
				wowLists = wowList;
				String imageListStr = "";
				for (int i = 0; i < wowLists.size(); i++) {
					if (i == 0) {
						imageListStr += wowLists.get(i) + ";";
					} else {
						imageListStr += wowLists.get(i) + ";";
					}
				}
				System.out.println("选择的图片地址" + imageListStr);
				gridImageAdapter = new ThemePublishGridViewAdapter(this,
						wowLists);
				gridView.setAdapter(gridImageAdapter);
				// More than one entry shows the grid. A single entry hides the grid and shows the
				// select button again.
				if (tDataList.size() > 1) {
					select_photo_btn.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
				} else {
					select_photo_btn.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				}

			}

		} else if (requestCode == CHECK_WOW_CODE && resultCode == RESULT_OK) {
			// Viewer result with del set: remove that path, then move the placeholder to the end,
			// re-adding it only while fewer than WOW_MAX entries remain. Example: with 9 photos,
			// one delete leaves 8, so the placeholder returns as the ninth tile.
			if (data.getBooleanExtra("del", false)) {
				wowList.remove(data.getStringExtra("path"));
				if (wowList.contains("camera_default")) {
					wowList.remove("camera_default");
				}
				if (wowList.size() < WOW_MAX) {
					wowList.add("camera_default");
				}
				// notifyDataSetChanged is enough here because, after a picker result, the adapter
				// was built on wowLists, which is the same list as wowList.
				gridImageAdapter.notifyDataSetChanged();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void sendPicByUri(Uri selectedImage) {
		// Looks up the file path in the DATA column. If the resolver returns no cursor, the URI
		// path is treated as a file path instead, and a failure in either case shows a centered
		// toast.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		cursor = this.getContentResolver().query(selectedImage, null, null,
				null, null);

		String st8 = "不能找到图片";
		if (cursor != null) {
			boolean hasRow = cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			// hasRow and columnIndex guard against an empty cursor or a provider without the DATA
			// column; the literal text null is also treated as a missing path.
			String picturePath = (hasRow && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
			cursor.close();

			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		} else {
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, st8, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
		}
	}

	/**
	 * 选择图片
	 */
	private void getWowPhoto() {
		Intent intent = new Intent(getApplicationContext(),
				ActivitySelectPhoto.class);
		// Passes the current selection and WOW_MAX so the picker starts from them; the result
		// comes back with GET_WOW_CODE.
		intent.putExtra("dataList", wowList);
		intent.putExtra("maxSel", WOW_MAX);
		startActivityForResult(intent, GET_WOW_CODE);
	}

	public void post(RequestParams params, String path) {
		// A new client is created for each upload, so the uploads started by post_imgs run at the
		// same time, and replies may append ids to attach in arrival order rather than list order.
		AsyncHttpClient client = new AsyncHttpClient();// 创建异步请求的客户端对象
		String token = Utils.getTokenString(mContext);
		String url = "https://www.edu-portal.example/index.php?app=api&mod=Exam&act=addAttach"
				+ token;
		// 日志中不输出令牌
		System.out.println("发布帖子 上传图片url ==" + url.replace(String.valueOf(token), ""));
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				// A failed upload only shows a toast. uploadPhotoCount does not advance, so the
				// topic request is not sent in this attempt.
				Toast.makeText(mContext, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				Log.i("info_img_id", responseString);
				try {
					JSONObject obj = new JSONObject(responseString);
					JSONArray datas = (JSONArray) obj.get("data");
					String s = datas.toString();
					System.out.println(s);
					if (!"".equals(attach) && attach != null) {
						// data is a JSON array, so removing its first and last characters drops
						// the brackets. Example: replies [12] and then [15] give attach 12 and
						// then 12,15.
						attach += "," + s.substring(1, s.length() - 1);
					} else {
						attach = "";
						attach += s.substring(1, s.length() - 1);
					}
					uploadPhotoCount++;
					System.out.println("上传的图片数" + uploadPhotoCount + "attach = "
							+ attach);
					// The target is the size minus one because post_imgs skips the camera_default
					// entry. Example: two photos plus the placeholder give size 3, so the topic is
					// published after the second reply.
					if (uploadPhotoCount == wowLists.size() - 1) {
						themePublish(groupId, themeTitle, themeContent, attach);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}
		});
	}

	public void post_img(String str) {
		RequestParams params = new RequestParams();
		File file = new File(str);
		try {
			// Each file is uploaded as multipart field face with type 1. A missing file throws
			// FileNotFoundException here and is reported with a toast, without an upload.
			params.put("type", 1);
			params.put("face", file);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(mContext, "不能找到图片", Toast.LENGTH_SHORT).show();
			return;
		}
		System.out.println("上传图片参数" + params + ",,," + str);
		post(params, str);
	}

	public void post_imgs(ArrayList<String> imgageList_s) {
		System.out.println("" + imgageList_s.size());
		for (int i = 0; i < imgageList_s.size(); i++) {
			// The check reads wowLists while the uploaded path comes from imgageList_s; onClick
			// passes wowLists itself, so both refer to the same entries.
			if (!wowLists.get(i).equals("camera_default")) {
				post_img(imgageList_s.get(i));
			}
		}
	}

	public class UploadPhotoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_PHOTO_CODE:
				int totalCount = msg.arg1;
				int uploadCount = msg.arg2;

				break;

			default:
				break;
			}
		}
	}
}
