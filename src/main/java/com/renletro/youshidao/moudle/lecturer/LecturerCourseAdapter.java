/*
 * Binds course rows for a lecturer's course list and routes taps by course type. The owner passes
 * the backing list at construction and may later swap it with setData or extend it with addData;
 * both redraw the list. getView fills a cached row holder with cover, title, price, pay mode and
 * an enrolment line. It then attaches a click listener that opens the matching details page for
 * the course's type.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.moudle.course.CoursesDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class LecturerCourseAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;
    private ArrayList<Courses> coursesData;

    public LecturerCourseAdapter(Context c, ArrayList<Courses> courses) {
        mContext = c;
        inflater = LayoutInflater.from(c);
        coursesData = courses;
    }

    /**
     * The currently held list is emptied in place before it is dropped, so any other reference to
     * that same list also sees it emptied. The new list is then kept by reference.
     */
    public void setData(ArrayList<Courses> data){
        coursesData.clear();
        coursesData=null;
        coursesData=data;
        notifyDataSetChanged();
    }
    /**
     * Appends to whichever list was last given to the constructor or setData, so that caller's
     * list grows too.
     */
    public void addData(ArrayList<Courses> data){
        coursesData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coursesData.size();
    }

    @Override
    public Object getItem(int position) {
        return coursesData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the course's own id, not its position.
        return coursesData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.courses_list_item_new, null);
            holder = new ViewHolder();
            holder.courses_img = (ImageView) convertView.findViewById(R.id.course_cover);
            holder.course_title = (TextView) convertView.findViewById(R.id.course_title);
            holder.course_apply_num = (TextView) convertView.findViewById(R.id.course_apply_num);
            holder.course_price = (TextView) convertView.findViewById(R.id.course_price);
            holder.course_pay_model = (TextView) convertView.findViewById(R.id.course_pay_model);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Courses coures = coursesData.get(position);
        if (coures != null) {
            // Type "1" rows show learner and section counts: 12 learners and 5 sections give
            // "12人在学.共5节". Type "2" rows show only the sign-up count.
            if(coures.getType().equals("1")){
                holder.course_apply_num.setText(coures.getVideo_order_count() + "人在学.共" + coures.getSection_count() + "节");
            }else if(coures.getType().equals("2")){
                holder.course_apply_num.setText(coures.getVideo_order_count() + "人报名");
            }

            holder.course_price.setText("¥" + coures.getPrice());
            holder.course_title.setText(coures.getVideo_title());
            holder.course_pay_model.setText(coures.getNowBuyModelStr());
            ImageLoaderUtils.displayImage(holder.courses_img, coures.getImg_url());
            // The listener is bound again on each call, so a recycled row opens the course it
            // currently shows. Types other than "1" and "2" produce no intent, and the tap does
            // nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    if (coures.getType().equals("1")) {
                        intent = new Intent(mContext, CoursesDetailsActivity.class);
                    } else if (coures.getType().equals("2")) {
                        intent = new Intent(mContext, ZhiBoDetailsActivity.class);
                    }
                    if (intent == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", coures);
                    intent.putExtras(bundle);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity. EXCLUDE_FROM_RECENTS keeps the details screen out of the
                    // recent-tasks list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    mContext.startActivity(intent);

                }
            });
        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView courses_img;
        TextView course_title;
        public TextView course_apply_num;
        public TextView course_price;
        public TextView course_pay_model;
        RatingBar grade;

    }
}
