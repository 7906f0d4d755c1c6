/*
 * Loads the signed-in user's exchange orders and shows them in a list. onCreate binds the views,
 * builds a GetJsonHandler around the list, gives it the adapter, then calls initData to request
 * the order JSON; refresh repeats that request. A successful reply is parsed into OrdersBean items
 * that replace the adapter's list. Every outcome is passed to the handler as a message, and the
 * no-record text is shown or hidden to match.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerTransactionAdapter;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.handler.GetJsonHandler;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.owner.orders.bean.OrdersBean;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的交易记录
 *
 */
public class OwnerTransactionActivity extends MyActivity {

    private ListView listview;
    //数据适配器
    private OwnerTransactionAdapter adapter;
    /**
     * Outcomes are delivered by calling handleMessage directly, so they run on the callback's
     * thread; the message's what code and optional obj text carry the result.
     */
    private GetJsonHandler handler;
    /**
     * Shown only when the reply has no usable data; hidden again after a successful load.
     */
    private TextView wu_jl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_transaction);
        initCenterTitleToolbar(this, true, getResources().getString(R.string.my_exchange_record));
        initView();
        // The handler wraps listview, so initView must already have assigned it.
        handler = new GetJsonHandler(this, listview);
        adapter = new OwnerTransactionAdapter(this);
        handler.setAdapter(adapter);
        // Runs last because every callback path uses both the handler and the adapter.
        initData();
    }

    /**
     * Allows the pull-to-refresh gesture only while the list is scrolled to its very top.
     */
    private void initListener() {
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Starts false, so an empty list with no child views disables sliding; with first
                // position 0 but a first child top of -12, it also stays false.
                boolean enable = false;
                if (listview != null && listview.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                setSlide(enable);
            }
        });
    }

    private void initView() {
        setSwipeRefreshLayout();
        // The refresh indicator starts off; each callback path below turns it off again after
        // loading.
        setRefresh(false);
        listview = (ListView) findViewById(R.id.listview);
        wu_jl = (TextView) findViewById(R.id.wu_jl);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        try {
            // Anything thrown here or while issuing the request lands in the outer catch and is
            // reported as a network failure.
            IsNet.isNets(this);
            // The token string and type=exchange are appended to the order query, so only exchange
            // records are requested.
            String GET_ORDER = "https://api.example/index.php?app=api&mod=Order&act=getOrder"
                    + Utils.getTokenString(this) + "&type=exchange";
            // the token is kept out of the log
            Log.i("info", "GET_ORDER path = https://api.example/index.php?app=api&mod=Order&act=getOrder&type=exchange");
            NetComTools.getInstance(this).getNetJson(GET_ORDER, new JsonDataListener() {

                @Override
                public void OnReceive(JSONObject json) {
                    try {
                        // Only code 1 with non-null data counts as success; a reply without a code
                        // key throws JSONException and takes the parse-failure path.
                        if (json.getInt("code") == 1 && !json.isNull("data")) {
                            List<OrdersBean> list = new ArrayList<OrdersBean>();
                            OrdersBean ob = null;
                            JSONArray array = json.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                try {
                                    // Entries rejected by OrdersBean are logged and skipped, so
                                    // five entries with one invalid yield four rows.
                                    ob = new OrdersBean(array.optJSONObject(i));
                                    list.add(ob);
                                } catch (DataInvalidException e) {
                                    e.printStackTrace();
                                    Log.e("info", "item = null");
                                }
                            }
                            // Hidden even when every entry was skipped and the list is empty.
                            wu_jl.setVisibility(View.GONE);
                            // Replaces the adapter's whole list, so a refresh does not append to
                            // earlier rows.
                            adapter.setList(list);
                            Message message = handler.obtainMessage(17);
                            handler.handleMessage(message);
                            setRefresh(false);
                        } else {
                            wu_jl.setVisibility(View.VISIBLE);
                            // The message text is passed as obj for the handler to use.
                            Message message = handler.obtainMessage(272);
                            message.obj = "没有任何记录";
                            handler.handleMessage(message);
                            setRefresh(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Reached when a field read on the reply fails.
                        Message message = handler.obtainMessage(16);
                        message.obj = "数据解析失败";
                        handler.handleMessage(message);
                        setRefresh(false);
                    }
                }

                @Override
                public void OnError(String exception) {
                    // The request itself failed; the exception text is not used.
                    Message message = handler.obtainMessage(16);
                    message.obj = "网络访问失败";
                    handler.handleMessage(message);
                    setRefresh(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message message = handler.obtainMessage(16);
            message.obj = "网络访问失败";
            handler.handleMessage(message);
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Refresh reloads everything by calling initData again.
        initData();
    }
}
