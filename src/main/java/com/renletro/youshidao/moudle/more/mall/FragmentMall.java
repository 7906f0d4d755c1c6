/*
 * Loads the goods of one mall category into a grid, page by page. onCreateView restores position
 * and categories from the arguments and fetches page 1. The grid's scroll listener asks for the
 * next page when the last item is shown, and searchData restarts at page 1 with a keyword. Each
 * request gets a new requestId, and only the reply to the latest one reaches handler. That handler
 * appends to or replaces listDatas and shows tv_wu when the list is empty.
 */
package com.renletro.youshidao.moudle.more.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.MallCategory;
import com.renletro.youshidao.bean.MallGoodsListData;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 商城分类商品列表: one tab of MallNewActivity, the goods of category position
 * (Goods/getGoodsList&goods_category_id&keyword&page&count), paged when the grid reaches its end.
 */
@SuppressLint("ValidFragment")
public class FragmentMall extends MyFragment_v4 {
    private static final String TAG = "FragmentMall";
    /**
     * Page size sent as count; a reply shorter than this ends paging.
     */
    private static final int COUNT = 10;

    private int position;
    private ViewPager viewPager;
    private ArrayList<MallCategory> categories;

    private GridView gridView;
    private TextView tv_wu;
    private MallListGridAdapter adapter;
    private ArrayList<MallGoodsListData> listDatas = new ArrayList<MallGoodsListData>();
    private String keyword = "";
    private int page = 1;
    /**
     * hasData stops paging after a short page or any reply other than 274. loading blocks a second
     * scroll-triggered request while one is pending.
     */
    private boolean hasData = true;
    private boolean loading;
    /**
     * Incremented per request so replies to superseded requests, such as an earlier search, are
     * dropped.
     */
    private int requestId;

    public FragmentMall() {
    }

    public FragmentMall(int position, ViewPager viewPager, ArrayList<MallCategory> categories) {
        this.position = position;
        this.viewPager = viewPager;
        this.categories = categories;
        // The values also go into the arguments so a fragment recreated through the empty
        // constructor can read them back in onCreateView.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("categories", categories);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        position = getArguments().getInt("position");
        categories = (ArrayList<MallCategory>) getArguments().getSerializable("categories");
        main = inflater.inflate(R.layout.fragment_mall, container, false);
        tv_wu = (TextView) main.findViewById(R.id.tv_wu);
        gridView = (GridView) main.findViewById(R.id.mall_goods_grid);
        adapter = new MallListGridAdapter(mContext, listDatas);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when scrolling stops with the grid's last item visible; e.g. with 10
                // goods the last visible position must be 9.
                if (scrollState == SCROLL_STATE_IDLE && hasData && !loading
                        && gridView.getLastVisiblePosition() == listDatas.size() - 1) {
                    page++;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Every new view restarts at page 1, and its reply then clears any goods kept from a
        // previous view.
        page = 1;
        loadData();
        return main;
    }

    /**
     * 搜索: reloads this tab from page 1 with the keyword.
     */
    public void searchData(String keyword) {
        // A null keyword is stored as "", so the query carries an empty keyword.
        this.keyword = keyword == null ? "" : keyword;
        page = 1;
        hasData = true;
        loadData();
    }

    private void loadData() {
        // Without a context, or with a position outside categories, no request is made and loading
        // keeps its value.
        if (mContext == null || categories == null || position >= categories.size()) {
            return;
        }
        loading = true;
        String url = "https://api.mall-service.example/index.php?app=api&mod=Goods&act=getGoodsList"
                + Utils.getTokenString(mContext);
        url += "&goods_category_id=" + categories.get(position).getGoods_category_id();
        try {
            url += "&keyword=" + URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            url += "&keyword=" + keyword;
        }
        url += "&page=" + page;
        url += "&count=" + COUNT;
        final int request = ++requestId;
        @SuppressLint("HandlerLeak")
        Handler reply = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // request is the id captured when this call was made; a later loadData raises
                // requestId, so this reply is then ignored.
                if (request == requestId) {
                    handler.handleMessage(msg);
                }
            }
        };
        NetDataHelper.getJSON_1(mContext, reply, url, false);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loading = false;
            // Clearing here rather than in searchData keeps the old goods on screen until the
            // first page arrives.
            if (page == 1) {
                listDatas.clear();
            }
            switch (msg.what) {
                case 274:
                    if (msg.obj instanceof JSONArray) {
                        JSONArray array = (JSONArray) msg.obj;
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                listDatas.add(new MallGoodsListData(array.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A full page of COUNT items means more may follow; e.g. 7 items for count
                        // 10 ends paging.
                        hasData = array.length() >= COUNT;
                    }
                    break;
                case 276:
                    hasData = false;
                    break;
                default:
                    hasData = false;
                    // msg.obj is shown as a string resource when it is an Integer, otherwise as
                    // its text.
                    if (msg.obj != null && mContext != null) {
                        Utils.showToast(mContext, msg.obj instanceof Integer
                                ? mContext.getString((Integer) msg.obj) : msg.obj.toString());
                    }
                    break;
            }
            // tv_wu is null only before onCreateView, when adapter has not been built either.
            if (tv_wu != null) {
                tv_wu.setVisibility(listDatas.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.setData(listDatas);
            }
        }
    };
}
