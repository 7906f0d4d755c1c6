/*
 * Shows the user's bound bank cards and lets them unbind one. initView requests the list,
 * ListMallHandler receives the reply, and updateMallGoodsList fills listDatas and the adapter
 * while switching between the list and the tv_wu empty view. A tap on a card's delete control
 * opens a confirmation dialog. Confirming calls deleteBank, which stores the tapped position and
 * sends the unbind request, and the field handler then removes that index from listDatas. For this
 * reason listDatas must keep the same order as the adapter.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.BankRecylerAdapter;
import com.renletro.youshidao.bean.MyBank;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.mall.HeaderAndFooterRecyclerViewAdapter;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.YesOrNoDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡管理 Act
 *
 */
public class BankManageActivity extends MBaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "BuyCouponFragment";
    private static final String LOAD_NEW = "load_new";  // 重新加载数据
    private static final String LOAD_MORE = "load_more";    // 加载更多
    /**
     * Set to either LOAD_NEW or LOAD_MORE; updateMallGoodsList replaces the adapter data only when
     * it equals LOAD_NEW.
     */
    private String LoadType = "";
    private RecyclerView mRecyclerView = null;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;
    private BankRecylerAdapter mDataAdapter = null;
    private ArrayList<MyBank> listDatas;
    private TextView tv_wu;
    private Handler listHandler;

    @Override
    protected void initView() {
        initCenterTitleToolbar(this, true, getActivityName());
        listHandler = new ListMallHandler();
        listDatas = new ArrayList<>();
        LoadType = LOAD_NEW;
        // The reply is handled by ListMallHandler, which shows or hides tv_wu and mRecyclerView,
        // so both views need to be assigned before any result is handled.
        loadListDatas();
        tv_wu = (TextView) findViewById(R.id.tv_wu);

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mDataAdapter = new BankRecylerAdapter(this);
        // listDatas was created empty just above, so the cards reach the adapter later, when
        // updateMallGoodsList calls setDatas.
        mDataAdapter.addAll(listDatas);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mDataAdapter);
        mDataAdapter.setOnItemClickListener(new BankRecylerAdapter.OnItemDeleteClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position from the inner adapter is later used as the index removed from
                // listDatas. For example, with cards A, B, C, tapping B gives 1, and a successful
                // unbind leaves A, C.
                MyBank myBank = (MyBank) mDataAdapter.getItem(position);
                showYesOrNoDialog(myBank.getId(), position, null, null);
            }
        });
        mRecyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(true);
    }

    /**
     * 获取我的银行卡列表
     */
    private void loadListDatas() {
        // The token and a limit of 10 are appended as query parameters; the result comes back to
        // listHandler as message 274, 275 or 276.
        String url = "https://www.api.example/index.php?app=api&mod=User&act=banks" + Utils.getTokenString(this.mContext);
        url = url + "&limit=10" ;

        System.out.println(TAG+"已绑定银行卡列表");
        NetDataHelper.getJSON_1(this.mContext, listHandler,  url, false);
    }

    /**
     * 更新银行卡列表
     *
     * @param jsonObject
     */
    private void updateMallGoodsList(JSONObject jsonObject) {
        try {
            // A missing card_list key throws JSONException, which is only printed, so the view
            // stays as it was.
            JSONArray listArray = jsonObject.getJSONArray("card_list");

            ArrayList<MyBank> lists = new ArrayList<MyBank>();
            for (int i = 0; i < listArray.length(); i++) {
                MyBank list = new MyBank(listArray.getJSONObject(i));
                // Each card goes both into listDatas, the accumulated list that deletions index
                // into, and into lists, the batch from this reply.
                listDatas.add(list);
                lists.add(list);
            }
            // The empty state depends only on this reply's batch: an empty card_list shows tv_wu
            // and hides the list.
            if(lists.size() == 0){
                tv_wu.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }else{
                tv_wu.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);

            }
            if (LoadType.equals(LOAD_NEW)) {
                System.out.println("重新加载数据"+listDatas.size()+lists.size());
                // The adapter gets only this reply's batch. If an item fails to parse, the items
                // before it stay in listDatas but this step is skipped.
                mDataAdapter.setDatas(lists);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DataInvalidException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getActivityName() {
        return "银行卡管理";
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_manage;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unpay:
                break;
        }
    }

    /**
     * Confirmation using the platform AlertDialog; setCancelable(false) means only the two buttons
     * close it, and confirming unbinds before dismissing.
     */
    private void showRationaleDialog(final String id, final int position) {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        deleteBank(id, position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setMessage("确定解除绑定该银行卡吗?")
                .show();
    }

    /**
     * Created once and reused; each showYesOrNoDialog call sets the message and both buttons
     * again, so the listeners carry the current id and position.
     */
    YesOrNoDialog.Builder yesOrNoDialog;


    /**
     * 显示确认解除绑定的对话框
     *
     * @param left
     * @param right
     */
    private void showYesOrNoDialog(final String id, final int position, DialogInterface.OnClickListener left, DialogInterface.OnClickListener right) {
        if (yesOrNoDialog == null) {
            yesOrNoDialog = new YesOrNoDialog.Builder(this);
        }
        yesOrNoDialog.setMessage("确定解除绑定该银行卡吗?");
        yesOrNoDialog.setPositiveButton("确定",
                left != null ? left : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteBank(id, position);
                    }
                });
        yesOrNoDialog.setNegativeButton("取消",
                right != null ? right : new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        yesOrNoDialog.create().show();
    }

    /**
     * Index of the card waiting to be unbound, -1 before any request. Only one is tracked, so a
     * second deleteBank before the first reply overwrites it.
     */
    int deletePosition = -1;

    /**
     * 解绑银行卡
     */
    public void deleteBank(String id, int position) {
        deletePosition = position;
        String url = "https://www.api.example/index.php?app=api&mod=User&act=doBondUncard" + Utils.getTokenString(this);
        url += "&id=" + id;
        Log.i("info", "解除绑定银行卡");
        // The reply goes to the field handler, not to listHandler, so unbind results never pass
        // through updateMallGoodsList.
        NetDataHelper.getJSON_1(this, handler, url, false);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    // remove(int) drops the card by index using deletePosition, and then the
                    // adapter is reset to the whole listDatas.
                    listDatas.remove(deletePosition);
                    mDataAdapter.setDatas(listDatas);
                    break;

                case 275:
                    // 275 leaves the list untouched and only shows the server's message when one
                    // was sent.
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
                case 276:
                    // 276 is also treated as a completed unbind: the card is removed as for 274
                    // and any message is shown.
                    listDatas.remove(deletePosition);
                    mDataAdapter.setDatas(listDatas);
                    if (msg.obj != null) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
            // Runs after every message. Once the last card is gone, the empty view replaces the
            // list; this handler never switches back.
            if(listDatas.size() == 0){
                tv_wu.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
        }
    };

    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    updateMallGoodsList(jsonObject);
                    break;

                // Both the error (275) and empty (276) replies show the empty view and hide the
                // list.
                case 275:
                    tv_wu.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    System.out.println("返回结果 ERROR");
                    break;
                case 276:
                    tv_wu.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    System.out.println("返回结果 EMPTY");
                    break;
            }

        }
    }

}
