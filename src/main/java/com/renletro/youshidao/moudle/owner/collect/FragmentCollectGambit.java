/*
 * Shows the signed-in user's collected group topics in a pull-to-refresh list and lets them act on
 * each one. onCreateView builds the list URL once. getNetCoursesData then replays any cached
 * response for that URL and fetches a fresh one; both paths parse items into CollectTheme and post
 * them to WorkerHandler, which rebuilds the adapter. The adapter's callback opens a menu dialog
 * (type "0") or a reply dialog (type "1"). Their buttons send operate, reply or delete requests,
 * and ThemeOperateHandler handles the results by closing the dialogs and reloading the list.
 */
package com.renletro.youshidao.moudle.owner.collect;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.CollectThemeListAdapter;
import com.renletro.youshidao.bean.CollectTheme;
import com.renletro.youshidao.bean.GroupTheme;
import com.renletro.youshidao.bean.ReceiveGoodsAddress;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.listener.ListItemClickInterface;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的话题
 * 
 *
 */
public class FragmentCollectGambit extends MyFragment_v4 {

    private static final String TAG = "FragmentCollectGambit";
    private LoadDataListView listview;
    private WorkerHandler handler;
    private CollectThemeListAdapter adapter;
    private ArrayList<CollectTheme> listData;
    /**
     * One Message field is shared by every send in this class; each path reassigns it from
     * obtainMessage just before sending.
     */
    private Message msg;
    /**
     * Built by initData and used both as the request URL and as the CacheSpUtils key, so the
     * cached copy and the network reply share one entry.
     */
    private String path ;
    /**
     * Shown when there is nothing to list or a load failed; WorkerHandler hides it at the start of
     * every message and then decides.
     */
    private TextView kc_wu;
    private Dialog moreDialog;
    private String type ;
	/**
	 * Set per callback to whether the topic's uid matches the current user's uid.
	 */
	private boolean isGroupCreater;
	private Dialog replyDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.load_refresh_list, null);
        handler = new WorkerHandler();
        themeOperaterHandler = new ThemeOperateHandler();
        listData = new ArrayList<CollectTheme>();
        // Must run before getNetCoursesData, which reads path as both cache key and URL; an empty
        // string is passed as the keyword.
        initData("");
        setSwipeRefreshLayout(main);
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);

        initListener();
        // Runs after handler is created, since both the cache and network paths post to it.
        getNetCoursesData();
        return main;
    }
    
  //话题更多点击弹出框  
    public void initMoreDialog() {  
        // A new dialog is built on every call, and the callback calls this on each tap, so labels
        // and visibility always start from the layout.
        moreDialog = new Dialog(mContext, R.style.dialog_style);  
        moreDialog.setContentView(R.layout.dialog_group_theme_list_item_more);   
        moreDialog.setCanceledOnTouchOutside(true);  
        if(mContext instanceof Activity){  	    	
        	Window window = moreDialog.getWindow();  
 		    WindowManager.LayoutParams wl = window.getAttributes();  
 		    wl.x = 0;  
 		    // Setting y to the full display height pushes the dialog toward the bottom of the
 		    // screen, with full width and content height.
 		    wl.y = ((Activity)mContext).getWindowManager().getDefaultDisplay().getHeight();  
 		    wl.width = WindowManager.LayoutParams.MATCH_PARENT;  
 		    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;	        
 		    moreDialog.onWindowAttributesChanged(wl);  
        }
        TextView view1=(TextView) moreDialog.findViewById(R.id.group_more_settop);
        TextView view2=(TextView) moreDialog.findViewById(R.id.group_more_setessence);
        TextView view3=(TextView) moreDialog.findViewById(R.id.group_more_collect);
        TextView view4=(TextView) moreDialog.findViewById(R.id.group_more_lock);
        TextView view5=(TextView) moreDialog.findViewById(R.id.group_more_delete);
        // The R.id.top view only dismisses the dialog.
        moreDialog.findViewById(R.id.top).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(moreDialog!=null){
					moreDialog.dismiss();
				}
			}
		});
    }  
    
    //回复点击弹出框  
    public void initReplyDialog() {  
    	replyDialog = new Dialog(mContext, R.style.dialog_style);  
    	replyDialog.setContentView(R.layout.dialog_group_topic_reply);   
    	replyDialog.setCanceledOnTouchOutside(true);  
    }  

    // 日志中去掉登录凭证
    private String withoutToken(String url) {
        String token = Utils.getTokenString(mContext);
        // The token is appended straight onto the URL, so removing its text keeps it out of the
        // log; with no token the URL is logged unchanged.
        return TextUtils.isEmpty(token) ? url : url.replace(token, "");
    }

    /**
     * action 1 sets the flag named by type and 2 clears it, as the menu listeners choose; the
     * outcome is handled by themeOperaterHandler's 274/275/276 cases.
     */
    private void themeOperat(String tid, int action,String type){
		//话题操作
		theme_operate_url = "https://www.study-portal.example/index.php?app=api&mod=Group&act=operatTopic" + Utils.getTokenString(mContext);
		theme_operate_url += "&tid=" + URLEncoder.encode(tid);
		theme_operate_url += "&action=" + action;
		theme_operate_url += "&type=" + URLEncoder.encode(type);
        Log.i(TAG, "话题题操作 url: " + withoutToken(theme_operate_url));
		NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, theme_operate_url);

	}

    private void themeReply(String tid,String content){
		//话题回复
		teheme_reply_url = "https://www.study-portal.example/index.php?app=api&mod=Group&act=commentTopic" + Utils.getTokenString(mContext);
		teheme_reply_url += "&tid=" + URLEncoder.encode(tid);
		// Encoding the reply keeps spaces, & or = in user text from breaking the query string.
		teheme_reply_url += "&content=" + URLEncoder.encode(content);
        Log.i(TAG, "话题回复 url: " + withoutToken(teheme_reply_url));
		NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, teheme_reply_url);
	}

	private void themeDelete(String tid,String group_id){
		//话题删除
		teheme_delete_url = "https://www.study-portal.example/index.php?app=api&mod=Group&act=deleteTopic" + Utils.getTokenString(mContext);
		teheme_delete_url += "&tid=" + URLEncoder.encode(tid);
		// group_id comes from the topic's getGid(); the reply goes to the same handler as the
		// other operations.
		teheme_delete_url += "&group_id=" + URLEncoder.encode(group_id);
        Log.i(TAG, "话题删除 url: " + withoutToken(teheme_delete_url));
		NetDataHelper.getJSONObject_C2(mContext, themeOperaterHandler, teheme_delete_url);
	}


    private void initListener() {

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With no children (an empty list) enable stays false, so pull-to-refresh is
                // switched off until rows appear.
                boolean enable = false;
                if (listview != null && listview.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0)
                            .getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Refresh is allowed only at the very top: first position 0 and that row's top at
                // 0; scrolled even one pixel down gives false.
                setSlide(enable);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    private void initData(String cid) {
        // Always asks for page 1 with count 10.
        path = "https://www.study-portal.example/index.php?app=api&mod=Group&act=getCollectList"+ Utils.getTokenString(mContext);
        path+="&page=" + 1;
        path+="&count=" + 10;
        path+="&keysord=" + URLEncoder.encode(cid);

    }

    private void getNetCoursesData() {
        // Cache first: if a body was stored for this exact URL it is shown at once, before the
        // network request below.
        String str = CacheSpUtils.getCacheByString(mContext, path);
        if (!TextUtils.isEmpty(str)&&str != null) {
            try {
                JSONObject cachejson = new JSONObject(str);
                int code = cachejson.getInt("code");
                // Success needs code 1 and a non-null data; a missing data key makes get throw and
                // lands in the catch instead.
                if (code==1&&cachejson.get("data") != JSONObject.NULL) {
                    Log.d("DEBUG", cachejson.toString());
                    ArrayList<CollectTheme> data = new ArrayList<CollectTheme>();
                    JSONArray array = cachejson.getJSONArray("data");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject object = array.getJSONObject(i);
                        CollectTheme theme = new CollectTheme(object);
                        data.add(theme);
                    }
                    msg = handler.obtainMessage(handler.COURSES_SUCCESS);
                    msg.obj = data;
                    handler.sendMessage(msg);
                }else{
                    // A cached non-success reply shows the empty view rather than an old list.
                    msg = handler.obtainMessage(handler.ERROR);
                    msg.obj = "暂无课程信息";
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg = handler.obtainMessage(handler.ERROR);
                msg.obj = "数据获取失败，请检测网络设置！";
                handler.sendMessage(msg);
            }
        }

        try {
            // Offline, only the spinner is stopped; whatever the cache step posted stays on
            // screen.
            if (!IsNet.isNets(mContext)) {
                setRefresh(false);
                return;
            }
            Log.i(TAG, "我收藏的话题 url: " + withoutToken(path));
            NetComTools.getInstance(mContext)
                    .getNetJson(path, new JsonDataListener() {

                        @Override
                        public void OnReceive(JSONObject jsonObject) {
                            try {
                                // The body is stored before code is checked, so the next call
                                // replays this reply even when it was not a success.
                                CacheSpUtils.setCacheByString(mContext, path, jsonObject.toString());
                                int code = jsonObject.getInt("code");
                                if (code==1&&jsonObject.get("data") != JSONObject.NULL) {
                                    Log.d("DEBUG", jsonObject.toString());
                                    ArrayList<CollectTheme> data = new ArrayList<CollectTheme>();
                                    JSONArray array = jsonObject.getJSONArray("data");
                                    int len = array.length();
                                    for (int i = 0; i < len; i++) {
                                        JSONObject object = array.getJSONObject(i);
                                        CollectTheme theme = new CollectTheme(object);
                                        data.add(theme);
                                    }
                                    // On success a second COURSES_SUCCESS can follow the cached
                                    // one, replacing the list with fresh data.
                                    msg = handler.obtainMessage(handler.COURSES_SUCCESS);
                                    msg.obj = data;
                                    handler.sendMessage(msg);
                                } else {
                                    FragmentCollectGambit.this.msg = handler.obtainMessage(handler.ERROR);
                                    FragmentCollectGambit.this.msg.obj = "暂无话题收藏信息";
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                FragmentCollectGambit.this.msg = handler.obtainMessage(handler.ERROR);
                                FragmentCollectGambit.this.msg.obj = "数据获取失败，请检测网络设置！";
                                handler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void OnError(String error) {
                            FragmentCollectGambit.this.msg = handler.obtainMessage();
                            msg.what = WorkerHandler.ERROR;
                            // obj here is a string resource id, but WorkerHandler's ERROR case
                            // ignores obj, so it only matters to the type of the message.
                            msg.obj = R.string.get_server_data_faile;
                            handler.sendMessage(msg);
                        }

                    });
        } catch (Exception e) {
            // Catches anything thrown by isNets or by starting the request and reports it as an
            // ERROR.
            e.printStackTrace();
            msg = handler.obtainMessage();
            msg.what = WorkerHandler.ERROR;
            msg.obj = "请检测网络是否通畅！";
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Reloads the same path, so a refresh also replays the cache before the network reply.
        getNetCoursesData();
    }

    public class WorkerHandler extends Handler {

        public static final int COURSES_SUCCESS = 1;
        /**
         * These what codes are matched only by this handler; ThemeOperateHandler uses its own
         * numbers.
         */
        public static final int ERROR = 16;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            kc_wu.setVisibility(View.GONE);
            switch (msg.what) {
                case COURSES_SUCCESS:
                    // listData now refers to the list held by the new adapter, so
                    // ThemeOperateHandler's clear empties what the adapter shows.
                    listData = (ArrayList<CollectTheme>) msg.obj;
                    // A fresh adapter is made on every success, with a callback closing over the
                    // topic it was given.
                    adapter = new CollectThemeListAdapter(mContext,listData,new ListItemClickInterface() {
						@Override
						public void receiveGoodsCallback(
								ReceiveGoodsAddress datas, String type) {}						
						@Override
						public void themeCallback(GroupTheme datas, String type) {}
						@Override
						public void themeCallback(final CollectTheme datas, String type) {
							// Compares as strings by turning the current user's uid into text.
							isGroupCreater=datas.getUid().equals(""+ChuYouApp.getMy().getUid());
							initMoreDialog(); 
							initReplyDialog();
							if(type.equals("0")){
								moreDialog.show();
								TextView setTop=(TextView) moreDialog.findViewById(R.id.group_more_settop);
								TextView setSsence=(TextView) moreDialog.findViewById(R.id.group_more_setessence);
								TextView collect=(TextView) moreDialog.findViewById(R.id.group_more_collect);
								TextView lock=(TextView) moreDialog.findViewById(R.id.group_more_lock);
								TextView delete=(TextView) moreDialog.findViewById(R.id.group_more_delete);
								// Top, essence and lock stay visible only when both hold: the user
								// created the topic and is_admin is 1; a creator with is_admin 0
								// loses all three.
								if(!isGroupCreater||datas.getIs_admin()!=1){
									setTop.setVisibility(View.GONE);
									setSsence.setVisibility(View.GONE);
									lock.setVisibility(View.GONE);
								}
								// Delete stays visible only for the topic's own author.
								if(!datas.getUid().equals(""+ChuYouApp.getMy().getUid())){
									delete.setVisibility(View.GONE);
								}
								// Each label flips to its "cancel" wording when its flag is set,
								// matching the action the listener below will send.
								if(datas.getTop().equals("1")){
									setTop.setText("取消置顶");
								}
								if(datas.getDist().equals("1")){
									setSsence.setText("取消精华");
								}
								if(datas.getLock().equals("1")){
									lock.setText("取消锁定");
								}
								if(datas.getIs_collect()==1){
									collect.setText("取消收藏");
								}
								
								setTop.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Toggle rule: flag "1" sends action 2, otherwise 1; e.g.
										// top "1" gives themeOperat(tid, 2, "top").
										if(datas.getTop().equals("1")){
											themeOperat(""+datas.getTid(), 2,"top");
										}else{
											themeOperat(""+datas.getTid(), 1,"top");
										}
									}
								});		
								setSsence.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(datas.getDist().equals("1")){
											themeOperat(""+datas.getTid(), 2,"dist");
										}else{
											themeOperat(""+datas.getTid(), 1,"dist");
										}
									}
								});	
								collect.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// is_collect is an int here, so the test is ==1 rather
										// than a string match.
										if(datas.getIs_collect()==1){
											themeOperat(""+datas.getTid(), 2,"collect");
										}else{
											themeOperat(""+datas.getTid(), 1,"collect");
										}
									}
								});	
								lock.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(datas.getLock().equals("1")){
											themeOperat(""+datas.getTid(), 2,"lock");
										}else{
											themeOperat(""+datas.getTid(), 1,"lock");
										}
									}
								});	
								delete.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Delete sends at once; no confirmation step is shown.
										themeDelete(""+datas.getTid(), datas.getGid());										
									}
								});
							}else if(type.equals("1")){
								replyDialog.show();
								final EditText replyContent=(EditText) replyDialog.findViewById(R.id.topic_reply_content);
								Button sure=(Button) replyDialog.findViewById(R.id.sure);
								Button cancel=(Button) replyDialog.findViewById(R.id.cancel);
								sure.setOnClickListener(new View.OnClickListener() {					
									@Override
									public void onClick(View v) {
										String conent=replyContent.getText().toString();
										System.out.println("回复内容 :"+conent);
										// Only a fully empty reply is rejected; whitespace-only
										// text is sent.
										if("".equals(conent)){
											Toast.makeText(mContext, "请输入回复内容", Toast.LENGTH_SHORT).show();
										}else{
											themeReply(""+datas.getTid(), conent);
										}								
									}
								});				
								cancel.setOnClickListener(new View.OnClickListener() {				
									@Override
									public void onClick(View v) {
										// Cancel only closes the dialog; the typed text is lost
										// because the dialog is rebuilt on the next tap.
										replyDialog.dismiss();
									}
								});	
							}							
						}
                    });
                    listview.setAdapter(adapter);
                    // An empty result still sets the adapter, then shows the empty view.
                    if (listData.size() > 0) {
                        kc_wu.setVisibility(View.GONE);
                    } else {
                        kc_wu.setVisibility(View.VISIBLE);
                    }
                    break;
                case ERROR:
                    kc_wu.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Every message, success or error, ends the refresh spinner.
            setRefresh(false);
        }
    }
    
    /**
     * The request URLs are kept in fields and overwritten by each new request of the same kind.
     */
    private String theme_operate_url;
    private Handler themeOperaterHandler;
    private String teheme_reply_url;
    private String teheme_delete_url;
    
    public class ThemeOperateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	switch (msg.what) {
			// On success both dialogs close, the list is cleared and reloaded, and the server's
			// msg text is toasted.
			case 274: // 请求成功
				String jj = null;
				if (moreDialog != null) {
					moreDialog.dismiss();
				}
				if (replyDialog != null) {
					replyDialog.dismiss();
				}
				// Clearing first empties the list the current adapter holds until the reload posts
				// new data.
				listData.clear();
				getNetCoursesData();
				JSONObject object = (JSONObject) msg.obj;
				System.out.println("我收藏的话题操作response"+ object.toString());
				try {
					// If the reply has no msg key the exception is printed and jj stays null for
					// the toast.
					jj = object.get("msg").toString();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}							
				Toast.makeText(mContext, jj, Toast.LENGTH_SHORT).show();
				break;
			case 275: // 请求出错
				Log.i(TAG, "error");
				// The error case expects obj to be a String and shows it as the toast text.
				String back = (String) msg.obj;
				Toast.makeText(mContext, back, Toast.LENGTH_SHORT).show();
				break;
			case 276: // 返回为空
				// An empty reply is only logged; the dialogs stay open.
				Log.i(TAG, "empty");

				break;
			default:
				break;
			}
        	
        }
    }
}
