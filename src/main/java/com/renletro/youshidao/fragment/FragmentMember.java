/*
 * Shows a member's courses in a two-column grid. onCreateView reads vip_id from the arguments,
 * sends a request through NetDataHelper with ListMallHandler as the receiver, and builds a
 * RecyclerView whose course adapter is wrapped in a header/footer adapter. When the handler gets a
 * JSONArray, updateMallGoodsList parses each element into a MemberCourse, toggles the empty-state
 * text, attaches a footer that opens the search screen for this vip_id, and passes the batch to
 * showLoaded. LoadType must be set before each request, because showLoaded reads it to decide
 * whether the batch replaces the adapter contents or is appended.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.adapter.MemberCourseRecylerAdapter;
import com.renletro.youshidao.bean.MemberCourse;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.listener.LoadMoreListener;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.HeaderSpanSizeLookup;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewUtils;
import com.renletro.youshidao.moudle.more.mall.SampleMoreFooter;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 会员课程页面
 */
@SuppressLint("ValidFragment")
public class FragmentMember extends MyFragment_v4  implements AdapterView.OnItemClickListener {

    /**
     * Made visible by the handler's case 276 and by updateMallGoodsList when the parsed array is
     * empty; hidden again when a non-empty array arrives.
     */
    private TextView tv_wu; //商品列表里显示空

    private static final String LOAD_MORE="load_more";//加载更多
    private static final String LOAD_NEW="load_new";//下拉更新，刷新

    /**
     * Compared with LOAD_MORE and LOAD_NEW in showLoaded; any other value, such as this initial
     * empty string, makes showLoaded drop the parsed batch without touching the adapter.
     */
    private String LoadType="";//判断是什么加载方式 加载更多和下拉更新

    /**
     * Grows on every response, including LOAD_NEW ones, while the adapter is given only the
     * per-response batch, so this list feeds just the logged sizes and the initial addAll.
     */
    private ArrayList<MemberCourse> listDatas;
    private static final String TAG="FragmentMall";
    private int vip_id;//会员ID

    private String url; //会员商品列表url

    /**
     * Created in onCreateView before the request is sent, because NetDataHelper delivers the
     * response to it as a Message.
     */
    private Handler listHandler;

    private RecyclerView mRecyclerView = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private MemberCourseRecylerAdapter mDataAdapter = null;
    private boolean hasData = true;//是否还有数据

    public FragmentMember(){

    }
    /**
     * vip_id is also kept in the arguments Bundle, so a fragment the framework recreates through
     * the no-argument constructor requests the same vip_id.
     */
    public  FragmentMember(int vip_id)   {
        this.vip_id = vip_id;
        Bundle args = new Bundle();
        args.putInt("vip_id", vip_id);
        setArguments(args);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        vip_id = getArguments().getInt("vip_id");
        main =inflater.inflate(R.layout.fragment_member, null);
        listHandler = new ListMallHandler();

        tv_wu = (TextView) main.findViewById(R.id.tv_wu);

        listDatas=new ArrayList<MemberCourse>(); //商品列表
        // LoadType is set before the request because showLoaded reads it only when the response
        // arrives; LOAD_NEW makes the first batch replace the adapter data.
        LoadType=LOAD_NEW;
        loadListMallData(vip_id);
        mRecyclerView = (RecyclerView) main.findViewById(R.id.list);

        mDataAdapter = new MemberCourseRecylerAdapter(getActivity());
        mDataAdapter.addAll(listDatas);

        // The RecyclerView holds this wrapper, not mDataAdapter, so that RecyclerViewUtils can
        // later attach a footer to it.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);

        mDataAdapter.setOnItemClickListener(new MemberCourseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                MemberCourse mall = (MemberCourse) mDataAdapter.getItem(postion);
                Intent intent;
                // Only a type equal to "1" opens CoursesDetailsActivity; every other value opens
                // ZhiBoDetailsActivity.
                if(mall.getType().equals("1")){//课程
                    intent = new Intent(mContext,CoursesDetailsActivity.class);
                }else{//直播
                    intent = new Intent(mContext,ZhiBoDetailsActivity.class);
                }
                // If the target activity is already in the task, the activities above it are
                // finished so it comes to the top instead of a second copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The whole MemberCourse goes as the extra, which compiles only because it is
                // Serializable or Parcelable.
                intent.putExtra("data",mall);
                mContext.startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // The lookup is given the wrapper adapter that will hold the footer and the span count of
        // 2, so span sizes are decided per position against the wrapper's rows.
        manager.setSpanSizeLookup(new HeaderSpanSizeLookup((HeaderAndFooterRecyclerViewAdapter) mRecyclerView.getAdapter(), manager.getSpanCount()));

        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);


        return main;
    }
    /**
     * 获取会员商品列表
     */
    public void loadListMallData(int vip_id) {
            // The request carries only the token string and vip_id, with no page or count
            // parameter.
            url = "https://www.course-host.example/index.php?app=api&mod=User&act=userVipCourse" + Utils.getTokenString(getActivity());
            url = url + "&vip_id=" + vip_id;
            System.out.println("FragmentMall获取会员课程");
            // The result is not returned; it is delivered later to listHandler as a Message.
            NetDataHelper.getJSON_1(mContext, listHandler, url, false);

    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Setting LoadType first makes showLoaded append the response to the adapter instead of
        // replacing its data.
        LoadType=LOAD_MORE;
        loadListMallData(vip_id);
    }


    public class ListMallHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // The JSONArray in msg.obj goes to updateMallGoodsList; case 275 only logs and
                // leaves the list unchanged, and case 276 shows the empty-state text without
                // touching the adapter.
                case 274:
                    System.out.println("返回结果 SUCCESS");
                    JSONArray jsonArray= (JSONArray) msg.obj;
                    updateMallGoodsList(jsonArray);
                    break;

                case 275:
                    System.out.println("返回结果 ERROR");
                    break;
                case 276:
                    tv_wu.setVisibility(View.VISIBLE);
                    System.out.println("返回结果 EMPTY");
                    break;

            }
        }
    }

    /**
     * 筛选页商品列表页
     * @param listArray
     */
    private void updateMallGoodsList(JSONArray listArray) {
        // Holds only this response's courses, while listDatas keeps every course parsed so far.
        ArrayList<MemberCourse> lists=new ArrayList<>();
        try
        {
            if (listArray.length()==0)
            {
                tv_wu.setVisibility(View.VISIBLE);
            }
            else
            {
                tv_wu.setVisibility(View.GONE);
            }
            // A MemberCourse that throws DataInvalidException, or a JSONException, ends the loop;
            // courses parsed before it still reach showLoaded through the catch blocks. For
            // example, if element 2 of 5 fails, elements 0 and 1 are shown.
            for (int i = 0; i < listArray.length(); i++) {
                MemberCourse list = new MemberCourse(listArray.getJSONObject(i));
                listDatas.add(list);
                lists.add(list);
            }
            // A new footer is set after every parse that reaches this point, even for an empty
            // array; tapping it opens CommonSearchNewActivity with TOSEARCHTYPE "4" and vip_id as
            // a string.
            RecyclerViewUtils.setFooterView(mRecyclerView, new SampleMoreFooter(mContext, new LoadMoreListener() {
                @Override
                public void onLoadMoreFooterClick() {
                    Intent intent = new Intent(mContext,CommonSearchNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TOSEARCHTYPE","4");//4是会员
                    bundle.putString("vip_id","" + vip_id);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);


                }
            }));

            showLoaded(lists);
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
            showLoaded(lists);
        } catch (DataInvalidException e) {
            e.printStackTrace();
            showLoaded(lists);
        }
    }

    private void showLoaded(ArrayList<MemberCourse> lists) {
        // LOAD_MORE appends through addItems and LOAD_NEW replaces through setDatas. LoadType is
        // never reset here, so later responses keep the same mode until loadMore changes it.
        if(LoadType.equals(LOAD_MORE)){
            System.out.println("加载更多" + listDatas.size());
            addItems(lists);
        }else if(LoadType.equals(LOAD_NEW)) {
            System.out.println("重新加载数据" + listDatas.size() + lists.size());
            // The batch, not listDatas, becomes the adapter data, so a new load shows only the
            // latest response.
            mDataAdapter.setDatas(lists);
        }
    }

    private void addItems(ArrayList<MemberCourse> list) {
        mDataAdapter.addAll(list);
    }

    private void notifyDataSetChanged() {
        mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
    }
    /**
     * Required by the AdapterView.OnItemClickListener interface; course taps are handled by the
     * adapter listener set in onCreateView instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        parent.getId();

    }
}
