/*
 * Shows the signed-in user's viewing records, each with the course cover, title and study time.
 * loadData asks for the first 50 records, and listHandler rebuilds datas, which RecodeAdapter
 * reads directly. Tapping a row opens CoursesDetailsActivity for the record's course. A long press
 * asks for confirmation, then sends a delete by record id. After a successful delete the whole
 * list is loaded again instead of the row being removed locally, so the rows match what the server
 * returns.
 */
package com.renletro.youshidao.moudle.owner.study_recode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.StudyRecodeBean;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.owner.OwnerExitOrCacheCleanDialog;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 学习记录：User&act=getRecord 的点播观看记录，点击进入课程，长按删除（User&act=delRecords）
 */
public class OwnerStudyRecodeActivity extends MyActivity {

    private ListView recode_list;
    private TextView recode_null;
    /**
     * Shared by the adapter and both click listeners, which index it by list position; listHandler
     * is the only place that changes it, and it notifies the adapter right after.
     */
    private ArrayList<StudyRecodeBean> datas = new ArrayList<StudyRecodeBean>();
    private RecodeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_recode);
        initCenterTitleToolbar(this, true, "学习记录");
        recode_list = (ListView) findViewById(R.id.recode_list);
        recode_null = (TextView) findViewById(R.id.recode_null);
        adapter = new RecodeAdapter();
        recode_list.setAdapter(adapter);
        recode_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Courses course = datas.get(position).getVideo_info();
                // A record without video_info has no course to open, so the tap is ignored.
                if (course == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CoursesDetailsActivity.class);
                intent.putExtra("data", course);
                startActivity(intent);
            }
        });
        recode_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delete(datas.get(position));
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });
        loadData();
    }

    private void loadData() {
        // Only page 1 with a count of 50 is requested, and there is no paging beyond it.
        String url = MyConfig.GET_RECORD + Utils.getTokenString(mContext) + "&page=1&count=50";
        NetDataHelper.getJSON_1(mContext, listHandler, url, false);
    }

    private void delete(final StudyRecodeBean bean) {
        OwnerExitOrCacheCleanDialog dialog = new OwnerExitOrCacheCleanDialog(this);
        dialog.setTitle("删除记录");
        dialog.setMessage("确认删除该学习记录?");
        dialog.setOkMessage("确定");
        dialog.setCancelMessage("取消");
        dialog.setDialogCallback(new OwnerExitOrCacheCleanDialog.Dialogcallback() {
            @Override
            public void dialogdo(Dialog dialog) {
                // The ids parameter carries just this one record's id.
                String url = MyConfig.DELETE_STUDY_RECODE + Utils.getTokenString(mContext)
                        + "&ids=" + bean.getRecord_id();
                NetDataHelper.getJSONObject_C2(mContext, delHandler, url);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The list is cleared before the reply is checked, so a failed or non-array reply
            // leaves the list empty and shows the empty-state text.
            datas.clear();
            if (msg.what == 274 && msg.obj instanceof JSONArray) {
                JSONArray array = (JSONArray) msg.obj;
                for (int i = 0; i < array.length(); i++) {
                    // A record that fails to parse is skipped and the remaining ones still load.
                    try {
                        datas.add(new StudyRecodeBean(array.getJSONObject(i)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            adapter.notifyDataSetChanged();
            recode_null.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler delHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 274) {
                ToastUtils.show(mContext, "删除成功");
                // Reloading rather than removing the row locally keeps datas in step with the
                // server's list.
                loadData();
            } else {
                // An empty or missing message falls back to the fixed "delete failed" text.
                ToastUtils.show(mContext, msg.obj == null || msg.obj.toString().isEmpty() ? "删除失败" : msg.obj.toString());
            }
        }
    };

    private class RecodeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public StudyRecodeBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when no recycled row is given; the views below are looked up again
                // on every call.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_study_recode, parent, false);
            }
            ImageView cover = (ImageView) convertView.findViewById(R.id.recode_cover);
            TextView title = (TextView) convertView.findViewById(R.id.recode_title);
            TextView time = (TextView) convertView.findViewById(R.id.recode_time);
            StudyRecodeBean bean = getItem(position);
            Courses course = bean.getVideo_info();
            if (course != null) {
                title.setText(course.getVideo_title());
                ImageLoaderUtils.displayImage(cover, course.getCover());
            } else {
                title.setText("");
            }
            // Appending "000" to ctime multiplies it by 1000 as text before TimeUtils formats it;
            // for example, 12345 becomes "12345000".
            time.setText("学习于 " + TimeUtils.stampToDate(bean.getCtime() + "000", TimeUtils.TIME));
            return convertView;
        }
    }
}
