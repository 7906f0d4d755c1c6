/*
 * Shows the user's recent search terms, read from a comma-separated preference, above a grid of
 * hot keywords fetched from the server. onCreateView creates the list and handler, loads up to
 * nine history terms newest first, wires the history list and delete button, then requests the hot
 * keywords; HotHandler passes a 274 reply to updateHotList, which rebuilds the grid and its click
 * handling. Tapping a history term, or a hot keyword without a URL, calls displaySearchResultLay
 * on the host activity, which must be a CommonSearchNewActivity; a hot keyword with a URL opens
 * WebActivity instead. onHiddenChanged reloads the history each time the fragment is shown again,
 * and refesh replaces it from a list supplied by the caller.
 */
package com.renletro.youshidao.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.CommonSearchNewActivity;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.adapter.SearchHistoryListAdapter;
import com.renletro.youshidao.adapter.SearchHotGridAdapter;
import com.renletro.youshidao.bean.HotSearch;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.GridViewNoScroll;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("ValidFragment")
public class SearchHistoryFragment extends MyFragment_v4 implements View.OnClickListener{
    private SearchHistoryListAdapter historyListAdapter;

    private GridViewNoScroll search_hot_grid;
    private ListView search_history_list;
    private TextView delete_record;
    /**
     * Held statically so getInstance returns the same fragment on every call.
     */
    private static SearchHistoryFragment instance;
    /**
     * Static, so it keeps the activity from the most recent onAttach for all instances.
     */
    private static Context mContext;
    /**
     * The history adapter is built over this list, so the code clears and refills it in place and
     * then notifies the adapter.
     */
    private ArrayList<String> historyStrLists;
    private static final String TAG = SearchHistoryFragment.class.getSimpleName();
//热门搜索
    private Handler hotHandler;
    private String hotrul;
    /**
     * Sent as the count parameter of the hot-keyword request.
     */
    private int hotcount;
    /**
     * Backs the hot grid adapter; the grid's click listener looks items up here by position.
     */
    private ArrayList<HotSearch> hotSearchListData=new ArrayList<HotSearch>();

    public static SearchHistoryFragment getInstance() {
        if (instance == null) {
            instance = new SearchHistoryFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        System.out.println("onHiddenChanged() ="+hidden);
        // The list is cleared first because getSearchSharedPreference appends to it rather than
        // replacing it.
        if (hidden==false) {
            historyStrLists.clear();
            getSearchSharedPreference();
            historyListAdapter.notifyDataSetChanged();
            search_history_list.setAdapter(historyListAdapter);
   }
    }

    /**
     * The bundle is ignored; only the base class refresh() is run.
     */
    public void setBundle(Bundle bundle) {
        refresh();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_search_history, container, false);
        initData();
        getSearchSharedPreference();
        initView(view);
        //获取热门搜索
        getHotData();
        historyListAdapter=new SearchHistoryListAdapter(mContext,historyStrLists);

        return view;
    }


    //前台刷新列表
    public void refesh(ArrayList<String> historyStrLists){
        //倒序，最新的显示在最前面
        Collections.reverse(historyStrLists);
        // The caller's list is reversed in place, so the caller sees the new order too. Example:
        // passing [a, b, c] leaves it as [c, b, a] and shows c, b, a.
        this.historyStrLists.clear();
        for (int i=0;i< historyStrLists.size();i++){
            // Only indices 0 to 8 are copied, so at most nine terms show; the loop still walks the
            // remaining entries.
            if (i<9){
                this.historyStrLists.add(historyStrLists.get(i));
            }
        }
        historyListAdapter.notifyDataSetChanged();
        search_history_list.setAdapter(historyListAdapter);
    }


    private void getSearchSharedPreference() {
        // Entries are stored oldest first, which is why they are reversed before display.
        String searchhistory = Utils.getPreferences(mContext, "SEARCHHISTORY");
        if (searchhistory!=null){
        ArrayList<String> historyList = new ArrayList<String>();
        // Example: "a,,b" splits to [a, "", b], reverses to [b, "", a] and shows b then a. The
        // nine-item cap is checked before empty entries are skipped, so empty entries still use up
        // slots.
        String [] a = searchhistory.split(",");
            for (int i=0;i<a.length;i++){
                historyList.add(a[i]);
            }
            //倒序，最新的显示在最前面
            Collections.reverse(historyList);
            //这里只取前9个
            for (int i=0;i< historyList.size();i++){
                if (i<9){
                    System.out.println("xx =="+historyList.get(i));
                    if (!"".equals(historyList.get(i))){
                        this.historyStrLists.add(historyList.get(i));
                    }
                }
            }
        }

    }

    private void initView(View view) {
        search_hot_grid= (GridViewNoScroll) view.findViewById(R.id.search_hot_grid);
        delete_record= (TextView) view.findViewById(R.id.delete_record);
        search_history_list= (ListView) view.findViewById(R.id.search_history_list);
        search_history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the host activity to be a CommonSearchNewActivity.
                CommonSearchNewActivity activity=(CommonSearchNewActivity)mContext;
                activity.displaySearchResultLay(historyStrLists.get(position));
            }
        });

        historyListAdapter=new SearchHistoryListAdapter(mContext,historyStrLists);

        // The delete button is visible only while there is history to delete.
        if (historyStrLists.size() > 0) {
            delete_record.setVisibility(View.VISIBLE);
        }else {
            delete_record.setVisibility(View.GONE);
        }
        search_history_list.setAdapter(historyListAdapter);
        delete_record.setOnClickListener(this);
    }



    private void initData() {
        historyStrLists=new ArrayList<String>();

        hotHandler=new HotHandler();
        hotcount=9;
    }

    //获取热门搜索
    private void getHotData() {
    	hotrul = "https://www.learnsite.example/index.php?app=api&mod=Home&act=getHotKeyword"
                + Utils.getTokenString(mContext);
        // The token query string is appended first, then the count.
        hotrul=hotrul+"&count="+hotcount;
        Log.i(TAG, "推荐搜索 hotrul: "+hotrul.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, hotHandler, hotrul, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_record:
                historyStrLists.clear();
                // The preference is deleted as well, so the next onHiddenChanged reload finds no
                // history; since the list was just cleared, the visibility check below hides the
                // button.
                historyListAdapter.setDatas(historyStrLists);
                historyListAdapter.notifyDataSetChanged();
                search_history_list.setAdapter(historyListAdapter);
                Utils.delPreferences(mContext, "SEARCHHISTORY");
                if (historyStrLists.size() > 0) {
                    delete_record.setVisibility(View.VISIBLE);
                }else {
                    delete_record.setVisibility(View.GONE);
                }
                break;
        }
    }



    /**
     * The local list is filled but not used afterwards; the grid is updated as a side effect of
     * hotjsonArrayToList.
     */
    private void updateHotList(JSONArray jsonArray) {
        ArrayList<HotSearch> list = new ArrayList<HotSearch>();

        if (jsonArray != null) {
            hotjsonArrayToList(jsonArray,list);
            list.size();
        }
    }
    private void hotjsonArrayToList(JSONArray jsonArray, ArrayList<HotSearch> list) {
        try {
            // Clearing first leaves the copy loop below with nothing to add, so each reply
            // replaces the grid contents rather than extending them.
            hotSearchListData.clear();
            for (int i = 0; i < hotSearchListData.size(); i++) {
                list.add(hotSearchListData.get(i));
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                HotSearch hotSearch = new HotSearch(jsonArray.getJSONObject(i));
                ListAddUtils.add(list, hotSearch);
                ListAddUtils.add(hotSearchListData, hotSearch);
            }
            // A new adapter is set on each reply; the listener reads items from hotSearchListData,
            // the same list the adapter shows.
            search_hot_grid.setAdapter(new SearchHotGridAdapter(mContext,hotSearchListData));
            search_hot_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An empty sk_url runs an in-app search for sk_name; otherwise the page at
                    // sk_url opens with sk_text as its title.
                    if ("".equals(hotSearchListData.get(position).getSk_url())) {
                        //无url跳到搜索页
                        CommonSearchNewActivity  activity=(CommonSearchNewActivity)mContext;
                        activity.displaySearchResultLay(hotSearchListData.get(position).getSk_name());
                    }else {
                        //有链接的跳转到网页
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("title", hotSearchListData.get(position).getSk_text());
                        intent.putExtra("url", hotSearchListData.get(position).getSk_url());
                        mContext.startActivity(intent);
                    }

                }
            });

        } catch (JSONException e) {
            // A parse error skips the grid update and the listener setup that follow the loop.
            e.printStackTrace();
        }
    }
    public class HotHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only a 274 reply with a JSON array is handled; other codes are ignored.
                case 274:
                    //热门搜索
                    updateHotList((JSONArray)msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
