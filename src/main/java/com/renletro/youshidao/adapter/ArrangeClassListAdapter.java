/*
 * Feeds a ListView from a list of ArrangeClassContent, where each entry is drawn either as a
 * period heading or as a course row using the same recycled layout. getView reuses views through a
 * ViewHolder stored as the view's tag. It picks the mode for each entry by whether getNoon_time is
 * null and toggles visibility, so a recycled view never shows both parts. setData only swaps the
 * list reference, so callers must call notifyDataSetChanged afterwards.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ArrangeClassContent;
import com.renletro.youshidao.utils.TimeUtils;

import java.util.ArrayList;

public class ArrangeClassListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ArrangeClassContent> mListData;


    /**
     * 根据数据构造适配器
     *
     */
    public ArrangeClassListAdapter(Context context, ArrayList<ArrangeClassContent> pData) {
        mContext = context;
        mListData = pData;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot rather than the item when
        // the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.arrange_class_list_item, null);
            viewHolder = new ViewHolder();

            viewHolder.noon_time = (TextView) convertView.findViewById(R.id.noon_time);
            viewHolder.noon_time_ll = (LinearLayout) convertView.findViewById(R.id.noon_time_ll);
            viewHolder.courses_name = (TextView) convertView.findViewById(R.id.courses_name);
            viewHolder.courses_teacher = (TextView) convertView.findViewById(R.id.courses_teacher);
            viewHolder.courses_start_time = (TextView) convertView.findViewById(R.id.courses_start_time);
            viewHolder.courses_apply_num = (TextView) convertView.findViewById(R.id.courses_apply_num);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ArrangeClassContent acc = (ArrangeClassContent) getItem(position);

        System.out.println("position = " + position + "," + acc.getNoon_time());
        // A null noon time marks a course row: the heading is hidden and the course block is
        // filled and shown. Otherwise the reverse happens, and only the heading text is set.
        if(acc.getNoon_time() == null){
            System.out.println(2);
            viewHolder.noon_time.setVisibility(View.GONE);
            viewHolder.noon_time_ll.setVisibility(View.VISIBLE);
            // Prefixing "" turns a null value into the text "null" instead of throwing.
            viewHolder.courses_name.setText(""+acc.getVideo_title());
            viewHolder.courses_teacher.setText(""+acc.getTeacher_name());
            // Appending "000" multiplies the stamp by 1000 as text before formatting with TIME9;
            // for example, 1500000000 becomes "1500000000000".
            viewHolder.courses_start_time.setText(""+ TimeUtils.stampToDate(acc.getStart_time()+"000", TimeUtils.TIME9));
            viewHolder.courses_apply_num.setText(acc.getBuy_count()+"人报名");
        }else{
            System.out.println(1);
            viewHolder.noon_time.setText(acc.getNoon_time());
            viewHolder.noon_time.setVisibility(View.VISIBLE);
            viewHolder.noon_time_ll.setVisibility(View.GONE);
        }

        return convertView;
    }

    // 更新数据
    public void setData(ArrayList<ArrangeClassContent> data) {
        mListData = null;
        mListData = data;
    }


    private class ViewHolder {

        /**
         * 午段
         */
        TextView noon_time;

        /**
         * 课程信息
         */
        LinearLayout noon_time_ll;

        /**
         * 课程名
         */
        TextView courses_name;
        /**
         * 老师
         */
        TextView courses_teacher;
        /**
         * 开课时间
         */
        TextView courses_start_time;
        /**
         * 报名人数
         */
        TextView courses_apply_num;

    }
}
