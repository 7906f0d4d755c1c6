/*
 * Shows a paged list of news items for one category in a LoadDataListView. initData asks
 * NetDataHelper for page page of count items for the cid in the arguments, with GetZiXunHandler
 * receiving the result. A 274 result goes to updateLecturerList, which merges the new items into
 * datas. It creates the adapter on the first load and swaps the merged list in after that.
 * onLoadMore advances page only while the last page was full, and refresh restarts at page 1 with
 * an empty datas; 275 and 276 results only reset the footer and refresh state.
 */
package com.renletro.youshidao.moudle.more.info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.ZiXunListAdapter;
import com.renletro.youshidao.bean.SelectClassifyInfo;
import com.renletro.youshidao.bean.ZiXun;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Suppresses the lint check for fragments with a non-default constructor; the category comes in
 * through the constructor, and its id is also kept in the arguments Bundle, from which the list
 * is requested.
 */
@SuppressLint("ValidFragment")
public class InfoListFragment extends MyFragment_v4 implements OnRefreshListener {

    private LoadDataListView listview;
    /**
     * 没有数据
     */
    private TextView kc_wu;

    private ZiXunListAdapter adapter;
    private ArrayList<ZiXun> datas = new ArrayList<>();

    private boolean loaddata_first;// 是否第一次加载数据
    private boolean isLoadData; //是否还有数据
    private boolean refreshFoot;//是否刷新脚部
    private GetZiXunHandler ziXunHandler;// 获取资讯
    private int count = 8;// 每页加载的条数
    private int page = 1;// 默认第几页

    /**
     * Kept from the constructor; only its category id is used, through the arguments Bundle.
     */
    private SelectClassifyInfo data;

    /**
     * Used when the system re-creates the fragment; the arguments Bundle set by the other
     * constructor is restored then, so initData still finds cid.
     */
    public InfoListFragment() {
    }

    public InfoListFragment(SelectClassifyInfo data){
        this.data = data;
        Bundle args = new Bundle();
        args.putString("cid", data.getZy_Topic_category_id());
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.load_refresh_list, null);
        setSwipeRefreshLayout(main);
        initView();
        initData();
        return main;
    }
    private void initView(){
        listview = (LoadDataListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        // Both flags start true: the first 274 result creates the adapter, and load-more responses
        // hide the footer.
        loaddata_first =true;
        refreshFoot = true;
        ziXunHandler = new GetZiXunHandler();
    }
    private void initData(){
        // For example, the second page of this category is requested with page=2&count=8.
        String newUrl = "http://www.app-host.example/index.php?app=api&mod=News&act=getList&cid="+getArguments().getString("cid")+"&page="+page
                +"&count="+count;
        System.out.println("获取资讯 url= "+newUrl);
        NetDataHelper.getJSON_1(mContext, ziXunHandler,
                newUrl, false);
    }
    private void jsonArrayToList(JSONArray jsonArray, ArrayList<ZiXun> list) {
        try {
            // A full page means more may follow: with count 8, eight items set isLoadData true and
            // five set it false. A last page of exactly eight therefore leads to one more request.
            if (jsonArray.length() >= count) {
                Log.i("还有数据");
                this.isLoadData = true;
            } else {
                Log.i("没有数据");
                this.isLoadData = false;
            }

            // list starts as a copy of the items already shown, and the new items are appended to
            // both list and datas, so the two end with the same contents.
            for (int i=0; i<datas.size(); i++) {
                list.add(datas.get(i));
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                ZiXun f = new ZiXun(jsonArray.getJSONObject(i));
                ListAddUtils.add(list, f);
                ListAddUtils.add(datas, f);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * A null array turns paging off and leaves the current rows in place.
     */
    private void updateLecturerList(JSONArray jsonArray) {
        ArrayList<ZiXun> list = new ArrayList<>();
        if (jsonArray != null) {
            jsonArrayToList(jsonArray, list);
            // The empty-data text depends on the merged list, so an empty later page keeps the
            // existing rows visible.
            if (list.size() == 0) {
                kc_wu.setVisibility(View.VISIBLE);
                kc_wu.setText("暂时没有资讯数据");
            } else {
                kc_wu.setVisibility(View.GONE);
            }
        } else {
            isLoadData = false;
        }
        // The first load gives the adapter datas itself; later loads give it list and make datas
        // point to the same list.
        if (loaddata_first) {
            adapter = new ZiXunListAdapter(mContext,datas);
            listview.setAdapter(adapter);
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            adapter.setData(list);
            datas = list;
            adapter.notifyDataSetChanged();
        }

        // refresh clears refreshFoot, so footerHiden is skipped for responses to a
        // pull-to-refresh.
        if(refreshFoot){
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        setRefresh(false);
    }
    @Override
    public void onLoadMore() {
        // isLoadData is false after a short page, a null array or a 276 result; the footer then
        // shows the no-data state and no request is made.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            listview.setHasData();
            refreshFoot = true;
            page++;
            initData();
        }
    }
    @Override
    protected void refresh() {
        super.refresh();
        // Restarts at page 1 with paging enabled. Starting a new, empty datas makes the next
        // response replace the list rather than extend it.
        page = 1;
        if (listview != null) {
            listview.setHasData();
        }
        isLoadData = true;
        refreshFoot = false;
        datas = new ArrayList<>();
        initData();
    }
    public class GetZiXunHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    updateLecturerList((JSONArray) msg.obj);
                    break;
                // An error result hides the footer, steps back a failed page and stops the refresh
                // indicator; the list contents stay as they were.
                case 275:
                    System.out.println("GroupHandler;ERROR " + msg.obj
                            + " msg.what =" + msg.what);
                    listview.footerHiden();
                    listview.setIsRefreshable(false);
                    if (page > 1) {
                        page--;
                    }
                    setRefresh(false);
                    break;
                // 276 comes with no items, so paging is turned off and the list contents stay as
                // they were.
                case 276:
                    isLoadData = false;
                    listview.footerHiden();
                    listview.setIsRefreshable(false);
                    setRefresh(false);
                    break;
            }
        }
    }
}
