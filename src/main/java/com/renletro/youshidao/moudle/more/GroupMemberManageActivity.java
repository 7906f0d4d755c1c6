/*
 * Shows a paged list of a group's members, either all members (TYPE "1") or pending applicants
 * (TYPE "0"), fetched five at a time. Pages are fetched and appended to groupmemberListData, and
 * isLoadData decides whether onLoadMore asks for the next page. Tapping a row opens a bottom popup
 * whose actions depend on the caller's role (creator, manager flag 1, or 0) and on the tapped
 * member. An action sends a member-management or quit request, and its success reloads the list
 * from page 1. Both handlers act on the codes 274 (parsed), 275 (error) and 276 (empty) posted by
 * NetDataHelper.
 */
package com.renletro.youshidao.moudle.more;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.GroupMemberListAdapter;
import com.renletro.youshidao.bean.GroupMember;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 描述：小组成员管理类
 */
public class GroupMemberManageActivity extends MyActivity implements
		OnRefreshListener ,OnClickListener {

	private Handler mGroupMemberHandler;
	/**
	 * Holds every row loaded so far across pages. After the first load it is replaced by the
	 * combined list built in updateLecturerList, so the adapter and this field stay on the same
	 * contents.
	 */
	private ArrayList<GroupMember> groupmemberListData;
	private GroupMemberListAdapter groupMemberAdapter;
	/**
	 * True until the first list response arrives; that response creates the adapter instead of
	 * updating it.
	 */
	private boolean loaddata_first;
	private boolean refreshFoot;// 是否刷新底部控件
	private TextView group_tv_wu;// 无数据的情况显示
	private LoadDataListView listview;
	private LinearLayout group_refresh_layout; // 无网络的情况显示
	private PopupWindow memberManageDialog;
	private String type;
	/**
	 * Page size sent to the server, set to 5 in initView. A returned page at least this long
	 * counts as "more may follow".
	 */
	private int count;
	private int page;
	private String groupId;
	/**
	 * Set from the size of the last page; onLoadMore fetches only while this is true.
	 */
	private boolean isLoadData;
	/**
	 * Kept so the list handler can resend the same request once after an error.
	 */
	private String url;
	private boolean listRetried;// 当前列表请求是否已重试
	private static final String TAG = "GroupMemberManageActivity";
	private boolean isGroupCreater;
	/**
	 * Compared against 1 (manager) and 0 (not a manager); other values match neither branch.
	 */
	private int isGroupManager;
	private String guid;
	private Context mContext;
	View top;
	TextView setTop;
	TextView setSsence;
	TextView collect;
	TextView delete;
	TextView lock;
	private Handler groupMemberManageHandler;
	private String join_group_url;// 拼接的退出小组接口
	private String memberManageUrl;
	private String titleStr = "";
	/**
	 * The layout must be set before initView, because initView looks up its views with
	 * findViewById.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_manage_layout);
		setSwipeRefreshLayout();
		initView();
	}

	@Override
	public void refresh() {
		// Pull-to-refresh starts again from page 1 with an empty list, and leaves the footer
		// alone; a TYPE other than "1" or "0" fetches nothing.
		page = 1;
		refreshFoot = false;
		groupmemberListData.clear();
		if("1".equals(type)){
			loadGroupMemberListData(groupId,"",page,count);
		}
		else if("0".equals(type)){
			loadGroupMemberListData(groupId,"apply",page,count);
		}
	}
	@SuppressWarnings("deprecation")
	public void initMemberManageDialog() {
		View memberView = LayoutInflater.from(this).inflate(R.layout.dialog_group_theme_list_item_more, null);
		top = memberView.findViewById(R.id.top);
		setTop = (TextView) memberView.findViewById(R.id.group_more_settop);
		setSsence = (TextView) memberView.findViewById(R.id.group_more_setessence);
		collect = (TextView) memberView.findViewById(R.id.group_more_collect);
		lock = (TextView) memberView.findViewById(R.id.group_more_lock);
		delete = (TextView) memberView.findViewById(R.id.group_more_delete);
		top.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				memberManageDialog.dismiss();
			}
		});

		// The popup fills the screen and takes focus, so the tinted background covers the list
		// while it is open.
		memberManageDialog = new PopupWindow(memberView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,true);
		memberManageDialog.setFocusable(true);
		// 半透明黑色背景
		ColorDrawable dw = new ColorDrawable(0x50000000);
		memberManageDialog.setBackgroundDrawable(dw);
	}
	/**
	 * Reads the launch extras and starts the first page load; getExtras() must be non-null or this
	 * throws.
	 */
	private void initView() {
		loaddata_first = true;
		refreshFoot = true;
		page = 1;
		count = 5;
		mContext = this;
		type = getIntent().getExtras().getString("TYPE");
		groupId = getIntent().getExtras().getString("GROUPIDD");
		isGroupCreater = getIntent().getExtras().getBoolean("ISGROUPCREATER");
		isGroupManager = getIntent().getExtras().getInt("ISGROUPMANAGER");
		guid = getIntent().getExtras().getString("GUID");//小组创建者的 uid
		mGroupMemberHandler = new GroupMemberHandler();
		groupMemberManageHandler = new GroupMemberManageHandler();
		groupmemberListData = new ArrayList<GroupMember>();
		group_tv_wu = (TextView) findViewById(R.id.group_member_tv_wu);
		listview = (LoadDataListView) findViewById(R.id.group_member_list);
		group_refresh_layout = (LinearLayout) findViewById(R.id.group_member_refresh_layout);
		// TYPE picks both the title and the server filter: "" lists all members and "apply" lists
		// pending ones. With any other TYPE the title stays empty and nothing loads.
		if("1".equals(type)){
			titleStr="小组成员";
			loadGroupMemberListData(groupId,"",page,count);
		}else if("0".equals(type)){
			titleStr="待审核小组成员";
			loadGroupMemberListData(groupId,"apply",page,count);
			
		}
		initCenterTitleToolbar(this, true, titleStr);
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

				// The row click relies on the popup views assigned in initMemberManageDialog,
				// which runs when a list response arrives with code 274.
				final GroupMember  groupMember  = groupmemberListData.get(position);
				if("1".equals(type)){
					lock.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					setTop.setVisibility(View.GONE);
					// Creator: tapping their own row hides both options and shows no popup. Any
					// other row gets an admin toggle and a remove option.
					if(isGroupCreater){//我是创建者
						// The current user's uid is turned into a String by concatenation so it
						// can be compared with the member's String uid.
						if(("" + ChuYouApp.getMy().getUid()).equals(groupmemberListData.get(position).getUid())){
							setSsence.setVisibility(View.GONE);
							collect.setVisibility(View.GONE);
						}else{
							setSsence.setVisibility(View.VISIBLE);
							collect.setVisibility(View.VISIBLE);
							// is_admin 0 sends action "admin" (promote); any other value sends
							// "normal" (demote).
							if(groupmemberListData.get(position).getIs_admin() == 0){//不是管理员
								setSsence.setText("设置为管理员");
								setSsence.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										GroupMemberManage(groupId,"admin",groupMember.getUid());
									}
								});
							}else{//是管理员
								setSsence.setText("降为小组成员");
								setSsence.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										GroupMemberManage(groupId,"normal",groupMember.getUid());
									}
								});
							}
							collect.setText("移除小组");
							collect.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									GroupMemberManage(groupId,"out",groupMember.getUid());
								}
							});
							memberManageDialog.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}
					}else if (isGroupManager==1){//我是管理员
						if(guid.equals(groupmemberListData.get(position).getUid())){
							Toast.makeText(mContext, "你无权操作创建者", Toast.LENGTH_SHORT).show();
							setSsence.setVisibility(View.GONE);
							collect.setVisibility(View.GONE);
							delete.setVisibility(View.GONE);
						}else if(("" + ChuYouApp.getMy().getUid()).equals(groupmemberListData.get(position).getUid())){
							setSsence.setVisibility(View.GONE);
							collect.setVisibility(View.GONE);
							delete.setVisibility(View.VISIBLE);
							delete.setText("退出小组");
							delete.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Quitting uses the group id stored on the tapped member row,
									// not groupId.
									quitGroup(groupmemberListData.get(position).getGid());
								}
							});
							memberManageDialog.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}else{
							if(groupmemberListData.get(position).getIs_admin() == 0){
								setSsence.setVisibility(View.GONE);
								collect.setVisibility(View.VISIBLE);
								collect.setText("移除小组");
								collect.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										GroupMemberManage(groupId,"out",groupMember.getUid());
									}
								});
								memberManageDialog.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							}else{
								Toast.makeText(mContext, "你无权操作管理员", Toast.LENGTH_SHORT).show();
							}
						}
					}else if(isGroupManager == 0){
						if(("" + ChuYouApp.getMy().getUid()).equals(groupmemberListData.get(position).getUid())){
							setSsence.setVisibility(View.GONE);
							collect.setVisibility(View.GONE);
							delete.setVisibility(View.VISIBLE);
							delete.setText("退出小组");
							delete.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									quitGroup(groupmemberListData.get(position).getGid());
								}
							});
							memberManageDialog.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
						}else{
							Toast.makeText(mContext, "你没有权限", Toast.LENGTH_SHORT).show();
						}
					}
				}else if("0".equals(type)){
					// Pending applicants can be approved or rejected only by the creator or a
					// manager. Approval sends "allow", and rejection reuses the "out" action.
					if(isGroupCreater==true||isGroupManager==1){
						setTop.setVisibility(View.VISIBLE);
						lock.setVisibility(View.GONE);
						delete.setVisibility(View.GONE);
						setSsence.setVisibility(View.GONE);
						collect.setVisibility(View.VISIBLE);
						setTop.setText("同意加入");
						collect.setText("拒绝加入");
						collect.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GroupMemberManage(groupId, "out", groupMember.getUid());
							}
						});
						setTop.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								GroupMemberManage(groupId, "allow", groupMember.getUid());
							}
						});
						memberManageDialog.showAtLocation((View) findViewById(R.id.main),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}else{
						Toast.makeText(mContext, "你没有权限", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	/**
	 * Sends the quit request; the reply goes to groupMemberManageHandler, which reloads the list
	 * on success.
	 */
	private void quitGroup(String group_id) {
		//退出小组接口
		String quitBase = "https://www.edu-portal.example/index.php?app=api&mod=Group&act=quitGroup";
		// The group id is URL-encoded here, but in GroupMemberManage the values are appended as
		// they are.
		String quitParams = "&group_id="+URLEncoder.encode(group_id);
		join_group_url = quitBase+Utils.getTokenString(this);
		join_group_url+=quitParams;
		// The logged URL leaves out the token part.
		Log.i(TAG, "退出小组 url: "+quitBase+quitParams);
		NetDataHelper.getJSONObject_C2(mContext, groupMemberManageHandler, join_group_url);
	}
	/**
	 * Sends one member action (admin, normal, out or allow) for uid in group_id. The reply also
	 * goes to groupMemberManageHandler.
	 */
	private void GroupMemberManage(String group_id, String action, String uid) {
		//小组成员管理接口
		String manageBase = "https://www.edu-portal.example/index.php?app=api&mod=Group&act=member";
		String manageParams = "&group_id="+group_id;
		manageParams+="&action="+action;
		manageParams+="&uid="+uid;
		memberManageUrl = manageBase+Utils.getTokenString(this);
		memberManageUrl+=manageParams;
		Log.i(TAG, "小组成员管理 url: "+manageBase+manageParams);
		NetDataHelper.getJSONObject_C2(mContext, groupMemberManageHandler, memberManageUrl);
	}
	/**
	 * 加载小组成员列表
	 */
	private void loadGroupMemberListData(String group_id, String type, int page,final int count) {
		//group_id	小组ID
		//type	空: 显示所有成员; "apply": 显示待审核成员';默认显示所有成员'
 
		//获取小组成员接口
		String listBase = "https://www.edu-portal.example/index.php?app=api&mod=Group&act=getGroupMember";
		// Builds the list request from the arguments: an empty type lists all members and "apply"
		// lists pending ones. The full URL is stored in url for a possible retry.
		String listParams = "&group_id="+group_id;
		listParams+="&type="+ type;
		listParams+="&page="+page;
		listParams+="&count="+ count;
		url = listBase+Utils.getTokenString(this);
		url+=listParams;
		// Each new request gets one fresh retry in the 275 error branch.
		listRetried = false;
		Log.i(TAG, "小组成员列表 url: "+listBase+listParams);
		NetDataHelper.getJSON_1(mContext, mGroupMemberHandler, url, false);
	}
	/**
	 * Builds list as the old rows plus the new page, and adds the new rows to groupmemberListData
	 * too.
	 */
	private void jsonArrayToList(JSONArray data, ArrayList<GroupMember> list) {
		try {
			// Example with count 5: a page of 5 sets isLoadData true so the next scroll asks for
			// page 2, while a page of 3 sets it false and ends paging.
			if (data.length() >= count) {
				Log.i("还有数据");
				isLoadData = true;
			} else {
				Log.i("没有数据");
				isLoadData = false;
			}

			// Copies the earlier pages first so the new rows follow them in display order.
			for (int i = 0; i<groupmemberListData.size(); i++) {
				list.add(groupmemberListData.get(i));
			}
			for (int i = 0; i < data.length(); i++) {
				GroupMember group = new GroupMember(data.getJSONObject(i));
				ListAddUtils.add(list, group);
				ListAddUtils.add(groupmemberListData, group);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据返回数据更新列表
	 */
	private void updateLecturerList(JSONArray jsonArray) {
		// Applies a parsed page to the list view. A null array just stops paging and leaves the
		// empty-text view as it was.
		ArrayList<GroupMember> list = new ArrayList<GroupMember>();
		if (jsonArray != null) {
			jsonArrayToList(jsonArray, list);
			if (list.size() == 0) {
				group_tv_wu.setVisibility(View.VISIBLE);
			} else {
				group_tv_wu.setVisibility(View.GONE);
			}
		} else {
			isLoadData = false;
		}
		// The first load binds the adapter directly to groupmemberListData. Later loads pass it
		// the combined list and make that list the new groupmemberListData.
		if (loaddata_first) {
			groupMemberAdapter = new GroupMemberListAdapter(mContext, groupmemberListData);
			listview.setAdapter(groupMemberAdapter);
			listview.setOnRefreshListener(this);
			loaddata_first = false;
		} else {
			groupMemberAdapter.setData(list);
			groupmemberListData = list;
			groupMemberAdapter.notifyDataSetChanged();
		}
		// refreshFoot is true only for load-more requests, whose footer spinner must be hidden
		// here.
		if (refreshFoot) {
			listview.footerHiden();
		}
		// Disables list-level pull refresh and ends the swipe-refresh indicator once data has
		// arrived.
		listview.setIsRefreshable(false);
		listview.setVisibility(View.VISIBLE);
		group_refresh_layout.setVisibility(View.GONE);
			setRefresh(false);
	}
	/******* 小组成员列表的监听 **********/
	public class GroupMemberHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A successful list load rebuilds the popup before updating rows, so the option views
			// are fresh for the next tap.
			case 274: // json正确解析
				
				initMemberManageDialog();
				updateLecturerList((JSONArray) msg.obj);
				
				break;
			// msg.obj is a String here: "ok" means no more data, and anything else is an error
			// text shown to the user.
			case 275:
				String result = (String) msg.obj;// 错误异常处理
				if(result.equals("ok")){
					isLoadData = false;
				}else{
					Utils.showToast(mContext, result);
					// Retries the stored url once; listRetried stops a second retry until
					// loadGroupMemberListData starts a new request.
					if(!listRetried){
						listRetried = true;
						NetDataHelper.getJSON_1(mContext, mGroupMemberHandler, url, false);
					}
				}
				listview.footerHiden();
				break;
			// An empty response shows the list's no-data footer.
			case 276: // 无数据
				listview.footerHiden();
				listview.setNoData();
				break;
			}
		}
	
	}
	
	public class GroupMemberManageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 274: // json正确解析
				
				// A successful member action closes the popup, shows the server's msg text, and
				// reloads from page 1 with the current TYPE filter.
				JSONObject json = (JSONObject) msg.obj;
				try {
					// If the reply has no "msg" key, the JSONException skips the dismiss and the
					// reload, and the popup stays open.
					String json_msg = json.get("msg").toString();
					memberManageDialog.dismiss();
					Toast.makeText(mContext, json_msg, Toast.LENGTH_SHORT).show();
					refreshFoot = false;
					groupmemberListData.clear();
					page = 1;
					if("1".equals(type)){
						loadGroupMemberListData(groupId,"",page,count);
					}
					else if("0".equals(type)){
						loadGroupMemberListData(groupId,"apply",page,count);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Error and empty replies to member actions are only logged, so the popup stays open.
			case 275:
				Log.i(TAG, "error");
				break;
			case 276:
				Log.i(TAG, "empty");
				break;
			}
		}
	
	}

	@Override
	public void onClick(View v) {
		// Only the toolbar back button is handled; it closes the screen.
		int id = v.getId();
		switch (id) {
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoadMore() {
		// With no more pages, shows the no-data footer. Otherwise it marks this as a footer load
		// and asks for the next page with the same TYPE filter.
		if (isLoadData == false) {
			listview.footerHiden();
			listview.setNoData();
		} else {
			listview.setHasData();
			refreshFoot = true;
			++page;
			if("1".equals(type)){
				loadGroupMemberListData(groupId,"",page,count);
			}
			else if("0".equals(type)){
				loadGroupMemberListData(groupId,"apply",page,count);
			}
		}
	}
}
