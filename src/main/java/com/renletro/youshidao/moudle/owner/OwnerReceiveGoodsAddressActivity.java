/*
 * Shows the signed-in user's shipping addresses, fetched from the server, and lets each row be set
 * as default, edited or deleted. The list request is sent on start and again on every resume, and
 * its reply goes to ReceiveGoodsAdressHandler, which rebuilds the adapter from the returned array.
 * Replies to delete or set-default requests go to ReceiveGoodAdressHandler instead, which shows
 * the server message and then reloads the list. When the caller passes TORECEIVETYPE 1, the screen
 * acts as a picker: tapping a row returns that address and closes the screen.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivityAddReceiveGoodsAddress;
import com.renletro.youshidao.adapter.ReceiveGoodsAddressListAdapter;
import com.renletro.youshidao.bean.CollectTheme;
import com.renletro.youshidao.bean.GroupTheme;
import com.renletro.youshidao.bean.ReceiveGoodsAddress;
import com.renletro.youshidao.listener.ListItemClickInterface;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerReceiveGoodsAddressActivity extends MyActivity {

	private Context mContext;
	private String url;
	private ListView receive_goods_list;
	private Handler mReceiveGoodsHandler;
	/**
	 * This class only ever sets this to true, after the first successful list reply; nothing here
	 * resets it.
	 */
	public static boolean isLoadOk = false;
	private ReceiveGoodsAddressListAdapter mCategoryAdapter;
	private ArrayList<ReceiveGoodsAddress> listData;
	private LinearLayout receive_goods_refresh_layout;
	private Toolbar mToolbar;
	private String deleteAddressurl;
	private String modifyAddressurl;
	private Handler mReceiveGoodHandler;
	private String setdefaultAddressurl;
	/**
	 * Stays 0 unless the caller supplies TORECEIVETYPE; only the value 1 makes row taps return a
	 * result.
	 */
	private int toHereType;
	private static final String TAG = "GroupActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_goods);
		initToolBar();
		initView();
	}

	private void initToolBar() {
		mContext = this;
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle("");
		openOptionsMenu();
		setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
		}

		TextView title = (TextView) mToolbar.findViewById(R.id.title);
		title.setText(mContext.getResources().getString(
				R.string.receive_address));
		initToolbarNav(mToolbar, R.mipmap.arrow_blue);
		mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
	}

	private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// The add action opens the address form with RECEIVEADDRESSAIMTYPE "0", while editing
			// an existing row passes "1". Returning true consumes every menu click, including ids
			// not matched here.
			if (item.getItemId() == R.id.receive_address_add) {
				Intent intent = new Intent(OwnerReceiveGoodsAddressActivity.this, ActivityAddReceiveGoodsAddress.class);
				Bundle b = new Bundle();
				b.putString("RECEIVEADDRESSAIMTYPE", "0");
				intent.putExtras(b);
				startActivity(intent);
			}
			return true;
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.receive_address, menu);
		return true;
	}

	private void initView() {
		// getInt yields 0 when the key is missing, so extras without TORECEIVETYPE leave picker
		// mode off.
		if (getIntent().getExtras() != null) {
			toHereType = getIntent().getExtras().getInt("TORECEIVETYPE");
		}
		receive_goods_list = (ListView) findViewById(R.id.receive_goods_list);
		receive_goods_refresh_layout = (LinearLayout) findViewById(R.id.receive_goods_refresh_layout);
		mReceiveGoodsHandler = new ReceiveGoodsAdressHandler();
		mReceiveGoodHandler = new ReceiveGoodAdressHandler();
		listData = new ArrayList();

		receive_goods_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (toHereType == 1) {
					// Parts are joined with no separator, so province "A", city "B", area "C" and
					// address "D" become "ABCD". The name and phone are separated by two spaces.
					// position indexes listData directly, which matches because the adapter is
					// built over that same list.
					String address = listData.get(position).getProvince() 
							+ listData.get(position).getCity() 
							+ listData.get(position).getArea()
							+ listData.get(position).getAddress();
					String name = listData.get(position).getName() + "  " + listData.get(position).getPhone();
					String address_id = listData.get(position).getAddress_id();
					setResult(RESULT_OK, new Intent()
					  .putExtra("RECEIVEADDRESS", address)
					  .putExtra("RECEIVEADDRESSID", address_id)
					  .putExtra("NAME", name));
					finish();
				}
			}

		});
		// Together with onResume, this means the first start sends the list request twice.
		loadReceiveGoodsAddressListData();
	}

	/**
	 * 加载收货地址列表
	 */
	private void loadReceiveGoodsAddressListData() {
		// The token string from Utils is appended to the query, and the result is posted to
		// mReceiveGoodsHandler with the message codes handled in ReceiveGoodsAdressHandler.
		url = "https://www.edu-app.example/index.php?app=api&mod=Address&act=getAddressList"
				+ Utils.getTokenString(this);
		Log.i(TAG, "我的收货地址列表");
		NetDataHelper.getJSON_1(mContext, mReceiveGoodsHandler, url, false);
	}

	/**
	 * 删除收货地址
	 * 
	 * @param id
	 */
	private void removeReceiveGoodsAddressData(String id) {
		deleteAddressurl = "https://www.edu-app.example/index.php?app=api&mod=Address&act=rmoveAddress"
				+ Utils.getTokenString(this);
		// The id is appended raw, with no URL encoding, so it must already be query-safe. The
		// reply goes to mReceiveGoodHandler, which reloads the list on success.
		deleteAddressurl = deleteAddressurl + "&address_id=" + id;
		Log.i(TAG, "删除收货地址 address_id: " + id);
		NetDataHelper.getJSONObject_C2(mContext, mReceiveGoodHandler,
				deleteAddressurl);
	}

	/**
	 * 修改收货地址
	 * 
	 * @param id
	 */
	private void setReceiveGoodsAddressData(String id) {
		modifyAddressurl = "https://www.edu-app.example/index.php?app=api&mod=Address&act=setAdress"
				+ Utils.getTokenString(this);
		// Follows the same URL pattern and reply handler as the delete and set-default requests.
		modifyAddressurl = modifyAddressurl + "&address_id=" + id;
		Log.i(TAG, "修改收货地址 address_id: " + id);
		NetDataHelper.getJSONObject_C2(mContext, mReceiveGoodHandler,
				modifyAddressurl);
	}

	/**
	 * 设置默认收货地址
	 * 
	 * @param id
	 */
	private void setDefaultReceiveGoodsAddressData(String id) {
		setdefaultAddressurl = "https://www.edu-app.example/index.php?app=api&mod=Address&act=setDefault"
				+ Utils.getTokenString(this);
		// Reached only from the row callback, and only when the address is not already the
		// default.
		setdefaultAddressurl = setdefaultAddressurl + "&address_id=" + id;
		Log.i(TAG, "设置默认收货地址 address_id: " + id);
		NetDataHelper.getJSONObject_C2(mContext, mReceiveGoodHandler,
				setdefaultAddressurl);
	}

	/**
	 * 将array中的收货地址加入listData
	 * 
	 * @param array
	 * @param arrayList
	 */
	private void jsonArrayToList(JSONArray array,
			ArrayList<ReceiveGoodsAddress> arrayList) {
		// Each parsed element is appended to listData rather than to the arrayList argument. A
		// JSONException stops the loop, but addresses parsed before the bad element stay in the
		// list.
		try {
			for (int i = 0; i < array.length(); i++) {
				ReceiveGoodsAddress receiveGoodsAddress = new ReceiveGoodsAddress(
						array.getJSONObject(i));
				listData.add(receiveGoodsAddress);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新收货地址列表
	 * 
	 */
	private void updateLecturerList(JSONArray arry) {
		// listData is cleared first so a reload replaces rows instead of appending to them. A null
		// array, sent for message 276, leaves the list empty. A fresh adapter is created on every
		// update.
		ArrayList<ReceiveGoodsAddress> mDataLevel_1 = new ArrayList();
		listData.clear();
		if (arry != null) {
			jsonArrayToList(arry, mDataLevel_1);
		}
		mCategoryAdapter = new ReceiveGoodsAddressListAdapter(mContext,
				listData, new ListItemClickInterface() {

					@Override
					public void themeCallback(GroupTheme datas, String obj) {

					}

					@Override
					public void receiveGoodsCallback(ReceiveGoodsAddress datas,
							String obj) {
						// The adapter reports actions by code: "0" sets the default, skipped when
						// is_default is already "1"; "1" opens the form pre-filled for editing;
						// "2" deletes the address.
						if (obj.equals("0")) {
							if (!datas.getIs_default().equals("1"))
								setDefaultReceiveGoodsAddressData(""
										+ datas.getAddress_id());
						} else if (obj.equals("1")) {
							Intent intent = new Intent(
									OwnerReceiveGoodsAddressActivity.this,
									ActivityAddReceiveGoodsAddress.class);
							Bundle b = new Bundle();
							b.putString("RECEIVEADDRESSAIMTYPE", "1");
							b.putString("RECEIVENAME", datas.getName());
							// Prefixing with "" turns each value into a String and writes a null
							// field as the text "null".
							b.putString("RECEIVEPHONE", "" + datas.getPhone());
							b.putString("RECEIVPROVINCE",
									"" + datas.getProvince());
							b.putString("RECEIVCITY", "" + datas.getCity());
							b.putString("RECEIVEAREA", "" + datas.getArea());
							b.putString("RECEIVEADDRESS",
									"" + datas.getAddress());
							b.putString("RECEIVEISDEFAULT",
									"" + datas.getIs_default());
							b.putString("RECEIVEADDRESSID",
									"" + datas.getAddress_id());
							intent.putExtras(b);
							startActivity(intent);
						} else if (obj.equals("2")) {
							removeReceiveGoodsAddressData(""
									+ datas.getAddress_id());
						}
					}

					@Override
					public void themeCallback(CollectTheme datas, String obj) {
						
					}
				});
		// The list is shown and the loading layout hidden even when the result is empty.
		receive_goods_list.setAdapter(mCategoryAdapter);
		receive_goods_list.setVisibility(View.VISIBLE);
		receive_goods_refresh_layout.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes additions or edits made in the address form appear when the user
		// returns.
		loadReceiveGoodsAddressListData();
	}

	public class ReceiveGoodsAdressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 274 carries the address JSONArray; 275 carries a message string, which is toasted
			// unless it is "ok"; 276 clears the list.
			switch (msg.what) {
			case 274:
				isLoadOk = true;
				JSONArray arr = (JSONArray) msg.obj;
				updateLecturerList(arr);
				break;
			case 275:
				String obj = (String) msg.obj;
				if (obj != null && !obj.equals("ok")) {
					Utils.showToast(mContext, obj);
				}
				break;
			case 276:
				updateLecturerList(null);
				break;
			}
		}
	}

	public class ReceiveGoodAdressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274:
				// On success the server's "msg" field is toasted. If reading it throws, ret stays
				// null. The list is then fetched again so the change shows.
				JSONObject data = (JSONObject) msg.obj;
				String ret = null;
				try {
					 ret = data.get("msg").toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Toast.makeText(mContext, ret, Toast.LENGTH_SHORT).show();
				loadReceiveGoodsAddressListData();
				break;
			case 275:
				String s = (String) msg.obj;
				// Appending "" ensures a String is always passed, so a null message appears as the
				// text "null".
				Toast.makeText(mContext, s + "", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
	}
}
