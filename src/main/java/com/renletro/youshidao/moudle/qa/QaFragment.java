/*
 * Shows a paged list of questions and answers that can be sorted three ways and filtered by
 * category, with entry points to search, publish and category screens. initData builds the base
 * URL and sends the first request. loadData adds page, count, wdtype and type to that URL and
 * hands it to NetDataHelper, whose results come back as messages to handler and end in
 * updateQaList. refresh and onLoadMore share page, loaddata_first, refreshFoot and isLoadData to
 * decide whether a response replaces the rows or appends to them. initView must run before
 * initListener and initData, because they use the views and the adapter it sets up.
 */
package com.renletro.youshidao.moudle.qa;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.bean.QaBean;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.more.examination.fragment.MBaseFragment;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 问答列表Fragment
 */
public class QaFragment extends MBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnRefreshListener {
    /**
     * Dropdown built in initPopUpWindow. Its news, hot and backs items call this fragment's
     * onClick, the same as the tab views do.
     */
    private PopupWindow popupWindow;
    private ImageView qa_classify;
    private ImageView qa_publish;
    private TextView te_wu;
    private TextView newer, type_s, hot, reply;
    private LinearLayout type_ll, search;
    private LoadDataListView listview;
    private QaListAdapter adapter;
    /**
     * Built once in initData with the token string appended. loadData copies it and appends the
     * paging and filter parameters.
     */
    private static String baseUrl;

    /**
     * Holds the view id of the active sort tab, not a position. onClick compares against it so
     * that tapping the tab already selected does nothing.
     */
    private static int selectedIndex = 0;
    /**
     * page is 1-based and count is the page size, 5 from initData. wdtype is the category sent to
     * the server. type is the sort: onClick sets 1 with the "最新" label, 2 with "热门" and 3 with
     * "待回复".
     */
    private int page, count, wdtype, type;
    private QaBean qb;
    /**
     * Backs getInstance. initView overwrites it with the instance whose views are actually bound.
     */
    private static QaFragment qa;
    /**
     * Opaque ARGB text colours for inactive and active tabs, applied by clearAll and setTab.
     */
    private static int unselected = 0xFF414443;
    private static int selected = 0xFF2069CF;

    /**
     * When true, the next response replaces the adapter's rows instead of appending. refresh and
     * initData set it, and updateQaList clears it.
     */
    private boolean loaddata_first;
    /**
     * Becomes false once a response arrives without an array. After that, onLoadMore stops
     * requesting until refresh sets it again.
     */
    private boolean isLoadData;

    public int getWdtype() {
        return wdtype;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setWdtype(int wdtype) {
        this.wdtype = wdtype;
    }

    /**
     * Creates an instance lazily on the first call. Later calls return whatever qa holds, which
     * initView replaces.
     */
    public static QaFragment getInstance() {
        if (qa == null) {
            qa = new QaFragment();
        }
        return qa;
    }

    /**
     * True when the pending request came from load-more or from initData, so that updateQaList
     * hides the list footer afterwards. refresh clears it.
     */
    private boolean refreshFoot;

    @Override
    protected String getFragmentName() {
        return "问答列表";
    }

    private Toolbar mToolbar;

    @Override
    public void initView() {
        initToolBar();
        qb = new QaBean(0, "全部", "");// 默认进去是全部
        qa = this;
        setSwipeRefreshLayout(getView());
        setRefresh(false);
        qa_classify = (ImageView) findViewById(R.id.qa_classify);
        qa_publish = (ImageView) findViewById(R.id.qa_publish);
        te_wu = (TextView) findViewById(R.id.te_wu);
        type_ll = (LinearLayout) findViewById(R.id.type_ll);
        type_s = (TextView) findViewById(R.id.type);
        listview = (LoadDataListView) findViewById(R.id.listview);
        LinearLayout fragment_place = (LinearLayout) findViewById(R.id.fragment_place);
        ChuYouApp.getInstance().setNetState(fragment_place);
        search = (LinearLayout) findViewById(R.id.search_btn);
        newer = (TextView) findViewById(R.id.newer);
        hot = (TextView) findViewById(R.id.hot);
        reply = (TextView) findViewById(R.id.reply);
        // Highlights the newest tab and records its id, matching type 1 from initData, so a first
        // tap on that tab does not reload.
        setTab(0);
        selectedIndex = R.id.newer;

        initPopUpWindow();
        adapter = new QaListAdapter(mContext);
        listview.setAdapter(adapter);

        listview.setOnRefreshListener(this);
    }

    /**
     * Created on the thread that builds the fragment. Every message first stops the swipe spinner
     * and makes the list visible again, undoing the GONE set by refresh and onChange.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            setRefresh(false);
            listview.setVisibility(View.VISIBLE);
            switch (msg.what) {
                // This code carries the JSONArray of rows as msg.obj.
                case 274:
                    updateQaList((JSONArray) msg.obj);// 更新数据

                    break;
                case 275:
                    // With rows already shown, the user is told the bottom was reached. Otherwise
                    // the text in msg.obj is shown, since nothing is on screen.
                    if (adapter != null && adapter.getCount() != 0) {
                        Utils.showToast(mContext, "已经到最底部！");
                    } else {
                        Utils.showToast(mContext, (String) msg.obj);
                    }
                    listview.footerHiden();
                    break;
                case 276:// 无新数据
                    // A null array makes updateQaList end paging and show the empty hint if the
                    // adapter is empty.
                    updateQaList(null);
                    break;
                default:
                    break;
            }

        }
    };

    // 加载问答列表数据
    private void loadData() {
        // Right after initData the URL ends with "&page=1&count=5&wdtype=0&type=1".
        String url = baseUrl;
        url += "&page=" + page;
        url += "&count=" + count;
        url += "&wdtype=" + wdtype;
        url += "&type=" + type;
        NetDataHelper.getJSONArray(mContext, handler, url);
    }

    @Override
    public void onClick(View v) {
        // Any click hides the empty hint. updateQaList shows it again if a reload still leaves the
        // adapter empty.
        te_wu.setVisibility(View.GONE);

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.qa_classify:
                intent.setClass(mContext, QaClassifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 100);
                break;
            case R.id.qa_publish:
                intent.setClass(mContext, QaPublish.class);
                // Passes the current category so the publish screen starts with it. It is the
                // default all-category bean until onChange replaces it.
                intent.putExtra("qb", qb);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            // The popup's backs item and the reply tab share this branch. The popup is dismissed
            // before the early return, so it closes even when the tab is already active.
            case R.id.backs:
            case R.id.reply:
                if (popupWindow != null)
                    popupWindow.dismiss();

                if (selectedIndex == R.id.reply) {
                    return;
                }

                type = 3;
                selectedIndex = R.id.reply;
                type_s.setText("待回复");
                setTab(2);
                refresh();
                break;
            // The popup's news item maps to the newest tab.
            case R.id.news:
            case R.id.newer:
                if (popupWindow != null)
                    popupWindow.dismiss();

                if (selectedIndex == R.id.newer) {
                    return;
                }

                type = 1;
                selectedIndex = R.id.newer;
                type_s.setText("最新");
                setTab(0);
                refresh();
                break;
            // The popup's hot item has the same id as the hot tab, so both land here.
            case R.id.hot:
                if (popupWindow != null)
                    popupWindow.dismiss();

                if (selectedIndex == R.id.hot) {
                    return;
                }

                type = 2;
                selectedIndex = R.id.hot;
                type_s.setText("热门");
                setTab(1);
                refresh();
                break;
            case R.id.type_ll:
                // The type_ll view toggles the dropdown directly below itself.
                if (popupWindow.isShowing())
                    popupWindow.dismiss();
                else
                    popupWindow.showAsDropDown(type_ll);
                break;
            case R.id.search_btn:
                intent.setClass(mContext, SearchActivity.class);
                intent.putExtra("type", 3);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Strips colour and underline from all three tabs so that setTab can highlight exactly one.
     */
    private void clearAll() {
        newer.setTextColor(unselected);
        newer.setCompoundDrawables(null, null,
                null, null);
        hot.setTextColor(unselected);
        hot.setCompoundDrawables(null, null, null, null);
        reply.setTextColor(unselected);
        reply.setCompoundDrawables(null, null, null, null);
    }

    // 更新数据
    private void updateQaList(JSONArray jsonArray) {
        // Entries that fail to parse are skipped one by one, so one bad row does not drop the rest
        // of the page.
        ArrayList<Qa> qaList = new ArrayList<Qa>();
        if (jsonArray != null) {// 有数据更新
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Qa qa = new Qa(jsonArray.getJSONObject(i));
                    ListAddUtils.add(qaList, qa);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // No array means there are no more pages. The empty hint appears only when nothing at
            // all is displayed.
            isLoadData = false;
            if (adapter.getCount() == 0) {
                te_wu.setVisibility(View.VISIBLE);
            }
        }
        // After a refresh, even an empty result replaces the old rows, so switching to a sort with
        // no data clears the list.
        if (loaddata_first) {// 首次更新
            adapter.setData(qaList);
            loaddata_first = false;
        } else {
            adapter.addData(qaList);
            adapter.notifyDataSetChanged();
        }

        if (refreshFoot)
            listview.footerHiden();

        // Clearing this re-enables onItemClick, which ignores taps while the list reports itself
        // refreshable.
        listview.setIsRefreshable(false);
    }

    /**
     * Switches category: takes wdtype from the bean, returns to the newest sort without reloading,
     * then refreshes from page 1. The list stays hidden until handler receives the reply.
     */
    public void onChange(QaBean qb) {
        this.qb = qb;
        wdtype = qb.getZy_wenda_category_id();
        listview.setVisibility(View.GONE);
        reset();
        refresh();
    }

    /**
     * Calls a different endpoint that sends wdtype as the order parameter and no type. The reply
     * goes through the same handler, so loaddata_first still decides whether it replaces or
     * appends.
     */
    public void qaCourse() {
        String url = "https://www.app-host.example/index.php?app=api&mod=Wenda&act=getWendaByCourse"
                + Utils.getTokenString(mContext);
        url += "&page=" + page;
        url += "&count=" + count;
        url += "&order=" + wdtype;
        NetDataHelper.getJSONArray(mContext, handler, url);
    }

    /**
     * Only resets the sort state and tab highlight. The caller must call refresh to reload.
     */
    private void reset() {
        type = 1;
        selectedIndex = R.id.newer;
        setTab(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View data_item, int position,
                            long id) {
        // Taps on the load-more footer and taps while refreshable are ignored. position is used
        // directly as the adapter index.
        if (!listview.getIsRefreshable() && data_item != listview.getfooterView()) {
            Qa qa = adapter.getItem(position);
            Intent intent = new Intent(mContext, QaDetailsActivity.class);
            intent.putExtra("isFollow", qa.isFollow_state());
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", qa);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void refresh() {
        // Restarts at page 1 and re-arms paging. The list is hidden until the response arrives.
        super.refresh();
        page = 1;// 设置进第一页
        refreshFoot = false;
        loaddata_first = true;
        isLoadData = true;
        listview.setVisibility(View.GONE);
        loadData();// 加载数据
    }

    @Override
    public void onLoadMore() {
        // Once paging has ended, load-more only shows the no-data footer and sends nothing.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
            return;
        }
        listview.setHasData();
        refreshFoot = true;
        // For example, page 1 becomes 2. Because loaddata_first was cleared by the first response,
        // these rows are appended.
        page++;
        loadData();
    }

    private void setTab(int index) {
        clearAll();

        Drawable img = getResources().getDrawable(
                R.drawable.bottom_line);
        // setCompoundDrawables draws using the drawable's bounds, so without setBounds the
        // underline would have zero size.
        img.setBounds(0, 0, img.getMinimumWidth(), img
                .getMinimumHeight());

        switch (index) {
            case 0:
                newer.setTextColor(selected);
                newer.setCompoundDrawables(null, null,
                        null, img);
                break;
            case 1:
                hot.setTextColor(selected);
                hot.setCompoundDrawables(null, null, null, img);
                break;
            case 2:
                reply.setTextColor(selected);
                reply.setCompoundDrawables(null, null, null, img);
                break;
            default:
                break;
        }

    }

    private void initPopUpWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_qa_type, null);
        popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        contentView.findViewById(R.id.news).setOnClickListener(this);
        contentView.findViewById(R.id.hot).setOnClickListener(this);
        contentView.findViewById(R.id.backs).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Initial state for the first load. Sort 1 and category 0 match the tab highlighted in
        // initView.
        page = 1;
        count = 5;
        wdtype = 0;
        type = 1;
        loaddata_first = true;
        refreshFoot = true;
        isLoadData = true;
        baseUrl = "https://www.app-host.example/index.php?app=api&mod=Wenda&act=getWendaList"
                + Utils.getTokenString(mContext);
        loadData();// 加载数据
    }

    @Override
    public void initListener() {
        newer.setOnClickListener(this);
        hot.setOnClickListener(this);
        type_ll.setOnClickListener(this);
        reply.setOnClickListener(this);
        search.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        qa_classify.setOnClickListener(this);
        qa_publish.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qa_fragment;
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanks the toolbar's own title so that only the centred title view shows text.
        mToolbar.setTitle("");
        TextView mTitleTv = (TextView) mToolbar.findViewById(R.id.title);
        mTitleTv.setText("问答");

    }

}
