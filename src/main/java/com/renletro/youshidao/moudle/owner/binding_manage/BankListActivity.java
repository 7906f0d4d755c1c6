/*
 * Lists the user's bound bank cards in a RecyclerView wrapped by a header and footer adapter. Each
 * onResume marks the load as new and requests the card list, with the login token and a limit of
 * 10. The reply comes back asynchronously to ListMallHandler, where 274 means success, 275 error
 * and 276 empty. On success, updateMallGoodsList parses card_list into MyBank items and replaces
 * the adapter data. It can also attach a footer that opens the add-card screen. The toolbar menu's
 * bank_manage item opens BankManageActivity.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.MyBankRecylerAdapter;
import com.renletro.youshidao.bean.MyBank;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.listener.LoadMoreListener;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.moudle.more.mall.RecyclerViewUtils;
import com.renletro.youshidao.moudle.owner.OwnerAddBankCard;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListActivity extends MBaseFragmentActivity implements View.OnClickListener {
    /**
     * Only LOAD_NEW is ever assigned, in onResume. updateMallGoodsList replaces the adapter data
     * only when LoadType equals it.
     */
    private static final String LOAD_MORE = "load_more";
    private static final String LOAD_NEW = "load_new";
    private Toolbar mToolbar;

    /**
     * Returns true for every menu item, marking the click as handled; only bank_manage starts
     * anything.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()){
                case R.id.bank_manage:
                    Intent intent = new Intent(BankListActivity.this,BankManageActivity.class);
                    startActivity(intent);
                    break;
            }
            return true;
        }
    };

    @Override
    protected void initView() {
        initToolbar();
        // listHandler and listDatas must exist before onResume calls loadListDatas, because
        // replies are posted to the handler and parsed cards are appended to the list.
        listHandler = new ListMallHandler();
        listDatas = new ArrayList();

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mDataAdapter = new MyBankRecylerAdapter(this);
        mDataAdapter.addAll(listDatas);
        // The data adapter is wrapped so that RecyclerViewUtils can attach a footer view to the
        // list later.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);

        mDataAdapter.setOnItemClickListener(new MyBankRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(BankListActivity.this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void onResume() {
        // Reloads on every return to this screen, including returning from the add-card screen
        // opened by the footer, so new cards appear.
        super.onResume();
        LoadType = LOAD_NEW;
        loadListDatas();
    }

    private void initToolbar(){
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        TextView title = mToolbar.findViewById(R.id.title);
        title.setText(this.getActivityName());
        initToolbarNav(mToolbar,R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }


    /**
     * Inflating bank_menu supplies the bank_manage item handled by onMenuItemClickListener.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bank_menu, menu);
        return true;
    }


    @Override
    protected String getActivityName() {
        return "银行卡";
    }


    @Override
    public void onClick(View v) {
        v.getId();

    }

    /**
     * On error the list is left as it was. On empty the adapter is cleared, so cards shown earlier
     * disappear.
     */
    public class ListMallHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // success
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    updateMallGoodsList(jsonObject);
                    break;
                // error
                case 275:
                    System.out.println("返回结果 ERROR");
                    break;
                // empty
                case 276:
                    System.out.println("返回结果 EMPTY");
                    mDataAdapter.setDatas(new ArrayList<MyBank>());
                    break;

                default:
                    break;
            }
        }
    }


    private static final String TAG = "BuyCouponFragment";


    private Handler listHandler;

    private ArrayList<MyBank> listDatas;
    private String LoadType = "";

    private RecyclerView mRecyclerView = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private MyBankRecylerAdapter mDataAdapter = null;

    /**
     * The reply arrives later on listHandler, so its result is handled in ListMallHandler rather
     * than here.
     */
    private void loadListDatas() {
        String url = "https://www.edu-portal.example/index.php?app=api&mod=User&act=banks";
        url = url + Utils.getTokenString(mContext);
        url = url + "&limit=" + 10;
        // the url carries the login token, so only the page size is logged
        System.out.println("BuyCouponFragment已绑定银行卡列表 limit: " + 10);
        NetDataHelper.getJSON_1(mContext,this.listHandler, url, false);
    }


    /**
     * Each card goes into two lists. lists holds only this response and is what the adapter shows.
     * listDatas keeps every card parsed since initView, across reloads. Example: 3 cards on the
     * first resume leave listDatas at 3; a second resume returning the same 3 leaves it at 6.
     */
    private void updateMallGoodsList(JSONObject jsonObject) {

        try {
            JSONArray listArray = jsonObject.getJSONArray("card_list");
            ArrayList<MyBank> lists = new ArrayList<>();

            for (int i = 0, n = listArray.length(); i < n; i++) {
                MyBank list = new MyBank(listArray.getJSONObject(i));
                listDatas.add(list);
                lists.add(list);
            }

            // The footer is attached when listDatas holds 10 or fewer cards. Example: 4 cards
            // gives 4 < 11, so it is shown.
            if (listDatas.size() < 11) {
                displayFooter();
            }

            if (LoadType.equals(this.LOAD_NEW)) {
                System.out.println("重新加载数据" + listDatas.size() + lists.size());
                mDataAdapter.setDatas(lists);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new AddBankFooter on each call and passes it to RecyclerViewUtils.setFooterView.
     * Tapping the footer opens OwnerAddBankCard.
     */
    private void displayFooter() {
        AddBankFooter addBankFooter = new AddBankFooter(mContext, new LoadMoreListener() {
            @Override
            public void onLoadMoreFooterClick() {
                Intent intent = new Intent(BankListActivity.this, OwnerAddBankCard.class);
                BankListActivity.this.startActivity(intent);
            }
        });
        RecyclerViewUtils.setFooterView(mRecyclerView, addBankFooter);

    }

}
