/*
 * Lets the user pick a bank name and returns it to the caller. onCreate wires up the list and
 * requests the bank names. ListMallHandler turns the bank array into a BankAdapter, and a tap
 * sends the chosen name back as the result and closes the screen.
 */
package com.renletro.youshidao.moudle.owner.binding_manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankSelectActivity extends MyActivity implements AdapterView.OnItemClickListener {
    ListView mRefreshListView;
    private Handler listHandler;
    BankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        initCenterTitleToolbar(this, true, "银行卡选择");//设置标题和返回按钮
        listHandler = new ListMallHandler();
        mRefreshListView = (ListView) findViewById(R.id.refresh_list_view);
        mRefreshListView.setOnItemClickListener(this);
        // Called last, after the handler and list view exist, because the reply fills
        // mRefreshListView through listHandler.
        loadListDatas();
    }

    public class ListMallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    System.out.println("返回结果 SUCCESS" + msg.obj.toString());
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // Each element of the bank array is stored through toString, so the list holds
                    // plain strings whatever their JSON type.
                    List<String> newList = new ArrayList<String>();
                    try {
                        JSONArray array = jsonObject.getJSONArray("bank");
                        for (int i = 0; i < array.length(); i++) {
                            newList.add(array.get(i).toString());
                        }
                        // A new adapter is built for each successful reply, replacing any earlier
                        // one. On a JSON error a toast is shown and the list stays as it was.
                        adapter = new BankAdapter(mContext, newList);
                        mRefreshListView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(BankSelectActivity.this, "银行卡列表加载失败", Toast.LENGTH_SHORT).show();
                    }
                    break;

                // Error and empty replies are only logged: no adapter is set and the user sees no
                // message.
                case 275:
                    System.out.println("返回结果 ERROR");
                    break;
                case 276:
                    System.out.println("返回结果 EMPTY");
                    break;
            }

        }
    }

    private void loadListDatas() {
        // area_id is fixed at -1; the reply's bank array supplies the choices.
        String url = "https://www.api.example/index.php?app=api&mod=User&act=addBankCard" + Utils.getTokenString(this);
        url = url + "&area_id=-1";
        System.out.println("添加新的银行卡界面信息");
        NetDataHelper.getJSON_1(this, listHandler, url, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The tapped item's string is returned under bankName; -1 is Activity.RESULT_OK, so the
        // caller sees a successful result.
        intent.putExtra("bankName", parent.getAdapter().getItem(position).toString());
        setResult(-1, intent);
        finish();
    }
}
