/*
 * Shows a ranking of users, fetched once when the screen is created. getNetData requests the data
 * through NetComTools when connectivity is present. Otherwise it starts a thread that polls the
 * connectivity check and calls getNetData again once it succeeds. The response callback posts what
 * 0 with a message to toast, or what 1 with the data array. handler then builds a fresh
 * HonorListAdapter and swaps the progress layout for the list. onDestroy interrupts the polling
 * thread so it stops once the screen is gone.
 */
package com.renletro.youshidao.moudle.qa;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 光荣榜
 */
public class QaHonorActivity extends MyActivity {
    private ListView listview;
    private LinearLayout prog_layout;
    private HonorListAdapter adapter;
    private String title_str = "光荣榜";

    /**
     * Connectivity-polling thread, kept so that onDestroy can interrupt it.
     */
    private Thread re;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 0 carries text to toast: the server's message or the parse-failure string.
                case 0:
                    String text = (String) msg.obj;
                    Toast.makeText(QaHonorActivity.this, text,
                            Toast.LENGTH_SHORT).show();
                    break;
                // A new adapter is built from the array on each success rather than updating an
                // existing one.
                case 1:
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    adapter = new HonorListAdapter(jsonArray);
                    listview.setAdapter(adapter);

                    prog_layout.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_honor_layout);
        // 设置页面toolbar
        initCenterTitleToolbar(this, true, title_str);

        prog_layout = (LinearLayout) findViewById(R.id.prog_layout);
        listview = (ListView) findViewById(R.id.listview);
        // 获取网络数据
        String path = "https://www.app-host.example/index.php?app=api&mod=Wenda&act=wendaCommentDesc"
                + Utils.getTokenString(this);
        getNetData(path);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // interrupt only sets the flag. The polling loop checks it on each pass and returns.
        if (re != null) {
            try {
                re.interrupt();
            } catch (Exception e) {

            }
        }
    }

    // 获取光荣榜
    private void getNetData(final String path) {
        try {
            // Offline: instead of failing, this defers the request to a thread that waits for the
            // network.
            if (!IsNet.isNets(QaHonorActivity.this)) { // 如果无网络
                re = new Thread() {
                    public void run() {
                        // Loops until isNets reports a connection or the thread is interrupted.
                        while (true) {
                            if (isInterrupted()) return; // the screen is gone
                            // 检测网络
                            if (IsNet.isNets(QaHonorActivity.this)) {
                                break;
                            }
                        }
                        // Runs on the polling thread, where the connectivity check now passes, so
                        // the request goes to NetComTools.
                        getNetData(path);
                    }
                };
                re.start();
                return;
            }
            NetComTools.getInstance(this).getNetJson(path,
                    new JsonDataListener() {
                        @Override
                        public void OnReceive(JSONObject json) {
                            try {
                                int code = json.getInt("code");
                                // A nonzero code, or data that is JSON null (returned as the
                                // JSONObject.NULL sentinel), takes the error path with the
                                // server's "msg" text.
                                if (code != 0 || json.get("data") == JSONObject.NULL) {
                                    Message msg = handler.obtainMessage(0);
                                    msg.obj = json.getString("msg");
                                    handler.sendMessage(msg);
                                } else {
                                    JSONArray array = json.getJSONArray("data");
                                    Message msg = handler.obtainMessage(1);
                                    msg.obj = array;
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                // A missing key or wrong type in the response is reported through
                                // the same toast path using a string resource.
                                handler.sendMessage(handler.obtainMessage(0, getString(R.string.parse_data_faile)));
                            }
                        }

                        @Override
                        public void OnError(String error) {
                            Toast.makeText(QaHonorActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(QaHonorActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class HonorListAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor's argument, so the empty array applies only before
         * construction finishes.
         */
        private JSONArray data = new JSONArray();

        public HonorListAdapter(JSONArray list) {
            this.data = list;
        }

        public void setData(JSONArray list) {
        }

        @Override
        public int getCount() {
            return this.data.length();
        }

        @Override
        public Object getItem(int position) {
            try {
                return this.data.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns a plain Object when the entry is not a JSON object, so callers must not
            // assume a JSONObject.
            return new Object();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(QaHonorActivity.this).inflate(
                        R.layout.qa_honor_list_item_new, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.user_name);
                holder.user_img = (ImageView) convertView.findViewById(R.id.user_img);
                holder.user_intro = (TextView) convertView.findViewById(R.id.user_intro);
                holder.star_level = (ImageView) convertView
                        .findViewById(R.id.star_level);
                holder.answer_count = (TextView) convertView
                        .findViewById(R.id.answer_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                JSONObject object = this.data.getJSONObject(position);
                // Name, avatar and intro come from the nested userinfo object, while count sits at
                // the entry's top level. If any key is missing, the exception is logged and the
                // row keeps whatever a recycled view last showed.
                JSONObject userinfo = object.getJSONObject("userinfo");

                holder.name.setText(userinfo.getString("uname"));
                ImageLoaderUtils.displayImage(holder.user_img, userinfo
                        .getString("avatar_small"));
                holder.user_intro.setText(userinfo.getString("intro"));
                holder.answer_count.setText(object.getInt("count") + "");
                // The first three positions in server order get the medal images.
                switch (position) {
                    case 0:
                        holder.star_level.setImageResource(R.mipmap.top);
                        break;
                    case 1:
                        holder.star_level.setImageResource(R.mipmap.second);
                        break;
                    case 2:
                        holder.star_level.setImageResource(R.mipmap.third);
                        break;
                    default: // a recycled row may still show a medal
                        holder.star_level.setImageDrawable(null);
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches the row's child views so that recycled rows skip the lookups.
         */
        public final class ViewHolder {
            public TextView name;
            public TextView answer_count;
            public ImageView user_img;
            public TextView user_intro;
            public ImageView star_level;
        }
    }

}
