/*
 * Shows the week's hot questions for the wdtype passed in the intent. onCreate builds the URL and
 * calls getNetData. While offline, getNetData polls connectivity on a thread until the network
 * returns or onDestroy interrupts it. The response callback parses every entry into Qa objects
 * before posting. handler then fills the list adapter and flips visibility between the list and
 * the refresh layout.
 */
package com.renletro.youshidao.moudle.qa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门问答
 */
public class QaHotActivity extends MyActivity implements View.OnClickListener {

    /**
     * Decides in handler whether to create and attach a new adapter or reuse the existing one.
     * Being static, it is shared across instances of this screen.
     */
    private static boolean isFirst = true;
    private QaListAdapter adapter;
    private ListView mQaList;
    /**
     * Category from the "wdtype" intent extra, 0 when absent, sent with the request.
     */
    private int wdtype = 0;

    private Thread re;
    private String title_str = "一周热门";
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String text = (String) msg.obj;
                    Toast.makeText(QaHotActivity.this, text, Toast.LENGTH_LONG)
                            .show();
                    break;
                case 1:
                    // Unchecked cast: the callback always posts an ArrayList of Qa with what 1.
                    ArrayList<Qa> list = (ArrayList<Qa>) msg.obj;
                    if (isFirst) {
                        adapter = new QaListAdapter(QaHotActivity.this);
                        adapter.setData(list);
                        mQaList.setAdapter(adapter);
                    } else {
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Each success flips visibility, so the outcome depends on the list's
                    // visibility before the reply.
                    showListView();
                    break;
            }
        }
    };

    /**
     * Shown whenever the list is hidden by showListView, and hidden when the list is shown.
     */
    private LinearLayout refresh_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_hotweek);
        // 设置页面toolbar
        initCenterTitleToolbar(this, true, title_str);
        wdtype = getIntent().getIntExtra("wdtype", 0);
        refresh_layout = (LinearLayout) findViewById(R.id.refresh_layout);
        mQaList = (ListView) findViewById(R.id.listview);

        String path = "https://www.app-host.example/index.php?app=api&mod=Wenda&act=sevendayHot"
                + Utils.getTokenString(this);
        // With no extra, the URL ends with "&wdtype=0".
        path += "&wdtype=" + wdtype;
        getNetData(path);
    }

    @Override
    public void onClick(View v) {
        // Only the title_back view is handled. It closes the screen.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (re != null) {
            try {
                // Stops the connectivity-polling thread, which checks its interrupt flag on each
                // pass.
                re.interrupt();
            } catch (Exception e) {

            }
        }
    }

    public void getNetData(final String path) {
        try {
            if (!IsNet.isNets(this)) { // 如果无网络
                re = new Thread() {
                    public void run() {
                        while (true) {
                            if (isInterrupted()) return; // the screen is gone
                            // 检测网络
                            if (IsNet.isNets(QaHotActivity.this)) {
                                break;
                            }
                        }
                        // Retries from the polling thread once connectivity is back.
                        getNetData(path);
                    }

                };
                re.start();
                return;
            }
            NetComTools.getInstance(this).getNetJson(path,
                    new JsonDataListener() {

                        @Override
                        public void OnReceive(JSONObject jsonObject) {
                            try {
                                int code = jsonObject.getInt("code");
                                // The error text is read from the "message" key. If that key is
                                // absent, the JSONException branch reports the parse-failure
                                // string instead.
                                if (code != 0 || jsonObject.get("data") == JSONObject.NULL) {
                                    Message msg = handler.obtainMessage(0);
                                    msg.obj = jsonObject.getString("message");
                                    handler.sendMessage(msg);
                                } else {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    ArrayList<Qa> list = new ArrayList<Qa>();
                                    // A malformed element throws out of the loop, so the partial
                                    // list is dropped and only the parse-failure toast is shown.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        Qa qa = new Qa(object);
                                        list.add(qa);
                                    }
                                    Message msg = handler.obtainMessage(1);
                                    msg.obj = list;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendMessage(handler.obtainMessage(0, getString(R.string.parse_data_faile)));
                            }
                        }

                        @Override
                        public void OnError(String error) {
                            Toast.makeText(QaHotActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(QaHotActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles rather than sets: a visible list is hidden and refresh_layout shown, otherwise the
     * reverse.
     */
    private void showListView() {
        if (mQaList.getVisibility() == View.VISIBLE) {
            mQaList.setVisibility(View.GONE);
            refresh_layout.setVisibility(View.VISIBLE);
        } else {
            mQaList.setVisibility(View.VISIBLE);
            refresh_layout.setVisibility(View.GONE);
        }
    }

}
