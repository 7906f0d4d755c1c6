/*
 * Shows up to three courses as grid cells. The list comes from the constructor or is replaced
 * through setCourses or setData, both of which hold the new list by reference and redraw. getView
 * caches each cell's views in a ViewHolder tag and shows the cover, title and price. It also
 * attaches a click that picks a detail screen from the course type: "1" opens
 * CoursesDetailsActivity and "2" opens ZhiBoDetailsActivity, each getting the whole course as a
 * Serializable "data" extra. Any other type leaves the click doing nothing.
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.RoundAngleImageView;

import java.util.ArrayList;

public class OrgaClassGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;//得到一个LayoutInflater用来导入布局
    private ArrayList<Courses> courses;
    private Context mContext;

    public OrgaClassGridAdapter(Context context, ArrayList<Courses> pData) {
        this.mContext = context;
        this.courses = pData;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Holds the caller's list directly, so later edits to it appear after the next notify.
     */
    public void setCourses(ArrayList<Courses> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, which may be the empty list that getCount put in place of
     * null.
     */
    public ArrayList<Courses> getCourses() {
        return courses;
    }

    @Override
    public int getCount() {
        // Null becomes a fresh empty list so getItem never runs on null. With 5 courses, 3 cells
        // are shown.
        if (courses == null) {
            courses = new ArrayList<>();
        }
        return courses.size() <= 3 ? courses.size() : 3;
    }

    @Override
    public Courses getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.organ_class_grid_item, null);
            //使用自定义的ViewHolder保存界面控件对象以便反复使用
            viewHolder = new ViewHolder();
            viewHolder.groupIcon = (RoundAngleImageView) convertView.findViewById(R.id.organ_class_headimg);
            viewHolder.title = (TextView) convertView.findViewById(R.id.organ_class_title);
            viewHolder.price = (TextView) convertView.findViewById(R.id.organ_class_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        System.out.println("UUU KDKDKKLFLDFKJFDLKDF DKFJADKFJ ");
        // Final so that the click listener below can capture it.
        final Courses course = getItem(position);
        ImageLoaderUtils.displayImage(viewHolder.groupIcon, course.getImg_url());
        viewHolder.title.setText(course.getVideo_title());
        // Free courses get the green label. Others show the price after a full-width yuan sign in
        // red.
        if (course.getPrice() == 0) {//免费课程
            viewHolder.price.setText("免费");
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
        } else {
            viewHolder.price.setText("￥" + course.getPrice());
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // Replaced on every getView call, so a reused cell opens the course it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转课程详情
                Intent intent = null;
                if (course.getType().equals("1")) {//录播课程
                    intent = new Intent(mContext, CoursesDetailsActivity.class);
                } else if (course.getType().equals("2")) {//直播课程
                    intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                }
                // Types other than "1" or "2" give no screen, so the click is ignored.
                if (intent == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", course);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Has the same effect as setCourses: the list is held by reference and the grid is redrawn.
     */
    public void setData(ArrayList<Courses> data) {
        this.courses = data;
        notifyDataSetChanged();
    }

    private class ViewHolder {
        RoundAngleImageView groupIcon;
        TextView title;
        TextView price;
    }
}
