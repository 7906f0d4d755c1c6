/*
 * Builds the mall screen from three network requests started in initView: a banner carousel, a
 * horizontal goods ranking list and a set of category tabs backed by a ViewPager of FragmentMall
 * pages. Each request posts its result to its own Handler subclass, which parses the JSON carried
 * by message code 274 and feeds the matching adapter or builds the tab pages. The fields page,
 * count, keyword and resultType are shared by the search box, refresh, onLoadMore and
 * loadRankMallData, so the ranking is paged by incrementing page and appending each response to
 * rankDatas. A search action goes to the fragment of the tab currently shown rather than reloading
 * the ranking.
 */
package com.renletro.youshidao.moudle.more.mall;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.LoopAdapter;
import com.renletro.youshidao.bean.AdvertBean;
import com.renletro.youshidao.bean.BeanContent;
import com.renletro.youshidao.bean.MallCategory;
import com.renletro.youshidao.bean.MallGoodsRank;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.HorizontalListView;
import com.renletro.youshidao.widget.OnRefreshListener;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;
import com.renletro.youshidao.widget.banner.ColorPointHintView;
import com.renletro.youshidao.widget.banner.RollPagerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能描述:商城
 *
 */
public class MallNewActivity extends MyFragmentActivity implements OnRefreshListener {
    private static final String TAG = "MallNewActivity";

    private Context mContext;
    private String url;
    /**
     * Empty until the user runs a search, so the first ranking request sends an empty keyword
     * parameter.
     */
    private String keyword = "";
    private EditText mall_search_et;

    private RollPagerView mLoopViewPager;
    private LoopAdapter mLoopAdapter;

    private ArrayList<MallGoodsRank> rankDatas;
    private MallGoodsRankHorListAdapter rankHorListAdapter;
    private HorizontalListView rank_good_hl;

    private String bannerurl;
    private Handler bannerHandler ;//广告
    private Handler mallhandler;//商城的分类
    private Handler rankHandler;//商城排行榜

    private ArrayList<MallCategory> mallCategoryListDatas;
    private ViewPager viewPager;
    private PagerSlidingTabStrip2 tabs;
    /**
     * Grows on each updateMallCategoryList call; the pager adapter holds this same list, and the
     * search listener indexes it by the current page position.
     */
    private ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
    private MyListener listener = new MyListener();
    /**
     * Set to 0 in initView; refresh and onLoadMore only request ranking data while it is 0.
     */
    private int resultType;
    /**
     * page is the 1-based ranking page and count the page size, so the second request sends
     * page=2&count=6.
     */
    private int page;
    private int count;

    /**
     * The layout must be set before initView, because initView looks up views by id and starts the
     * requests that fill them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mall_new);
        initCenterTitleToolbar(this, true, "商城");
        initView();
        initListener();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mContext = this;
        resultType = 0;

        mall_search_et = (EditText) findViewById(R.id.mall_search_et);

        rankDatas = new ArrayList<>();

        rank_good_hl = (HorizontalListView) findViewById(R.id.rank_good_hl);
        rankHorListAdapter = new MallGoodsRankHorListAdapter(mContext, rankDatas);
        rank_good_hl.setAdapter(rankHorListAdapter);
        rank_good_hl.setSwipeLayout(mSwipeLayout);
        // 商城
        mallhandler = new GetMallCategoryHandler();
        mallCategoryListDatas = new ArrayList<MallCategory>();
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
        //滚动轮播
        mLoopViewPager = (RollPagerView) findViewById(R.id.loop_view_pager);
        // Handlers are created before GetMallBanner and loadRankMallData below, because those
        // calls pass the handler reference to NetDataHelper at request time.
        bannerHandler = new BannerHandler();
        rankHandler = new RankMallHandler();

        // The carousel advances every 3000 ms.
        mLoopViewPager.setPlayDelay(3000);
        mLoopAdapter = new LoopAdapter(mContext, mLoopViewPager);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new ColorPointHintView(mContext, R.color.blue, Color.WHITE));

        // Paging starts at page 1 with 6 items, the same values refresh resets to.
        page = 1;
        count = 6;
        GetMallBanner();//加载广告
        getMallCategory(0);//加载商城的分类
        loadRankMallData("rank",keyword,page,count);//加载排行榜

    }

    private void initListener() {
        //搜索
        mall_search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    keyword = mall_search_et.getText().toString();
                    hide(mall_search_et);
                    if (!fragmenList.isEmpty()) {
                        // The page index matches the list index because TabPageIndicatorAdapter
                        // serves fragmenList directly; before the category response arrives the
                        // list is empty and a search only stores the keyword.
                        FragmentMall fragment = (FragmentMall) fragmenList.get(viewPager.getCurrentItem()).getFragment();
                        fragment.searchData(keyword);
                    }
                    // Returning true consumes the search action; any other IME action returns
                    // false and gets the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    private void hide(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void getMallCategory(int goods_category_id) {
        String token = String.valueOf(Utils.getTokenString(this));
        // Written into the shared url field, which loadRankMallData also overwrites; each request
        // hands its own string to NetDataHelper immediately, so a later overwrite does not change
        // an earlier call.
        url = "https://api.mall-service.example/index.php?app=api&mod=Goods&act=getGoodsCate" + token;
        url += "&goods_category_id=" + goods_category_id;
        // 日志中不输出 token
        Log.i(TAG, "获取商城的分类接口url: "+url.replace(token, ""));
        NetDataHelper.getJSON_1(mContext, mallhandler, url, true);
    }

    public class GetMallCategoryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Only code 274 is handled, with the category JSONArray in obj; any other code is
                // ignored, so a failed load leaves the pager without tabs.
                case 274:
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    updateMallCategoryList(jsonArray);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills list with the categories already held, then with each parsed entry, also appending new
     * entries to mallCategoryListDatas. A JSONException stops at the failing element and keeps
     * everything added before it.
     */
    private void jsonArrayToMallList(JSONArray data, ArrayList<BeanContent> list) {
        try {
            for (int j = 0; j < mallCategoryListDatas.size(); j++) {
                list.add(mallCategoryListDatas.get(j));
            }
            for (int i = 0; i < data.length(); i++) {
                MallCategory mall = new MallCategory(data.getJSONObject(i));
                ListAddUtils.add(list, mall);
                ListAddUtils.add(mallCategoryListDatas, mall);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateMallCategoryList(JSONArray jsonArray) {

        ArrayList<BeanContent> list = new ArrayList<>();

        System.out.println(mallCategoryListDatas.size() + "," + list.size());
        jsonArrayToMallList(jsonArray, list);
        // One tab per entry in list, titled from mallCategoryListDatas at the same index; each
        // FragmentMall receives its index, the pager and the shared category list.
        for (int i = 0; i < list.size(); i++) {

            fragmenList.add(new FragmentBean(mallCategoryListDatas.get(i).getTitle(),
                    new FragmentMall(i, viewPager,mallCategoryListDatas)));
        }
        tabs.setShouldExpand(true);
        viewPager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager(), fragmenList));
        // Keeps every page except the current one alive off screen, e.g. 5 categories give a limit
        // of 4, so switching tabs does not destroy a FragmentMall.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(listener);
    }

    /**
     * Registered on the tab strip; all three callbacks are empty, so page changes trigger no extra
     * work here.
     */
    public class MyListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

        }

    }

    /**
     * Serves pages and their titles straight from a list of FragmentBean entries.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        private ArrayList<FragmentBean> fragmens = new ArrayList<>();
        private FragmentManager fm;

        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<FragmentBean> fragmenLists) {
            super(fm);
            this.fm = fm;
            // Keeps a reference to the caller's list, so entries added to fragmenList later are
            // seen by getCount.
            fragmens = fragmenLists;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmens.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return fragmens.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragmens.get(position).getTitle();
        }

        /**
         * Makes the ViewPager discard and re-request every page after notifyDataSetChanged, which
         * setFragments relies on to show a replaced list.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Old fragments are removed and the transaction executed at once, so FragmentPagerAdapter
         * cannot reattach them by their existing tags before the new list is installed.
         */
        public void setFragments(ArrayList<FragmentBean> fragments) {
            if (fragmens != null) {
                FragmentTransaction ft = fm.beginTransaction();
                for (int i = 0; i < fragmens.size(); i++) {
                    ft.remove(fragmens.get(i).getFragment());
                }
                ft.commit();
                fm.executePendingTransactions();
            }
            fragmens = fragments;
            notifyDataSetChanged();
        }
    }

    /**
     * 轮播广告条
     */
    protected void GetMallBanner() {
        String token = String.valueOf(Utils.getTokenString(this));
        bannerurl = "https://api.mall-service.example/index.php?app=api&mod=Home&act=getAdvert" + token;
        bannerurl += "&place=app_goods_banner";
        Log.i("MallNewActivity", "商城广告 url: " + bannerurl.replace(token, ""));
        NetDataHelper.getJSON_1(mContext, bannerHandler, bannerurl, true);
    }

    /**
     * Receives the banner request result from NetDataHelper.
     */
    public class BannerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // pd is inherited and is closed only when it is non-null.
                    if (pd != null) {
                        pd.dismiss();
                    }
                    if (null != msg.obj) {
                        checkAdvert((JSONArray) msg.obj);
                    }
                    break;
                // Code 275 carries a message string, shown as a toast.
                case 275:
                    String str = (String) msg.obj;
                    Utils.showToast(mContext, str);
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.title_back)
    public void title_backOnClick(View view) {
        finish();
    }

    /**
     * 功能描述:广告条
     */
    private void checkAdvert(JSONArray array) {
        if (null == array)
            return;

        ArrayList<AdvertBean> list = new ArrayList<AdvertBean>();

        // Each element is parsed in its own try, so a malformed entry is skipped while the rest
        // still reach the carousel.
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(new AdvertBean(array.getJSONObject(i)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Replaces the carousel data; an empty array yields an empty list.
        mLoopAdapter.setData(list);
    }

    /**
     * 商城排行榜列表
     */
    private void loadRankMallData(String type, String keyword, int page, int count) {
        // Parameters shadow the fields of the same names, so callers pass the field values
        // explicitly. With page 2, count 6 and no search the query ends in
        // &type=rank&keyword=&count=6&page=2.
        String token = String.valueOf(Utils.getTokenString(mContext));
        url = "https://api.mall-service.example/index.php?app=api&mod=Goods&act=index"
                + token;
        url += "&type="+ type;
        url += "&keyword=" + keyword;
        url += "&count=" + count;
        url += "&page=" + page;
        System.out.println("MallNewActivity商城排行榜列表 url: "+url.replace(token, ""));
        // This response arrives as a JSONObject, unlike the banner and category requests, whose
        // handlers cast obj to a JSONArray.
        NetDataHelper.getJSONObject_C2(mContext, rankHandler, url);
    }

    /**
     * Handles ranking responses; 275 and 276 are only printed, leaving the current list unchanged.
     */
    public class RankMallHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: //商城排行榜列表
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // Reads data.rank and appends each item to rankDatas, so pages accumulate:
                        // after pages 1 and 2 with count 6 the list can hold 12 items. A
                        // JSONException keeps the items parsed before it.
                        JSONArray rankdata = obj.getJSONObject("data").getJSONArray("rank");
                        for (int i = 0; i < rankdata.length(); i++) {
                            MallGoodsRank rank = new MallGoodsRank(rankdata.getJSONObject(i));
                            rankDatas.add(rank);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a parse error, so any partly parsed page is still shown.
                    rankHorListAdapter.setData(rankDatas);
                    break;
                case 275:
                    System.out.println("返回结果 ERROR");
                    break;
                case 276: //未查询到任何数据
                    System.out.println("返回结果 EMPTY");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refresh() {
        // The list is cleared and the empty list pushed to the adapter before page 1 is fetched
        // again; without the clear, the handler would append page 1 after the old items.
        if (resultType == 0) {
            // 下拉刷新
            page = 1;
            rankDatas.clear();
            rankHorListAdapter.setData(rankDatas);
            loadRankMallData("rank", keyword, page, count);
        } else {
            page = 1;
            count = 6;
            rankDatas.clear();
            resultType = 1;
        }
    }

    @Override
    public void onLoadMore() {
        com.umeng.socialize.utils.Log.i("00000", "loadmore");
        // With resultType 0 this goes to loadMore(), which requests the next rank page.
        if (resultType == 0) {
            // 上拉加载数据
            loadMore();
        } else {
            page = 1;
            count = 6;
            rankDatas.clear();
            resultType = 1;
        }
    }

    /**
     * With resultType 0 requests the next rank page. The else branch clears the rank list and
     * resets paging to page 1 with 6 items.
     */
    private void loadMore() {

        if (resultType == 0) {
            // page is incremented before the request, so the first load after page 1 asks for page
            // 2.
            page++;
            loadRankMallData("rank", keyword, page, count);
        } else {
            page = 1;
            count = 6;
            rankDatas.clear();
            resultType = 1;
        }
    }

}
