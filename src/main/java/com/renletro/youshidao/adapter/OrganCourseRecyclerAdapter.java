/*
 * Lists institution courses in a RecyclerView using the courses_list_item_new row. Data comes in
 * through setDatas, which copies and redraws, or addAll, which appends and announces the inserted
 * range. An optional type string, "1" or "2", overrides each course's own type when choosing the
 * enrolment text and the detail screen. When it is null, the course's getType decides. Binding
 * fills title, pay mode, enrolment count, price and cover, then sets a click that sends the course
 * as a Serializable "data" extra to CoursesDetailsActivity for "1" or ZhiBoDetailsActivity for
 * "2".
 */
package com.renletro.youshidao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

/**
 * Recycler 机构课程适配器
 */
public class OrganCourseRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;
    private ArrayList<Courses> listDatas = new ArrayList<>();
    /**
     * Null until setType is called; once set, it applies to every row.
     */
    private String type = null;//直播课程或者录播课程
    private OrganCourseRecyclerAdapter.OnItemClickListener mOnItemClickListener = null;

    public OrganCourseRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty input adds nothing and sends no notification. With 20 rows and 10 new ones, the
     * inserted range covers positions 20 to 29.
     */
    public void addAll(ArrayList<Courses> list) {
        int lastIndex = this.listDatas.size();
        if (this.listDatas.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    /**
     * Copies into the adapter's list so the caller's list can change freely afterwards.
     */
    public void setDatas(ArrayList<Courses> list) {
        listDatas.clear();
        listDatas.addAll(list);
        notifyDataSetChanged();
    }

    //1是录播 2是直播
    public void setType(String type) {
        // Does not redraw, so rows already bound keep their old text and click target until they
        // are bound again; set it before filling the list.
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.courses_list_item_new, parent, false);
        RecyclerView.ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder vh = (ViewHolder) holder;
        final Courses item = listDatas.get(position);
        vh.title.setText(item.getVideo_title());
        vh.course_pay_model.setText(item.getNowBuyModelStr());
        // A course of type "1" with 12 orders and 8 sections reads "12人在学.共8节"; type "2" with 12
        // orders reads "12人报名".
        if (type == null) {//未指定类型时按课程自身类型显示
            if (item.getType().equals("1")) {
                vh.course_apply_num.setText(item.getVideo_order_count() + "人在学" + ".共" + item.getSection_count() + "节");
            } else if (item.getType().equals("2")) {
                vh.course_apply_num.setText(item.getVideo_order_count() + "人报名");
            }
        } else if (type.equals("1")) {
            vh.course_apply_num.setText(item.getVideo_order_count() + "人在学" + ".共" + item.getSection_count() + "节");
        } else if (type.equals("2")) {
            vh.course_apply_num.setText(item.getVideo_order_count() + "人报名");

        }
        // The price is always shown after the full-width yuan sign, with no free label, unlike the
        // grid adapters.
        vh.course_price.setText("￥" + item.getPrice());
        String url = item.getImg_url();
        ImageLoaderUtils.displayImage(vh.image_head, url);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转课程详情
                Intent intent = null;
                // Same precedence as the text above: an explicit adapter type wins, otherwise the
                // course's own type decides.
                if (type == null) {
                    if (item.getType().equals("1")) {//录播课程
                        intent = new Intent(context, CoursesDetailsActivity.class);
                    } else if (item.getType().equals("2")) {//直播课程
                        intent = new Intent(context, ZhiBoDetailsActivity.class);
                    }
                } else {
                    if (type.equals("1")) {//录播课程
                        intent = new Intent(context, CoursesDetailsActivity.class);
                    } else if (type.equals("2")) {//直播课程
                        intent = new Intent(context, ZhiBoDetailsActivity.class);
                    }
                }
                // A type other than "1" or "2" leaves no screen to open, so nothing starts.
                if (intent == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", item);
                intent.putExtras(bundle);
                // NEW_TASK lets the start succeed when the context is not an Activity.
                // REORDER_TO_FRONT brings an already running instance of that detail screen
                // forward instead of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(intent);
            }
        });


        // Keeps the row's current position in its tag for onClick to read.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    @Override
    public void onClick(View v) {
        // Reads the position stored in the tag during binding and hands it, with the view, to the
        // registered listener.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int tag);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_head;
        public TextView title, read_count, xuebi_count;
        public TextView course_pay_model;
        public TextView course_apply_num;
        public TextView course_price;

        public ViewHolder(View convertView) {
            super(convertView);
            image_head = (ImageView) convertView.findViewById(R.id.course_cover);
            title = (TextView) convertView.findViewById(R.id.course_title);
            course_pay_model = (TextView) convertView.findViewById(R.id.course_pay_model);
            course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
            course_price = (TextView) convertView.findViewById(R.id.course_price);
        }
    }
}
