/*
 * Shows one group's details, taken from the launching Intent's extras, plus two horizontal lists:
 * current members and pending applicants. onCreate reads the extras and binds the views once,
 * while onResume fetches both lists again each time the screen comes back. NetDataHelper posts
 * each result to one of two Handlers, which rebuild the matching backing list and set a new
 * adapter. Tapping either section opens GroupMemberManageActivity with TYPE "1" for members or "0"
 * for applicants, plus the group id and the role flags.
 */
package com.renletro.youshidao.moudle.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.GroupMemberHorizontalListAdapter;
import com.renletro.youshidao.bean.GroupMember;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.ViewUtils;
import com.renletro.youshidao.widget.CustomShapeImageView;
import com.renletro.youshidao.widget.HorizontalListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 小组详情
 */
public class GroupDetailsActivity extends MyActivity implements View.OnClickListener{
    private static final String TAG ="GroupDetailsActivity";
    private HorizontalListView groupMemberHorListView,groupApplyMemberHorListView;
    private RelativeLayout group_memmber_rl,group_memmber_apply_rl,rl;
    private GroupMemberHorizontalListAdapter groupMemberAdapter;

    private CustomShapeImageView groupPhoto;
    private TextView group_details_name,group_details_topiccount,group_details_memmbercount,group_details_instro,group_details_announce;
    private LinearLayout group_memmber_apply_lay;

    /**
     * Backing lists for the two adapters. Each successful response rebuilds the matching list.
     */
    private ArrayList<GroupMember> listData,applyListData;
    /**
     * Both handlers are created in initView, which runs from onCreate. They therefore exist before
     * onResume starts the first loads.
     */
    private Handler mHandler,applyHandler;

    //启动此页面的时候传过来的值
    //小组id
    private String groupId;
    //小组名字
    private String groupName;
    //小组logo
    private String groupLogourl;
    //小组话题数量
    private String groupTopicCount;
    //小组成员数量
    private String groupMembercount;
    //小组简介
    private String groupInstro;
    //小组公告
    private String groupAnnounce;
    //是否是小组创造者
    private boolean isGroupCreater;
    //是否是小组管理者
    private int isGroupManager;
    //传给成员管理页面
    private String guid;
    //小组图片bitmap
    private Bitmap groupPhotoBitmap;
    //加载小组成员
    private String url;
    //加载待审核小组成员
    private String appurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before getIntentData, because getIntentData goes on to
        // initView, which looks up views by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_details_layout);
        getIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes both lists after returning from the
        // management screen. Each call asks for page 1 with 10 entries. The type is empty for
        // members and "apply" for pending applicants.
        loadGroupMemberListData(groupId,"",1, 10);
        loadApplyGroupMemberListData(groupId,"apply",1,10);
    }

    private void getIntentData(){
        // The keys must match the ones the launching screen used. A missing key gives null for
        // strings, false for the boolean and 0 for the int.
        Bundle bundle = getIntent().getExtras();
        groupId = bundle.getString("GroupId");
        groupName = bundle.getString("GroupName");
        groupLogourl = bundle.getString("GroupLogoUrl");
        groupTopicCount = bundle.getString("GroupTopicCount");
        groupMembercount =bundle.getString("GroupMemberCount");
        groupInstro = bundle.getString("GroupInstro");
        groupAnnounce = bundle.getString("GroupAnnounce");
        isGroupCreater = bundle.getBoolean("ISGROUPCREATER");
        isGroupManager = bundle.getInt("ISGROUPMANAGER");
        guid = bundle.getString("GUID");
        // The bitmap is used only for the blurred header background. The logo view itself is
        // loaded from groupLogourl.
        groupPhotoBitmap = bundle.getParcelable("BITMAP");
        // The toolbar title needs groupName, so the extras are read before the toolbar is set up.
        initCenterTitleToolbar(GroupDetailsActivity.this,true,groupName);
        initView();
    }

    private void initView(){
        rl = (RelativeLayout)findViewById(R.id.rl);
        groupMemberHorListView = (HorizontalListView)findViewById(R.id.group_member_horizontal_lay);
        group_memmber_rl = (RelativeLayout)findViewById(R.id.group_memmber_rl);
        groupApplyMemberHorListView = (HorizontalListView)findViewById(R.id.group_member_apply_horizontal_lay);
        group_memmber_apply_lay = (LinearLayout)findViewById(R.id.group_memmber_apply_lay);
        group_memmber_apply_rl= (RelativeLayout)findViewById(R.id.group_memmber_apply_rl);
        groupPhoto = (CustomShapeImageView)findViewById(R.id.group_details_img);
        group_details_name= (TextView)findViewById(R.id.group_details_name);
        group_details_topiccount = (TextView)findViewById(R.id.group_details_topiccount);
        group_details_memmbercount= (TextView)findViewById(R.id.group_details_memmbercount);
        group_details_instro = (TextView)findViewById(R.id.group_details_instro);
        group_details_announce= (TextView)findViewById(R.id.group_details_announce);

        // The counts arrive as strings, so they go to setText as they are, with no number
        // formatting.
        group_details_topiccount.setText(groupTopicCount);
        group_details_memmbercount.setText(groupMembercount);
        group_details_instro.setText(groupInstro);
        group_details_announce.setText(groupAnnounce);
        group_details_name.setText(groupName);
        ImageLoaderUtils.displayImage(groupPhoto,groupLogourl);
        // The background is only changed when a logo URL is present. It then uses the blurred
        // bitmap if one was passed, or the default group image otherwise. With no URL, rl keeps
        // whatever background the layout gives it.
        if(!"".equals(groupLogourl)&&groupLogourl!=null){
            if(groupPhotoBitmap!=null) {
                // Radius 25 is passed to ViewUtils.blurBitmap. The blurred result is wrapped in a
                // drawable for the header.
                Drawable drawable = new BitmapDrawable(ViewUtils.blurBitmap(mContext, groupPhotoBitmap, 25));
                rl.setBackgroundDrawable(drawable);
            }else{
                rl.setBackgroundResource(R.mipmap.group_default_bg);
            }
        }

        setClickListener();
        // Handlers and lists are created after the views, because the handlers change view
        // visibility and set adapters.
        mHandler =new GroupMemberHandler();
        applyHandler =new ApplyGroupMemberHandler();
        listData = new ArrayList<GroupMember>();
        applyListData= new ArrayList<GroupMember>();
    }

    private void setClickListener(){
        group_memmber_rl.setOnClickListener(this);
        group_memmber_apply_rl.setOnClickListener(this);
    }

    private void loadGroupMemberListData(String group_id, String type,int page,int count) {
        String token = Utils.getTokenString(this);
        // The token is joined straight after the act parameter. The group id, type, page and count
        // follow as further query parameters.
        url = "https://www.edu-portal.example/index.php?app=api&mod=Group&act=getGroupMember" + token;
        url+="&group_id="+group_id;
        url+="&type="+type;
        url+="&page="+page;
        url+="&count="+count;
        // 日志中不输出token
        Log.i(TAG,"小组成员列表 url: " + url.replace(String.valueOf(token), ""));
        // The reply arrives later as a Message on mHandler. The handler processes only code 274.
        NetDataHelper.getJSON_1(mContext, mHandler, url, false);
    }

    /**
     * 解析listview  list数量
     * @param data 服务器返回数据
     * @param list 代加载list数据
     */
    private void jsonArrayToList(JSONArray data,ArrayList<GroupMember> list){
        try {
            // Clearing listData first means each response replaces the shown members instead of
            // adding to them. For example, a reply with 3 entries leaves listData built only from
            // those 3.
            listData.clear();
            System.out.println("111--" + listData.size() + "list.size()==" + list.size());
            for(int i=0;i<listData.size();i++){
                list.add(listData.get(i));
            }
            // Each JSON object becomes a GroupMember. The member is handed to ListAddUtils.add for
            // both the caller's list and listData.
            for (int i = 0; i < data.length(); i++) {
                GroupMember group = new GroupMember(data.getJSONObject(i));
                ListAddUtils.add(list, group);
                ListAddUtils.add(listData, group);
            }
            System.out.println("222--" + listData.size() + "list.size()==" + list.size());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 更新小组成员列表
     * @param jsonArray 服务器返回数据
     */
    private void updateLecturerList(JSONArray jsonArray) {
        ArrayList<GroupMember> list = new ArrayList<GroupMember>();
        if(jsonArray!=null){
            jsonArrayToList(jsonArray,list);
        }
        // The adapter wraps listData, not the local list. A fresh adapter is set for every
        // response.
        groupMemberAdapter = new GroupMemberHorizontalListAdapter(mContext,listData);
        groupMemberHorListView.setAdapter(groupMemberAdapter);
    }

    private void loadApplyGroupMemberListData(String group_id, String type,int page,int count) {
        String token = Utils.getTokenString(this);
        // This request is the same as the member request except for type. The result goes to
        // applyHandler instead.
        appurl = "https://www.edu-portal.example/index.php?app=api&mod=Group&act=getGroupMember" + token;
        appurl+="&group_id="+group_id;
        appurl+="&type="+type;
        appurl+="&page="+page;
        appurl+="&count="+count;
        // 日志中不输出token
        Log.i(TAG, "待审核小组成员列表 url: " + appurl.replace(String.valueOf(token), ""));
        NetDataHelper.getJSON_1(mContext, applyHandler, appurl, false);
    }

    private void jsonArrayToApplyApplyList(JSONArray data,ArrayList<GroupMember> applylist){
        try {
            System.out.println("apply 111--" + applyListData.size() + "applylist.size()==" + applylist.size());
            // Like the member parser, this clears applyListData so each reply replaces the
            // applicant list.
            applyListData.clear();
            for(int i=0;i<applyListData.size();i++){
                applylist.add(applyListData.get(i));
            }
            for (int i = 0; i < data.length(); i++) {
                GroupMember group = new GroupMember(data.getJSONObject(i));
                ListAddUtils.add(applylist, group);
                ListAddUtils.add(applyListData, group);
            }
            System.out.println("apply 222--" + applyListData.size() + "applylist.size()==" + applylist.size());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void updateApplyMemeberList(JSONArray jsonArray) {
        ArrayList<GroupMember> list = new ArrayList<GroupMember>();
        if(jsonArray!=null){
            jsonArrayToApplyApplyList(jsonArray,list);
        }
        // The same groupMemberAdapter field is reassigned here, so it holds whichever adapter was
        // set most recently.
        groupMemberAdapter = new GroupMemberHorizontalListAdapter(mContext,applyListData);
        groupApplyMemberHorListView.setAdapter(groupMemberAdapter);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        Intent intent = null;
        // The two cases differ only in TYPE. The receiving screen must read the same keys,
        // including the "GROUPIDD" spelling.
        switch (view.getId()){
            case R.id.group_memmber_rl:
                intent = new Intent(this,GroupMemberManageActivity.class);
                bundle.putString("TYPE","1");
                bundle.putString("GROUPIDD",groupId);
                bundle.putBoolean("ISGROUPCREATER",isGroupCreater);
                bundle.putInt("ISGROUPMANAGER", isGroupManager);
                bundle.putString("GUID",guid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.group_memmber_apply_rl:
                intent = new Intent(this,GroupMemberManageActivity.class);
                bundle.putString("TYPE","0");
                bundle.putString("GROUPIDD",groupId);
                bundle.putBoolean("ISGROUPCREATER",isGroupCreater);
                bundle.putInt("ISGROUPMANAGER",isGroupManager);
                bundle.putString("GUID", guid);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Created with the no-argument constructor on the UI thread in initView, so messages run on
     * the main looper. That makes the visibility changes and adapter updates safe to do here.
     */
    public class ApplyGroupMemberHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 加载成功
                case 274:
                    JSONArray jsonobjs = (JSONArray) msg.obj;
                    System.out.println("jsonobjs.length()="+jsonobjs.length());
                    // An empty array hides the applicant section. The adapter is still replaced,
                    // so the list becomes empty.
                    if(jsonobjs.length()==0){
                        group_memmber_apply_lay.setVisibility(View.GONE);
                    }else{
                        group_memmber_apply_lay.setVisibility(View.VISIBLE);
                    }
                    updateApplyMemeberList(jsonobjs);
                    break;
                // 加载失败
                case 275:
                    System.out.println("jsonobjs.length()= ERROR");
                    break;
                // 无数据
                case 276:
                    System.out.println("jsonobjs.length()= EMPTY");
                    group_memmber_apply_lay.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Only the success code is handled. On failure or no data, the member list keeps whatever it
     * showed before.
     */
    public class GroupMemberHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 加载成功
                case 274:
                    JSONArray jsonobjs = (JSONArray) msg.obj;
                    updateLecturerList(jsonobjs);
                    break;
            }
        }
    }


}
