/*
 * Lets the user pick a question category from a grid filled by a network request. onCreate sets up
 * the grid and adapter, then getClassifyItem fetches the categories, retrying on error, appends
 * two fixed entries and notifies the adapter. Each cell's click handler routes by position: the
 * last two cells open separate screens, any other cell passes its bean to the instance from
 * QaFragment.getInstance() via onChange, and every click finishes this activity.
 */
package com.renletro.youshidao.moudle.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.QaBean;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaClassifyActivity extends MyActivity {
    private GridView gv;
    private QaClassifyAdapter adapter;
    /**
     * Backing list read directly by the adapter; it is filled only in OnReceive.
     */
    private ArrayList<QaBean> list;
    private QaFragment qa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_classify_new);
        initCenterTitleToolbar(this,true,"选择分类",-1);
        list = new ArrayList<>();
        initView();
        getClassifyItem(0);
    }

    // i: number of retries already made; gives up after 10
    private void getClassifyItem(int i) {
        final int s = i;
        String url = "https://www.school-portal.example/index.php?app=api&mod=Wenda&act=getCate" + Utils.getTokenString(this);
        try {
            NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    try {
                        // Only a code of 1 with non-null data adds items; any other reply leaves
                        // the grid empty and does not retry.
                        if (jsonObject.getInt("code") == 1 && jsonObject.get("data") != JSONObject.NULL) {
                            JSONArray array = jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                list.add(new QaBean(array.getJSONObject(i)));
                            }
                            // These two entries must stay last and in this order, because the
                            // click handler finds them by position from the end.
                            list.add(new QaBean(-1, "一周热门", ""));
                            list.add(new QaBean(-1, "光荣榜", ""));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnError(String error) {
                    // Each failure calls again with s + 1, so a run of failures makes requests for
                    // s = 0 through 10 and the toast appears on the eleventh failure.
                    if (QaClassifyActivity.this != null && s == 10) {
                        ToastUtils.show(QaClassifyActivity.this, "网络不好，请稍后重试！");
                    } else {
                        getClassifyItem(s + 1);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        gv = (GridView) findViewById(R.id.gv);
        adapter = new QaClassifyAdapter(this);
        gv.setAdapter(adapter);
    }

    public class QaClassifyAdapter extends BaseAdapter {
        private Context mContext;

        public QaClassifyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public QaBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView tx;
            // The tag caches the name TextView so a recycled row skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.qa_classify_list_item, null);
                tx = (TextView) convertView.findViewById(R.id.classify_name);
                convertView.setTag(tx);
            } else {
                tx = (TextView) convertView.getTag();
            }
            tx.setText(getItem(position).getTitle());
            // The listener is set again on every bind so a recycled view captures its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qa = QaFragment.getInstance();
                    Intent intent;
                    // For example, with five server categories the list has seven entries:
                    // position 6 opens the honor screen, position 5 opens the hot screen, and
                    // positions 0 to 4 call onChange.
                    if (position == list.size() - 1) {
                        intent = new Intent(QaClassifyActivity.this, QaHonorActivity.class);
                        startActivity(intent);
                    } else if (position == list.size() - 2) {
                        intent = new Intent(QaClassifyActivity.this, QaHotActivity.class);
                        Bundle bundle = new Bundle();
                        // The hot screen receives the current wdtype from the list instance as the
                        // "wdtype" extra.
                        bundle.putInt("wdtype", qa.getWdtype());
                        intent.putExtras(bundle);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        qa.onChange(getItem(position));
                    }
                    // Runs after every branch, so this screen closes whichever cell was tapped.
                    finish();
                }
            });
            return convertView;
        }
    }
}
