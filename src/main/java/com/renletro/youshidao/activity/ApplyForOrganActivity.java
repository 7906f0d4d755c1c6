/*
 * Collects an organisation application form, uploads its images to an attachment endpoint and then
 * sends every field to an apply endpoint. Picking an image sets selcetType, and each upload
 * captures that value to decide whether the returned id becomes logo_id, cover_id or one more
 * entry in the comma-joined attach string. Submit checks the fields in a fixed order, then uploads
 * each attachment; when uploadPhotoCount reaches the number of real photos, ApplyOrgan builds the
 * request URL and ApplyOrganHandler finishes the activity with RESULT_OK. Categories come from
 * MyConfig.commonListDatas or are fetched when the popup opens on an empty list, and the popup's
 * two lists set cate_id.
 */
package com.renletro.youshidao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.CategoryListAdapter;
import com.renletro.youshidao.adapter.SearchCategoryFragmentListAdapter;
import com.renletro.youshidao.adapter.ThemePublishGridViewAdapter;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.listener.GridOnClickListener;
import com.renletro.youshidao.moudle.owner.OwnerReceiveGoodsAddressActivity;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.CustomShapeSquareImageView;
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

public class ApplyForOrganActivity extends MyFragmentActivity implements View.OnClickListener {
	private static final String TAG = "ApplyForOrganActivity";
	/**
	 * Form inputs. Their text is read only when submit is tapped, so edits made after a submit are
	 * not seen until the next one.
	 */
	private EditText app_account, apply_organ_name, apply_organ_identity_number, apply_organ_phone, apply_organ_reson,
			apply_organ_instro;
	private TextView apply_organ_address, apply_organ_category_name, apply_organ_attach_selbtn;
	private LinearLayout apply_organ_address_ll;
	private RelativeLayout apply_organ_category_lay;
	private CustomShapeSquareImageView organ_logo;
	private ImageView organ_cover;
	private GridViewNoScroll gridView;
	/**
	 * When MyConfig holds a category list, this field points to that same object, so the flag
	 * reset and later additions also change the global list.
	 */
	private ArrayList<CommonCategory> commonListDatas;

	/**
	 * Receives the category fetch result; GetCategoryHandler acts only on what 274.
	 */
	private Handler handler;

	private static final int UPLOAD_PHOTO_CODE = 0x01;
	private UploadPhotoHandler uploadPhotoHandler;

	/**
	 * Images shown in the grid. After the first picker result, wowLists refers to the same object
	 * as wowList, so changes to either appear in both.
	 */
	private ArrayList<String> wowLists = new ArrayList<String>();
	private ArrayList<String> wowList = new ArrayList<String>();
	private static final int GET_WOW_CODE = 0x91;
	private static final int CHECK_WOW_CODE = 0x93;
	private ThemePublishGridViewAdapter gridImageAdapter;

	/**
	 * Request code for the single-image picker. The address picker uses request code 0, and the
	 * multi-photo picker uses GET_WOW_CODE.
	 */
	public static final int REQUEST_CODE_LOCAL = 19;

	/**
	 * cate_id must be non-empty before submit; only setCategoryAdapter or a second-level click
	 * sets it.
	 */
	public String cate_id, cate_name;
	/**
	 * Passed to the multi-photo picker as maxSel and used to decide whether the placeholder entry
	 * is added back.
	 */
	private int WOW_MAX = 9;
	private TextView submit;

	private CategoryListAdapter searchCategoryListAdapter;
	public PopupWindow allPopupWindow;

	private ListView searchCatetoryContentListView;
	private SearchCategoryFragmentListAdapter contentListAdapter;
	/**
	 * logo_id and cover_id hold ids returned by uploads; attach holds attachment ids joined by
	 * commas; the other strings are form values copied at submit.
	 */
	private String cover_id, logo_id, attach, applyOrganName, applyOrganIdCard, applyOrganPhone, applyOrganReason,
			applyOrganInstro, applyOrganAddress;

	private String url;

	private Handler mApplyOrganHandler;

	/**
	 * 0 means logo, 1 means cover, 2 means attachments. It is read when an upload starts, by
	 * showPhoto and by the progress handler.
	 */
	private int selcetType;

	/**
	 * Counts successful attachment uploads since the last submit. ApplyOrgan runs when it matches
	 * the photo count.
	 */
	private int uploadPhotoCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_for_organ);
		initCenterTitleToolbar(this, true, getResources().getString(R.string.apply_organ));
		// The views are looked up only after setContentView, so findViewById can resolve them.
		initView();
	}

	private void initView() {
		// These handlers are created on the UI thread, so their handleMessage runs there and can
		// touch views.
		handler = new GetCategoryHandler();

		app_account = (EditText) findViewById(R.id.app_account);
		mApplyOrganHandler = new ApplyOrganHandler();
		uploadPhotoHandler = new UploadPhotoHandler();
		apply_organ_name = (EditText) findViewById(R.id.apply_organ_name);
		apply_organ_attach_selbtn = (TextView) findViewById(R.id.apply_organ_attach_selbtn);
		apply_organ_identity_number = (EditText) findViewById(R.id.apply_organ_identity_number);
		apply_organ_phone = (EditText) findViewById(R.id.apply_organ_phone);
		apply_organ_address_ll = (LinearLayout) findViewById(R.id.apply_organ_address_ll);
		apply_organ_address = (TextView) findViewById(R.id.apply_organ_address);
		apply_organ_reson = (EditText) findViewById(R.id.apply_organ_reson);
		apply_organ_instro = (EditText) findViewById(R.id.apply_organ_instro);
		apply_organ_category_lay = (RelativeLayout) findViewById(R.id.apply_organ_category_lay);
		apply_organ_category_name = (TextView) findViewById(R.id.apply_organ_category_name);
		organ_logo = (CustomShapeSquareImageView) findViewById(R.id.organ_logo);
		organ_cover = (ImageView) findViewById(R.id.organ_cover);
		gridView = (GridViewNoScroll) findViewById(R.id.theme_publish_grid_wow);
		if (MyConfig.commonListDatas == null) {
			commonListDatas = new ArrayList<CommonCategory>();
		} else {
			commonListDatas = MyConfig.commonListDatas;
		}

		// Clears every selection flag. When the list is MyConfig's, this resets the shared objects
		// as well.
		for (int i = 0; i < commonListDatas.size(); i++) {//设置标识位，默认不选中
			commonListDatas.get(i).setSelect(false);
		}

		// Needs commonListDatas assigned first, because the popup's adapter is built over that
		// list.
		initAllPopupWindow();
		gridImageAdapter = new ThemePublishGridViewAdapter(this, wowLists);
		submit = (TextView) findViewById(R.id.apply_organ_submit);

		gridView.setAdapter(gridImageAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The placeholder entry opens the multi-photo picker. Any other entry opens the
				// viewer with a copy of the list that leaves out placeholders, passing the clicked
				// position unchanged as image_index.
				if (wowLists.get(position).equals("camera_default")) {
					getWowPhotos();
				} else {
					//查看图片
					ArrayList<String> photoLists = new ArrayList<String>();
					for (int i = 0; i < wowLists.size(); i++) {
						if (!"camera_default".equals(wowLists.get(i))) {
							photoLists.add(wowLists.get(i));
						}
					}

					Intent intent = new Intent(mContext, ActivityShowWowImage.class);
					intent.putExtra("image_index", position);
					intent.putStringArrayListExtra("PHOTOLIST", photoLists);
					mContext.startActivity(intent);
				}
			}
		});

		// Prefills the account field with the current user's name, taken from ChuYouApp.getMy().
		app_account.setText(ChuYouApp.getMy().getUserName());

		submit.setOnClickListener(this);
		organ_logo.setOnClickListener(this);
		organ_cover.setOnClickListener(this);
		apply_organ_address_ll.setOnClickListener(this);
		apply_organ_category_lay.setOnClickListener(this);
		apply_organ_attach_selbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_organ_submit:
			// Resets the counter and attach so a repeated submit collects a fresh set of
			// attachment ids.
			uploadPhotoCount = 0;
			attach = "";
			applyOrganName = apply_organ_name.getText().toString();
			applyOrganIdCard = apply_organ_identity_number.getText().toString();
			applyOrganPhone = apply_organ_phone.getText().toString();
			applyOrganReason = apply_organ_reson.getText().toString();
			applyOrganInstro = apply_organ_instro.getText().toString();

			System.out.println("logo_id" + logo_id + "cover_id" + cover_id + "applyOrganAddress = " + applyOrganAddress
					+ ("".equals(applyOrganAddress)));

			// Checks run top to bottom. The first failure shows a toast and returns, so later
			// fields are not checked. For the address, logo and cover, both an empty string and
			// null count as missing.
			if ("".equals(applyOrganName)) {
				Toast.makeText(mContext, "机构名称不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (cate_id == null || "".equals(cate_id)) {
				Toast.makeText(mContext, "请选择机构分类", Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(applyOrganIdCard)) {
				Toast.makeText(mContext, "法人身份证不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(applyOrganPhone)) {
				Toast.makeText(mContext, "联系电话不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if (!Utils.isPhone(applyOrganPhone)) {
				Toast.makeText(mContext, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(applyOrganAddress) || applyOrganAddress == null) {
				Toast.makeText(mContext, "详细地址不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(applyOrganReason)) {
				Toast.makeText(mContext, "申请理由不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(applyOrganInstro)) {
				Toast.makeText(mContext, "机构简介不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(logo_id) || logo_id == null) {
				Toast.makeText(mContext, "请上传机构logo", Toast.LENGTH_SHORT).show();
				return;
			} else if ("".equals(cover_id) || cover_id == null) {
				Toast.makeText(mContext, "请上传机构封面", Toast.LENGTH_SHORT).show();
				return;
			} else if (wowLists.size() == 0) {
				Toast.makeText(mContext, "请选择机构附件", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Set before any upload starts, so every post in this batch captures 2 as its
				// request type.
				selcetType = 2;
				if (wowLists.size() == 0) {
					System.out.println("没有选择附件图片");
					ApplyOrgan();
				} else {
					System.out.println("选择了" + wowLists.size() + "张附件图片");
					// Each attachment is uploaded separately. ApplyOrgan is started from the last
					// success callback in post, not here.
					post_imgs(wowLists);
				}
			}
			break;
		case R.id.organ_logo:
			// The logo and cover choose their type and open the single picker. The upload starts
			// as soon as a picture is chosen, in showPhotoByUri.
			selcetType = 0;
			getWowPhoto();
			break;
		case R.id.organ_cover:
			selcetType = 1;
			getWowPhoto();
			break;
		case R.id.apply_organ_address_ll:
			// Opens the address screen with TORECEIVETYPE 1. Its result comes back under request
			// code 0 with the address in RECEIVEADDRESS.
			Intent mIntent = new Intent(ApplyForOrganActivity.this, OwnerReceiveGoodsAddressActivity.class);
			mIntent.putExtra("TORECEIVETYPE", 1);
			startActivityForResult(mIntent, 0);
			break;
		case R.id.apply_organ_category_lay:
			// With no categories cached, starts the fetch. The popup still opens at once and fills
			// in when GetCategoryHandler delivers the data.
			if (commonListDatas.size() == 0) {
				getCommonCategory();
			}
			allPopupWindow.showAsDropDown(apply_organ_category_lay, 0, 0);
			break;
		case R.id.apply_organ_attach_selbtn:
			selcetType = 2;
			getWowPhotos();
			break;
		}
	}

	// 初始化弹出选择全部的菜单
	public void initAllPopupWindow() {

		// Inflated with no parent, because the view becomes the PopupWindow's whole content.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_search_all_window, null);

		LinearLayout all_pop_ll = (LinearLayout) view.findViewById(R.id.all_pop_ll);// 点击关闭弹窗
		ListView searchCatetoryListView = (ListView) view.findViewById(R.id.search_category_list);// 上部分listview
		searchCatetoryContentListView = (ListView) view.findViewById(R.id.search_category_content_list);// 动态显示二级数据菜单

		// The adapter wraps the same commonListDatas object, so categories added later in
		// jsonArrayToList appear after notifyDataSetChanged.
		searchCategoryListAdapter = new CategoryListAdapter(mContext, 2, commonListDatas, false);// 上部分listview的数据

		searchCatetoryListView.setAdapter(searchCategoryListAdapter);// 上部分listview数据适配器

		searchCategoryListAdapter.setSelect(0);
		searchCatetoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Highlights the tapped top-level row, then either selects it outright or shows
				// its second-level list, depending on setCategoryAdapter.
				searchCategoryListAdapter.setSelect(position);

				setCategoryAdapter(searchCatetoryContentListView, position);
			}
		});

		all_pop_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allPopupWindow.dismiss();
			}
		});

		// -1 is MATCH_PARENT for width and height, so the popup covers the screen. The final true
		// makes it focusable.
		allPopupWindow = new PopupWindow(view, -1, -1, true);

		// Preloads the right-hand list only when the first category has children. Calling
		// setCategoryAdapter on a childless first category would instead select it and dismiss the
		// popup.
		if (commonListDatas.size() != 0 && commonListDatas.get(0).getSecondCategory() != null
				&& commonListDatas.get(0).getSecondCategory().size() != 0) {// 上部分选中第一条默认选中,listview的第一条数据
			setCategoryAdapter(searchCatetoryContentListView, 0);
		}

		allPopupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		// Semi-transparent black ARGB backdrop behind the popup's content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		allPopupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * 设置二级类别菜单
	 * 
	 * @param listView
	 * @param position
	 */
	private void setCategoryAdapter(ListView listView, int position) {
		// Example: a top category with no second list sets cate_id and cate_name from itself and
		// closes the popup. One with children gets a new adapter on the right list, and a child
		// tap sets cate_id through gridOnClick.
		ArrayList<CommonCategory> commonSecondListDatas = commonListDatas.get(position).getSecondCategory();
		if (commonSecondListDatas == null || commonSecondListDatas.size() == 0) {
			cate_id = commonListDatas.get(position).getId();
			cate_name = commonListDatas.get(position).getTitle();
			apply_organ_category_name.setText(cate_name);
			allPopupWindow.dismiss();
		} else {
			contentListAdapter = new SearchCategoryFragmentListAdapter(mContext, commonSecondListDatas,
					new GridOnClickListener() {

						@Override
						public void gridOnClick(String id, String name) {
							cate_id = id;
							cate_name = name;
							apply_organ_category_name.setText(cate_name);
							allPopupWindow.dismiss();
						}
					});
			listView.setAdapter(contentListAdapter);
		}
	}

	// 获取相册图片
	private void getWowPhotos() {
		// Passes the current wowList so the picker starts from the existing selection, capped at
		// WOW_MAX. The result comes back as "dataList" under GET_WOW_CODE.
		Intent mIntent = new Intent(getApplicationContext(), ActivitySelectPhoto.class);
		mIntent.putExtra("dataList", wowList);
		mIntent.putExtra("maxSel", WOW_MAX);
		startActivityForResult(mIntent, GET_WOW_CODE);
	}

	/**
	 * 获取图片（一张）
	 */
	public void getWowPhoto() {
		Intent intent;
		if (Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 选择图片返回
		if (requestCode == REQUEST_CODE_LOCAL && data != null) {
			Uri selectedImage = data.getData();
			if (selectedImage != null) {
				showPhotoByUri(selectedImage);
			}
		}

		// 选择地址返回
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Stored in applyOrganAddress, which the submit checks read, and shown in the address
			// field.
			String address = data.getStringExtra("RECEIVEADDRESS");
			applyOrganAddress = address;
			apply_organ_address.setText(address);
		}

		// 选择附件图片的返回
		if ((requestCode == GET_WOW_CODE) && (resultCode == RESULT_OK)) {
			ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
			if (tDataList != null) {
				// Clears the picker list and copies the new paths into it before wowLists is
				// pointed at the same list.
				wowList.clear();
				wowLists.clear();
				wowList.addAll(tDataList);
				wowLists = wowList;

				// Builds a semicolon-joined string only for logging. For example, paths a and b
				// give "a;b;".
				String imageListStr = "";
				for (int i = 0; i < wowLists.size(); i++) {
					if (i == 0) {
						imageListStr = wowLists.get(i) + ";";
					} else {
						imageListStr = imageListStr + wowLists.get(i) + ";";
					}

				}
				System.out.println("选择的图片地址" + imageListStr);
				// A new adapter is needed because the old one was built over the list object that
				// wowLists used to point to.
				gridImageAdapter = new ThemePublishGridViewAdapter(this, wowLists);
				gridView.setAdapter(gridImageAdapter);

				if (wowList.size() >= WOW_MAX) {

				}

			}
		} else if ((requestCode == CHECK_WOW_CODE) && (resultCode == RESULT_OK)) {
			// When the viewer reports a deletion, removes that path and re-adds a single
			// placeholder at the end while the list is under WOW_MAX.
			boolean del = data.getBooleanExtra("del", false);
			if (del) {
				wowList.remove(data.getStringExtra("path"));
				if (wowList.contains("camera_default")) {
					wowList.remove("camera_default");
				}
				if (wowList.size() < WOW_MAX) {
					wowList.add("camera_default");
				}
				gridImageAdapter.notifyDataSetChanged();
			}
		}
	}

	private void showPhotoByUri(Uri selectedImage) {
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Queries every column and then reads only DATA. getColumnIndex returns -1 when that
		// column is absent, and an empty cursor makes moveToFirst false; either case leaves
		// picturePath null.
		Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
		String cantFindPicturesMsg = getResources().getString(R.string.cant_find_pictures);
		if (cursor != null) {
			boolean hasRow = cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = (hasRow && columnIndex >= 0) ? cursor.getString(columnIndex) : null;
			cursor.close();
			if (picturePath == null || picturePath.equals("null")) {
				Toast toast = Toast.makeText(this, cantFindPicturesMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Uploads first and then previews, both from the same file path. selcetType has
			// already been set by the click that opened the picker.
			post_img(picturePath);
			showPhoto(picturePath);
		} else {
			// When the resolver returns no cursor, the uri path is used directly if the file exists.
			File file = new File(selectedImage.getPath());
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, cantFindPicturesMsg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;

			}
			post_img(selectedImage.getPath());
			showPhoto(selectedImage.getPath());
		}
	}

	private void showPhoto(String picturePath) {
		if (picturePath.equals(""))
			return;
		// 压缩图片
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth without allocating pixels, so the sample size can be
		// chosen before the real decode.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);

		// Example: a picture 1200 pixels wide gives 4, for a preview about 300 wide. A picture 250
		// wide gives 0, which the next line raises to 1.
		options.inSampleSize = (int) (options.outWidth / (float) 300);
		options.inSampleSize = options.inSampleSize <= 0 ? 1 : options.inSampleSize; // 防止为0
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(picturePath, options);

		// 显示图片
		if (selcetType == 0) {
			organ_logo.setImageBitmap(bitmap);
		} else if (selcetType == 1) {
			organ_cover.setImageBitmap(bitmap);
		}
	}

	public void post_img(String picturePath) {
		RequestParams params = new RequestParams();
		File file = new File(picturePath);
		// Sends type 1 with the file under "face". If the file is not found, the trace is printed
		// and the request is still sent without it.
		params.put("type", 1);
		try {
			params.put("face", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		System.out.println("上传图片参数" + params + ",,," + picturePath);
		post(params);
	}

	public void post_imgs(ArrayList<String> imgageList_s) {
		for (int i = 0; i < imgageList_s.size(); i++) {
			if (!wowLists.get(i).equals("camera_default")) {
				post_img(imgageList_s.get(i));
			}
		}
	}

	/**
	 * Each call creates its own client. Responses are handled on the callback, and results are
	 * applied according to the selcetType at the time of the call.
	 */
	public void post(RequestParams params) {
		// Captured now because selcetType can change before the callback runs; requestType decides
		// where the returned id is stored.
		final int requestType = selcetType;
		AsyncHttpClient client = new AsyncHttpClient();
		String url = "https://www.edu-portal.example/index.php?app=api&mod=Exam&act=addAttach" + Utils.getTokenString(mContext);
		client.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, String errorResponse, Throwable arg3) {
				if (selcetType == 0) {

				} else if (selcetType == 1) {

				}
				Toast.makeText(mContext, "服务器繁忙，请稍后...", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.i("info_img_id", arg2);
				try {
					// Expects code 1 with a JSON array in data. The id is the array text without
					// its brackets: data [57] prints as "[57]" and yields "57".
					JSONObject json = new JSONObject(arg2);
					int code = (Integer) json.get("code");
					if (code == 1) {
						JSONArray datas = (JSONArray) json.get("data");

						String s = datas.toString();
						System.out.println(s + "selcetType==" + requestType);
						// The selcetType captured when the request was sent decides whether the
						// result is a logo, cover or attachment.
						if (requestType == 0) {
							logo_id = s.substring(1, s.length() - 1);
							Toast.makeText(mContext, "机构LOGO图片上传成功", Toast.LENGTH_SHORT).show();
						} else if (requestType == 1) {
							cover_id = s.substring(1, s.length() - 1);
							Toast.makeText(mContext, "机构封面图片上传成功", Toast.LENGTH_SHORT).show();
						} else if (requestType == 2) {
							// The first attachment id is stored as it is, and later ones are
							// appended after a comma: "57", then "57,58".
							if (!"".equals(attach) && attach != null) {
								attach = attach + "," + s.substring(1, s.length() - 1);
							} else {
								attach = "";
								attach = attach + s.substring(1, s.length() - 1);
							}
							uploadPhotoCount++;
							// 全部图片上传成功 (the picker's list holds only photos; a "camera_default" placeholder is not uploaded)
							if (uploadPhotoCount == wowLists.size() - (wowLists.contains("camera_default") ? 1 : 0)) {
								ApplyOrgan();
							}
						}
					} else {
						// A code other than 1, or a body that fails to parse, only shows a toast,
						// so uploadPhotoCount does not advance.
						Toast.makeText(mContext, "服务器繁忙，上传失败...", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(mContext, "服务器繁忙，上传失败...", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// Forwards progress to the UI thread. The long byte counts are narrowed to int to
				// fit arg1 and arg2.
				Message msg = new Message();
				msg.what = UPLOAD_PHOTO_CODE;
				msg.arg1 = (int) bytesWritten;
				msg.arg2 = (int) totalSize;
				uploadPhotoHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 机构申请
	 */
	protected void ApplyOrgan() {
		try {
			// Builds a GET URL. Text fields are URL-encoded as UTF-8, and an empty title, logo or
			// cover is sent as an empty parameter.
			url = "https://www.edu-portal.example/index.php?app=api&mod=School&act=apply" + Utils.getTokenString(this);
			if (applyOrganName != null) {
				url = url + "&title=" + URLEncoder.encode(applyOrganName, "utf-8");
			} else {
				url = url + "&title=";
			}

			if (!"".equals(logo_id) && logo_id != null) {
				// Requires logo_id and cover_id to be decimal integers, as Integer.parseInt
				// expects, and sends them re-rendered as numbers.
				url = url + "&logo_id=" + Integer.parseInt(logo_id);
			} else {
				url = url + "&logo_id=";
			}

			if (!"".equals(cover_id) && cover_id != null) {
				url = url + "&cover_id=" + Integer.parseInt(cover_id);
			} else {
				url = url + "&cover_id=";
			}

			// These values were checked by the submit validation; attach holds the ids joined
			// during the uploads.
			url = url + "&cate_id=" + URLEncoder.encode(cate_id, "utf-8");

			url = url + "&info=" + URLEncoder.encode(applyOrganInstro, "utf-8");

			url = url + "&idcard=" + URLEncoder.encode(applyOrganIdCard, "utf-8");

			url = url + "&phone=" + URLEncoder.encode(applyOrganPhone, "utf-8");

			url = url + "&attach_id=" + URLEncoder.encode(attach, "utf-8");

			url = url + "&reason=" + URLEncoder.encode(applyOrganReason, "utf-8");

			url = url + "&address=" + URLEncoder.encode(applyOrganAddress, "utf-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 地址中含登录令牌，不写入日志
		Log.i(TAG, "机构申请 url: ");
		// The reply is handled by mApplyOrganHandler; only what 274 finishes the activity.
		NetDataHelper.getJSONObject_C1(mContext, mApplyOrganHandler, url);
	}

	/**
	 * 获取机构分类接口
	 */
	private void getCommonCategory() {
		// The token comes from Utils.getTokenString. The result reaches GetCategoryHandler, with
		// refresh passed as false.
		url = "https://www.edu-portal.example/index.php?app=api&mod=School&act=getSchoolCategory" + Utils.getTokenString(mContext);
		System.out.println("获取机构的分类接口url: ");
		boolean rehresh = false;
		NetDataHelper.getJSON_0(mContext, handler, url, rehresh);
	}

	public class GetCategoryHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only what 274 is handled; its obj is expected to be a JSONArray of categories.
			case 274:// 正常情况
				JSONArray data = (JSONArray) msg.obj;
				updateLecturerList(data);
				break;
			}
		}
	}

	private void updateLecturerList(JSONArray jsonArray) {
		// The real effect happens in jsonArrayToList, which adds to commonListDatas and refreshes
		// the popup. The local list is discarded afterwards.
		ArrayList<BeanContent> list = new ArrayList<BeanContent>();
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
			int SIZE = list.size();
		}
	}

	
	private void jsonArrayToList(JSONArray data, ArrayList<BeanContent> list) {
		try {
			// Copies the existing categories into list, then adds each parsed CommonCategory to
			// both lists through ListAddUtils.add.
			for (int i = 0; i < commonListDatas.size(); i++) {
				list.add(commonListDatas.get(i));
			}
			for (int ii = 0; ii < data.length(); ii++) {
				CommonCategory linfo = new CommonCategory(data.getJSONObject(ii));
				ListAddUtils.add(list, linfo);
				ListAddUtils.add(commonListDatas, linfo);
			}
			// After the data grows, re-highlights the first row, preloads its children when it has
			// any, and refreshes the left list.
			searchCategoryListAdapter.setSelect(0);
			ArrayList<CommonCategory> firstSecond = commonListDatas.get(0).getSecondCategory();
			if (firstSecond != null && firstSecond.size() != 0) {
				setCategoryAdapter(searchCatetoryContentListView, 0);
			}
			searchCategoryListAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
	public class ApplyOrganHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// On what 274, shows a success toast, returns RESULT_OK with an empty Intent to the
			// caller and closes the screen.
			case 274:
				Toast.makeText(mContext, "机构申请成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			}
		}
	}

	public class UploadPhotoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPLOAD_PHOTO_CODE: // 上传进度

				if (selcetType == 0) {
					// Progress arrives as bytes written in arg1 and total size in arg2, both
					// narrowed to int in onProgress.
					int alreadyUploadPhotoSize = msg.arg1;
					int photoTotalSize = msg.arg2;
					
				} else if (selcetType == 1) {
					int alreadyUploadPhotoSize = msg.arg1;
					int photoTotalSize = msg.arg2;
					
				}
				break;

			}
		}

	}
}
