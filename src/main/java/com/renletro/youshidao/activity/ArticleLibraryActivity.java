/*
 * Lists library documents in pages of six, lets a signed-in user exchange a document, and opens a
 * document's attachment URL in another app. Pages come from the getDocList endpoint through
 * NetDataHelper into ExchangeRecordHandler, which turns the JSON array into ArticleLibrary items
 * for the list adapter. onLoadMore, refresh and the handler share the paging state in page,
 * isLoadData and refreshFoot. refresh clears the list and restarts at page 1, while onLoadMore
 * advances only when the previous page came back full. The toolbar menu opens a category picker
 * whose result sets doc_category_id and reloads the list.
 */
package com.renletro.youshidao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.ArticleLibraryListAdapter;
import com.renletro.youshidao.bean.ArticleLibrary;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文库
 */

public class ArticleLibraryActivity extends MyFragmentActivity implements OnRefreshListener,ArticleLibraryListAdapter.BuyOrDownloadListener,ArticleLibraryListAdapter.DownloadListener{
    private static final String TAG = "ArticleLibraryActivity";
    private Context mContext;
    private LoadDataListView listview;
    private ArrayList<ArticleLibrary> listData;
    private ArticleLibraryListAdapter adapter;
    private LinearLayout refresh_layout;

    private String oauth_token;
    private String oauth_token_secret;
    /**
     * Category filter sent with every list request; it starts at "0" and is replaced by the
     * category picker's result.
     */
    private String doc_category_id = "0";

    private Handler mHandler;
    private DownLoadHandler downLoadHandler;
    private String url;
    /**
     * page is 1-based. count is the page size (6, set in initView) and also the threshold
     * jsonArrayToList uses to decide whether more pages exist.
     */
    private int page, count;
    /**
     * True until the first reply arrives; that reply creates the adapter, and later replies only
     * replace its data.
     */
    private boolean loaddata_first;
    private boolean refreshFoot;//是否刷新下一页
    private boolean isLoadData;//是否有数据
    private int downLoadPosition = -1;

    private Toolbar mToolbar;
    /**
     * Only the article_cate item does anything: it opens CommonCategorySelectActivity with key
     * "articlelib" and request code 100. Returning true marks every item as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.article_cate) {
                Intent intent = new Intent(ArticleLibraryActivity.this, CommonCategorySelectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("CATEGORYKEY", "articlelib");
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_library);
        ViewUtils.inject(this);
        setSwipeRefreshLayout();
        initView();
    }

    private void initView() {
        // mContext is assigned first because the preference reads and the first load below depend
        // on it.
        mContext = this;
        oauth_token = PreferenceUtil.getInstance(mContext).getString("oauth_token", "");
        oauth_token_secret = PreferenceUtil.getInstance(mContext).getString("oauth_token_secret", "");
        downLoadHandler = new DownLoadHandler();
        listview = (LoadDataListView) findViewById(R.id.article_library_list);
        refresh_layout = (LinearLayout) findViewById(R.id.article_library_refresh_layout);

        LinearLayout fragment_place = (LinearLayout) findViewById(R.id.fragment_place);
        ChuYouApp.getInstance().setNetState(fragment_place);

        // The paging flags are set before the first load because updateLecturerList reads them
        // when the reply arrives.
        page = 1;
        count = 6;
        loaddata_first = true;
        refreshFoot = true;
        mHandler = new ExchangeRecordHandler();
        listData = new ArrayList<ArticleLibrary>();
        loadArticleLivraryListData("");
        initToolBar();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
//设置标题
        mToolbar.setTitle("");

        //加载 menu
        openOptionsMenu();

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText(mContext.getResources().getString(R.string.article_library));
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the article_cate item that the toolbar listener handles.
        getMenuInflater().inflate(R.menu.article_menu, menu);
        return true;
    }

    /**
     * key is appended unencoded as keyword, and every caller passes "". Example: page 2 in
     * category 0 adds &page=2&count=6&doc_category_id=0&keyword= to the URL.
     */
    private void loadArticleLivraryListData(String key) {
        url = "https://www.edu-platform.example/index.php?app=api&mod=Doc&act=getDocList";
        url += Utils.getTokenString(this);
        url += "&page=" + page;
        url += "&count=" + count;
        url += "&doc_category_id=" + doc_category_id;
        url += "&keyword=" + key;
        System.out.println("文库列表 url: " + url.replace(Utils.getTokenString(this), ""));
        NetDataHelper.getJSON_1(mContext, mHandler, url, false);
    }

    @Override
    public void downloadSuccess() {

    }

    @Override
    public void buy(String doc_id) {
        // Without a stored oauth_token the user is sent to LoginActivity (SkipToHome false) and no
        // exchange request is made; the token was read once in initView.
        if (TextUtils.isEmpty(oauth_token)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("SkipToHome", false);
            startActivity(intent);
        } else {
            url = "https://www.edu-platform.example/index.php?app=api&mod=Doc&act=exchange";
            url += Utils.getTokenString(this);
            url += "&doc_id=" + doc_id;
            Log.i("info", "文库buy url: " + url.replace(Utils.getTokenString(this), ""));
            NetDataHelper.getJSONArray_C2(mContext, buyHandler, url);
        }
    }

    @Override
    public void download(ArticleLibrary coGroup, int position) {
        // Hands the attachment URL to whichever app handles ACTION_VIEW; position is not used.
        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(coGroup.getAttach())));
    }

    public class ExchangeRecordHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 274 carries the page as a JSONArray. 276 shows the list's no-data footer, and other
            // codes are ignored.
            switch (msg.what) {
                case 274:
                    JSONArray data = (JSONArray) msg.obj;
                    updateLecturerList(data);
                    break;
                case 276:
                    listview.footerHiden();
                    listview.setNoData();
                    break;
                default:

                    break;
            }
        }

    }

    public class DownLoadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }

    }

    /**
     * Every reply code shows msg.obj as a toast and then reloads from page 1, so the list reflects
     * the result of the exchange.
     */
    private Handler buyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    ToastUtils.show(ArticleLibraryActivity.this, msg.obj.toString());
                    break;
                case 275:
                    ToastUtils.show(ArticleLibraryActivity.this, msg.obj.toString());
                    break;
                case 276:
                    ToastUtils.show(ArticleLibraryActivity.this, msg.obj.toString());
                    break;
                default:
                    ToastUtils.show(ArticleLibraryActivity.this, msg.obj.toString());
                    break;
            }
            refresh();
        }

    };

    // 更新列表信息
    private void updateLecturerList(JSONArray result) {
        // data is the merged list that replaces the adapter's content after the first load.
        ArrayList<ArticleLibrary> data = new ArrayList<ArticleLibrary>();

        // A null array marks that no further pages exist, so onLoadMore will stop.
        if (result != null) {
            jsonArrayToList(result, data);
            int size = data.size();
        } else {
            isLoadData = false;
        }
        // The first reply builds the adapter around listData itself. Later replies give the
        // adapter the merged copy and make that copy the new listData.
        if (loaddata_first) {
            adapter = new ArticleLibraryListAdapter(mContext, listData);
            adapter.setListener(ArticleLibraryActivity.this);
            listview.setAdapter(adapter);
            listview.setOnRefreshListener(this);
            loaddata_first = false;
        } else {
            adapter.setData(data);
            listData = data;
        }
        // refreshFoot is true only for next-page loads, since refresh sets it false, so the
        // loading footer is hidden after a page append.
        if (refreshFoot) {
            listview.footerHiden();
        }
        listview.setIsRefreshable(false);
        listview.setVisibility(View.VISIBLE);
        refresh_layout.setVisibility(View.GONE);
        setRefresh(false);
    }

    private void jsonArrayToList(JSONArray result, ArrayList<ArticleLibrary> data) {
        try {
            int size = result.length();
            // A page at least count long means more may follow. With count 6, a 6-item reply
            // allows onLoadMore to fetch again, and a 4-item reply stops it.
            if(size >= count) {
                Log.i("还有数据");
                isLoadData = true;
            } else {
                Log.i("没有数据");
                isLoadData = false;
            }
            // data first copies the items already shown; each parsed item is then added to both
            // data and listData through ListAddUtils.
            for (int j = 0; j < listData.size(); j++) {
                data.add(listData.get(j));
            }

            for (int i = 0; i < result.length(); i++) {
                JSONObject obj = result.getJSONObject(i);
                ArticleLibrary group = new ArticleLibrary(obj);
                ListAddUtils.add(data, group);
                ListAddUtils.add(listData, group);
            }
        } catch (JSONException t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Restarting at page 1 with refreshFoot false means the next reply is treated as a fresh
        // list rather than an appended page.
        page = 1;
        refreshFoot = false;
        // listData is cleared so the next reply rebuilds from the new first page instead of adding
        // to old items.
        listData.clear();
        if(listview != null) {
            listview.setHasData();
        }
        loadArticleLivraryListData("");
    }


    @Override
    public void onLoadMore() {
        // When the last page was short or null, only the end-of-list footer is shown and no
        // request is made.
        if(!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
            return;
        }
        listview.setHasData();
        refreshFoot = true;
        // page is advanced before the load because loadArticleLivraryListData reads it to build
        // the URL.
        page++;
        loadArticleLivraryListData("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with non-null data applies a category; the chosen id replaces
        // doc_category_id and the list reloads from page 1.
        if(resultCode == 100) {
            if(data != null) {
                doc_category_id = data.getStringExtra("id");
                refresh();
            }
        }
    }
}
