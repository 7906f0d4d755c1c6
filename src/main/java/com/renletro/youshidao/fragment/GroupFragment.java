/*
 * Loads a paged list of groups for one category into a LoadDataListView and opens a group's topic
 * list when a row is tapped. initView sets paging to page 1 with 5 per page and requests the first
 * page; GroupHandler routes each response to updateLecturerList, which uses jsonArrayToList to
 * merge the new groups with those already held. The first response creates the adapter and
 * registers this fragment as the list's refresh listener, so onLoadMore can only fire after data
 * has arrived; later responses swap in the merged list. isLoadData, set by whether a page came
 * back full, decides whether onLoadMore asks for the next page, and fresh restarts at page 1 after
 * clearing the held groups.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.GroupFragmentListAdapter;
import com.renletro.youshidao.bean.Group;
import com.renletro.youshidao.moudle.more.GroupTopciListActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class GroupFragment extends MyFragment_v4 implements OnRefreshListener {
    /**
     * Hides the mContext inherited from MyFragment_v4. It is set by the two-argument constructor
     * or, when that left it null, from getActivity() in onCreate.
     */
    private Context mContext;
    private Handler mGroupHandler;
    private LoadDataListView listview;
    private GroupFragmentListAdapter mCategoryAdapter;
    private String groupurl;
    private LinearLayout group_refresh_layout; //没有网络的页面

    /**
     * count is fixed at 5 by initView and compared with the size of each returned group_list to
     * set isLoadData.
     */
    private int page,count;//page当前加载的是第几页，count每页加载的数据
    /**
     * True until the first response builds the adapter; only initView sets it, so fresh reuses the
     * existing adapter.
     */
    private boolean loaddata_first;// //第一加载数据
    private boolean isLoadData; //判断是否有数据，没有数据，就不再加载
    /**
     * When true, updateLecturerList hides the list footer after a response; initView and
     * onLoadMore set it, fresh clears it.
     */
    private boolean refreshFoot;//下拉加载中
    /**
     * The groups currently shown; after the first response it is reassigned to the merged list on
     * each later response.
     */
    private ArrayList<Group> grouplistData;
    private TextView group_tv_wu;//小组内容为空时候显示
    private String cateid;//首页分类
    /**
     * Read from "title" in the first response element, then passed to the adapter on first load
     * and to the topic screen on each tap.
     */
    private String groupCategoryName;//圈子分类名称 被分类id关联
    private static final String TAG="GroupFragment"; //log常用，log搜索的时候使用



    public GroupFragment(){

    }
    /**
     * mContext and cateid are set here, and restored in onCreate after recreation. With the
     * no-argument constructor and no saved state cateid is null, and
     * the URL then gets "cate_id=null" from string concatenation.
     */
    public GroupFragment(Context context, String cate_id) {
        mContext = context;
        cateid = cate_id;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers recreation through the no-argument constructor, which leaves mContext null.
        if (mContext == null) {
            mContext = getActivity();
        }
        // A cateid from the constructor takes precedence; the saved value is only read when cateid
        // is still null.
        if (cateid == null && savedInstanceState != null) {
            cateid = savedInstanceState.getString("cate_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cate_id", cateid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(
                R.layout.group_list_fragment, container, false);
        setSwipeRefreshLayout(view);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // grouplistData is created in initView during onCreateView, which runs before onResume, so
        // it is non-null here.
        System.out.println("GroupFragment - onResume()"+grouplistData.size());
    }

    @Override
    public void refresh() {
        fresh();
    }

    /**
     * Clears the held groups and redraws before requesting, so the merge in jsonArrayToList starts
     * from nothing; refreshFoot false keeps updateLecturerList from hiding the footer for this
     * reload.
     */
    public void fresh(){
        page=1;//第一页
        refreshFoot=false;
        grouplistData.clear();
        // The adapter exists only after the first response, so a refresh before then skips the
        // redraw.
        if (mCategoryAdapter!=null){
            mCategoryAdapter.notifyDataSetChanged();
        }
        if (listview!=null){
            listview.setHasData();
        }
        loadGroupListData(page, count, cateid);//加载第一页的数据
    }

    /**
     * Must run before any response: it creates mGroupHandler, which receives the request's result,
     * and grouplistData, which the handler merges into.
     */
    private void initView(View mMain) {
        loaddata_first=true;
        refreshFoot=true;
        page=1;//第一页
        count=5;//每页加载条数

        mGroupHandler=new GroupHandler();
        grouplistData=new ArrayList<>();

        group_tv_wu = (TextView) mMain.findViewById(R.id.group_tv_wu);
        listview = (LoadDataListView) mMain.findViewById(R.id.group_list);
        group_refresh_layout = (LinearLayout) mMain.findViewById(R.id.group_refresh_layout);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //不在刷新中且点击的不是底部视图才跳转
                if (!listview.getIsRefreshable() && view != listview.getfooterView())
                {
                    // position is used directly as an index into grouplistData.
                    Group coGroup= grouplistData.get(position);
                    Intent intent = new Intent(mContext,GroupTopciListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("UID", "" + coGroup.getUid());
                    bundle.putString("GROUPID", "" +coGroup.getId());
                    bundle.putString("GROUPCATEGORYID", "" +coGroup.getCid0());
                    bundle.putString("GROUPNAME", "" +coGroup.getName());
                    // Concatenation with "" turns a category name that has not been loaded yet
                    // into the string "null".
                    bundle.putString("GROUPCATEGORYNAME", "" +groupCategoryName);

                    intent.putExtras(bundle);
                    startActivityForResult(intent,0);

                }
            }
        });
        loadGroupListData(page, count, cateid);//加载第一页的数据
    }

    /**
     * 加载小组数据
     */
    private void loadGroupListData(int page, int count, String cate_id) {
        // Each call rebuilds the whole URL from the token, page, count and cate_id arguments.
        groupurl = "https://www.course-host.example/index.php?app=api&mod=Group&act=getList" + Utils.getTokenString(mContext);
        groupurl = groupurl + "&page=" + page;
        groupurl = groupurl + "&count=" + count;
        groupurl = groupurl + "&cate_id=" + cate_id;
        System.out.println(TAG+"小组列表");
        // The response comes back on mGroupHandler as a Message, not as a return value.
        NetDataHelper.getJSON_1(mContext, mGroupHandler, groupurl, true);
    }

    /**
     *
     * @param data
     * @param list
     */
    private void jsonArrayToList(JSONArray data, ArrayList<Group> list) {
        try {

            // list starts as a copy of the groups already held, so it ends up holding the old
            // groups followed by the new ones.
            for (int i=0;i<grouplistData.size();i++){
                list.add(grouplistData.get(i));
            }

            // Only the first element is read, and it must hold "title" and "group_list". An empty
            // array throws here, is caught below, and leaves list with only the groups already loaded.
            JSONObject jb=data.getJSONObject(0);
            groupCategoryName=jb.getString("title");
            JSONArray jbarray=jb.getJSONArray("group_list");

            // A full page means more may follow: with count 5, a group_list of 5 sets isLoadData
            // true and the next onLoadMore requests another page; a group_list of 3 sets it false
            // and onLoadMore then only shows no data.
            if (jbarray.length()>=count){
                com.umeng.socialize.utils.Log.i("还有数据");
                isLoadData=true;
            }else{
                com.umeng.socialize.utils.Log.i("没有数据");
                isLoadData=false;
            }

            for (int i = 0; i < jbarray.length(); i++) {
                Group group = new Group(jbarray.getJSONObject(i));
                // Each group goes into both the merged list and grouplistData, keeping the two in
                // step for this response.
                ListAddUtils.add(list, group);
                ListAddUtils.add(grouplistData, group);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    /**
     * 更新大列表
     * @param jsonArray
     */
    private void updateLecturerList(JSONArray jsonArray) {
        ArrayList<Group> list = new ArrayList<>();
        if(jsonArray!=null){
            jsonArrayToList(jsonArray, list);
            // The check is on the merged list, so the empty-state text shows only when no group is
            // held at all, not when a later page comes back empty.
            if(list.size()==0){
                group_tv_wu.setVisibility(View.VISIBLE);
            }else{
                group_tv_wu.setVisibility(View.GONE);
            }
        }else{
            // A null array stops further paging.
            isLoadData=false;
        }

        // The adapter is built on grouplistData and only then is onLoadMore registered, so paging
        // cannot start before the first response.
        if (loaddata_first)
        {
            /*第一次加载完成关闭刷新动画*/
            mCategoryAdapter=new GroupFragmentListAdapter(mContext,grouplistData,groupCategoryName);
            listview.setAdapter(mCategoryAdapter);

            // 设置滚动刷新
            listview.setOnRefreshListener(this);
            loaddata_first=false;

        }
        else
        {
            // Later responses hand the merged list to the adapter and make it the new
            // grouplistData.
            mCategoryAdapter.setData(list);
            grouplistData = list;
            mCategoryAdapter.notifyDataSetChanged();
        }

        if (refreshFoot)
            listview.footerHiden();
        // The row click listener ignores taps while the list is refreshable, so clearing it here
        // re-enables taps once a response is handled.
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        group_refresh_layout.setVisibility(View.GONE);

        setRefresh(false);
    }

    public class GroupHandler extends Handler
    {

        @Override
        public void handleMessage( Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 274:
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    updateLecturerList(jsonArray);
                    break;

                // An error keeps any groups already shown; the no-network layout appears only when
                // none are held.
                case 275:
                    System.out.println("GroupHandler;ERROR "+msg.obj+" msg.what ="+msg.what);
                    listview.footerHiden();
                    listview.setNoData();
                    if (grouplistData.isEmpty()) {
                        group_refresh_layout.setVisibility(View.VISIBLE);
                    }
                    setRefresh(false);
                    break;

            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onLoadMore() {
        System.out.println(TAG+"加载更多:  isLoadData = " + isLoadData+" refreshFoot== "+refreshFoot);

        // With isLoadData false no request is sent; otherwise the page counter advances before the
        // request, for example from 1 to 2 on the first scroll to the end.
        if (!isLoadData)
        {
            listview.footerHiden();
            listview.setNoData();
        }
        else
        {
            listview.setHasData();
            refreshFoot = true;
            page++;
            loadGroupListData(page, count, cateid);
        }
    }
}
