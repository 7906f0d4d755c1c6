/*
 * Shows the user's bank card in a pull-to-refresh list and opens OwnerAddBankCard to add or edit
 * it. loadData() asks NetDataHelper to fetch the card URL and post the outcome to BankHandler,
 * which rebuilds the list, toggles the add button and the empty text, and stops the refresh
 * indicator. updateCouresesList() creates the adapter on the first reply and reuses it afterwards.
 * onCreate, the refresh gesture and every return from the add screen each call loadData(), so the
 * list is fetched again after each edit.
 */
package com.renletro.youshidao.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerBankCardAdapter;
import com.renletro.youshidao.bean.BankCard;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OwneBankCard extends MyActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView tv_wu;
    private static final String TAG = OwneBankCard.class.getSimpleName();
    private String  title_str="我的银行卡";

    private BankHandler bankHandler;
    private ArrayList<BankCard> list;
    /**
     * True until the first handler reply builds the adapter; later replies only swap the adapter's
     * data.
     */
    private boolean isFirstLoad;
    private TextView title_back, title_right;
    private ListView listView;
    private TextView title;


    /**
     * Built once in initData() with the token, so every reload requests the same URL.
     */
    private String url;
    private OwnerBankCardAdapter adapter;

    /**
     * Created in onCreate, so it runs on the main thread and can touch views. It hides the empty
     * text first, so only code 276 leaves it visible. Code 274 passes msg.obj as a JSONObject to
     * be shown and hides the add button with INVISIBLE; 275 toasts the object's text; 276 clears
     * the list and shows the add button. Every code, known or not, ends by stopping the refresh
     * indicator.
     */
    public class BankHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_wu.setVisibility(View.GONE);
            switch (msg.what) {
                case 274:
                    updateCouresesList((JSONObject) msg.obj);
                    title_right.setVisibility(View.INVISIBLE);
                    break;
                case 275:
                    Utils.showToast(OwneBankCard.this, "" + msg.obj);
                    break;
                case 276:
                    title_right.setVisibility(View.VISIBLE);
                    title_right.setVisibility(View.VISIBLE);
                    tv_wu.setVisibility(View.VISIBLE);
                    updateCouresesList(null);

                    break;
                default:
                    break;
            }
            setRefresh(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.owner_bank);
        initView();
        initListener();
        initData();
        loadData();
    }

    private void initListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With no child rows, enable stays false, so the refresh gesture is offered only
                // once rows exist and the list sits exactly at its top.
                boolean enable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listView
                            .getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listView.getChildAt(0)
                            .getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // Called on every scroll callback, so the gesture follows the list position as it
                // moves.
                setSlide(enable);
            }
        });
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The add button is hidden while the request is in flight; the handler shows or hides it
        // again from the reply.
        title_right.setVisibility(View.GONE);
        // 加载数据
        loadData();
    }

    /**
     * 初始化View和对象
     */

    private void initView() {
        setSwipeRefreshLayout();
        title = (TextView) findViewById(R.id.title);
        title.setText(title_str);

        tv_wu = (TextView) findViewById(R.id.tv_wu);
        title_back = (TextView) findViewById(R.id.title_back);
        title_right = (TextView) findViewById(R.id.title_right);
        title_right.setText("添加");
        title_right.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);

        title_back.setOnClickListener(this);
        title_right.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        bankHandler = new BankHandler();
        isFirstLoad = true;
        url = "https://api.learning.example/index.php?app=api&mod=User&act=card" + Utils.getTokenString(this);
    }

    /**
     * 发出网络请求
     */
    private void loadData() {
        Log.i(TAG, "获取银行卡列表");
        // The result arrives later on bankHandler, not as a return value.
        NetDataHelper.getJSONObject(this, bankHandler, url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right:
                //添加
                Intent intent=new Intent();
                intent.setClass(OwneBankCard.this,OwnerAddBankCard.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Both this and a row tap use request code 100; onActivityResult reloads whatever
                // the code or result.
                startActivityForResult(intent, 100);
                break;

        }

    }

    /*
     * 将json对象转化成list数据
     */
    private void jsonArrayToList(JSONObject data, ArrayList<BankCard> list) {
        try {
            // Builds one BankCard from the whole object, so the list holds at most one card; a
            // malformed object is logged and leaves the list empty.
            BankCard item = new BankCard(data);
            list.add(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将JSONObject 数据转化为ArrayList类型
     *
     * @param jsonO
     */
    private void updateCouresesList(JSONObject jsonO) {
        // A fresh list each time, so a null argument (code 276) gives an empty list that clears
        // the rows.
        list = new ArrayList<BankCard>();
        if (jsonO != null) {
            jsonArrayToList(jsonO, list);
        }
        if (isFirstLoad) {
            // 首次加载
            adapter = new OwnerBankCardAdapter(this, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            isFirstLoad = false;
        } else {
            // 再次加载
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads after any return from the add screen, even when the user backed out without
        // saving.
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        //点击进入银行卡详情
        Intent intent=new Intent();
        intent.setClass(OwneBankCard.this,OwnerAddBankCard.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tapped card goes under the "id" extra, which OwnerAddBankCard reads to prefill its
        // form.
        intent.putExtra("id", list.get(position));
        startActivityForResult(intent, 100);

    }
}
