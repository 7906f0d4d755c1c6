/*
 * Loads one page at a time of the user's groups, either created or joined as set by the isCreate
 * argument, into a LoadDataListView. initData builds the base URL with the type and loads page 1.
 * loadData adds the token, page and count to each request and sends the reply to the handler. The
 * handler replaces the rows when loaddata_first is set and appends them otherwise. It also sets
 * isLoadData, which decides whether onLoadMore fetches another page. refresh, onLoadMore and the
 * handler share page, loaddata_first and refreshFoot, so each request's outcome depends on the
 * call that started it.
 */
package com.renletro.youshidao.moudle.more.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Group;
import com.renletro.youshidao.moudle.more.examination.fragment.MBaseFragment;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.LoadDataListView;
import com.renletro.youshidao.widget.OnRefreshListener;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 我的小组
 */
@SuppressLint("ValidFragment")
public class OwnerGroupFragment extends MBaseFragment implements OnRefreshListener {
    private OwnerGroupAdapter adapter;
    private LoadDataListView listview;
    private String url = "";
    /**
     * isLoadData tells whether another page may exist. refreshFoot marks a request started by
     * load-more. loaddata_first makes the next reply replace the list instead of appending to it.
     */
    private boolean isLoadData, refreshFoot, loaddata_first;
    private boolean isCreate;
    private TextView kc_wu;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONArray coRespons = (JSONArray) msg.obj;
                    ArrayList<Group> itemlist = new ArrayList<Group>();
                    for (int i = 0; i < coRespons.length(); i++) {
                        try {
                            // A row that fails to parse is skipped, and the others are still
                            // shown.
                            itemlist.add(new Group(coRespons.getJSONObject(i)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Compares the raw array length, not the parsed count, with the page size. For
                    // example, with count 20, a reply of 20 rows allows another page and a reply
                    // of 13 stops paging.
                    isLoadData = coRespons.length() >= count;
                    // Only refresh() sets this flag, so the first load from initData appends to
                    // the empty list.
                    if (loaddata_first) {
                        adapter.setData(itemlist);
                        loaddata_first = false;
                    } else {
                        adapter.addData(itemlist);
                    }
                    kc_wu.setVisibility(View.GONE);
                    break;
                case 275:
                    // Steps page back so that the next load-more asks for the page that failed
                    // again. Page 1 never goes below 1.
                    if (page > 1)
                        page--;
                    break;
                case 279:
                    if (page > 1)
                        page--;
                    try {
                        // Toasts the message object's text. A null obj throws a
                        // NullPointerException, which is caught and only printed.
                        ToastUtils.show((Context) mContext, msg.obj.toString());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case 276:
                    isLoadData = false;
                    // On page 1 this code clears the list and shows the empty-view text. On later
                    // pages it only stops further paging.
                    if (page == 1) {
                        adapter.setData(null);
                        kc_wu.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Runs after every message code, including unknown ones, so the footer and the refresh
            // spinners always stop.
            if (refreshFoot)
                listview.footerHiden();
            listview.setIsRefreshable(false);
            setRefresh(false);
        }
    };
    /**
     * Pages are counted from 1.
     */
    int page = 1;
    int count = 20;

    /**
     * Used when the system recreates the fragment. isCreate is then read back from the arguments
     * in initData.
     */
    public OwnerGroupFragment() {
    }

    /**
     * @param bln 是否已经创建 true 已创建， false 已加入
     */
    public OwnerGroupFragment(boolean bln) {
        isCreate = bln;
        // Storing the flag in the arguments keeps it across recreation, when only the no-arg
        // constructor runs.
        Bundle args = new Bundle();
        args.putBoolean("isCreate", bln);
        setArguments(args);
    }

    @Override
    protected String getFragmentName() {
        return "OwnerGroupFragment";
    }

    @Override
    public void initView() {
        kc_wu = (TextView) findViewById(R.id.kc_wu);
        listview = (LoadDataListView) findViewById(R.id.listview);
        listview.setAdapter(adapter = new OwnerGroupAdapter(mContext));
        listview.setOnRefreshListener(this);
        setSwipeRefreshLayout(main);
    }

    @Override
    protected void initData() {
        // Resets the base URL on each call so the type parameter is never appended twice.
        url = "https://www.learning-portal.example/index.php?app=api&mod=Group&act=getMyGroupList";
        page = 1;
        count = 20;
        isCreate = getArguments().getBoolean("isCreate");
        if (isCreate) {
            url += "&type=create";
        } else {
            url += "&type=join";
        }
        // Requests page 1 of the chosen list type.
        loadData();
    }

    private void loadData() {
        // Build the request from the base url so repeated loads don't stack parameters
        String requestUrl = url + Utils.getTokenString(mContext);
        requestUrl += "&page=" + page;
        requestUrl += "&count=" + count;
        // The log line leaves out the token string.
        Log.i("info", " url = " + url + "&page=" + page + "&count=" + count);
        NetDataHelper.getJSONArray_C1(mContext, handler, requestUrl, true, "");
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void refresh() {
        super.refresh();
        // Resets paging to page 1 and makes the next reply replace the rows instead of appending
        // to them.
        loaddata_first = true;
        page = 1;
        refreshFoot = false;
        adapter.notifyDataSetChanged();
        if (null != listview) {
            listview.setHasData();
        }
        loadData();
    }

    @Override
    public void onLoadMore() {

        // Sends no request once a short page has arrived, and shows the no-data footer instead.
        if (!isLoadData) {
            listview.footerHiden();
            listview.setNoData();
        } else {
            listview.setHasData();
            refreshFoot = true;
            // Advances the page before the request. The handler steps it back on codes 275 and
            // 279.
            page++;
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.refresh_list;
    }

}
