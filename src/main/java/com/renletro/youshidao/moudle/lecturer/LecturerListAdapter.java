/*
 * Binds a list of Lecturer records to rows of lecturer_list_item. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the view tag, and on recycled calls only
 * refills text, visibility and the avatar image. A server field whose value is the text "null" is
 * treated as absent, so its text is cleared or its view hidden.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.CustomShapeImageView;

import java.util.ArrayList;

public class LecturerListAdapter extends BaseAdapter {
    /**
     * Shared by reference with the caller; the adapter reads this list directly and keeps no copy.
     */
    private ArrayList<Lecturer> datas;
    private LayoutInflater mInflater;
    private Context mContext;

    public LecturerListAdapter(Context context, ArrayList<Lecturer> list) {
        this.mContext = context;
        this.datas = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Lecturer getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when the data changes.
        return i;
    }

    /**
     * Empties the previously held list object itself before switching to the new one, so any other
     * holder of the old list sees it emptied; no refresh is triggered here, so the caller must
     * notify the adapter.
     */
    public void setData(ArrayList<Lecturer> list) {
        datas.clear();
        datas = list;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children are looked up once; otherwise the cached holder is taken from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(
                    R.layout.lecturer_list_item, null);
            holder.head = (CustomShapeImageView) view
                    .findViewById(R.id.list_item_img);
            holder.name = (TextView) view
                    .findViewById(R.id.list_item_title);
            holder.courses = (TextView) view
                    .findViewById(R.id.courses_num);
            holder.description = (TextView) view
                    .findViewById(R.id.list_item_txt);

            holder.age = (TextView) view
                    .findViewById(R.id.list_item_age);
            holder.bx = (TextView) view
                    .findViewById(R.id.list_item_bx);
            holder.school = (TextView) view
                    .findViewById(R.id.list_item_school);
            holder.exprience = (TextView) view
                    .findViewById(R.id.list_item_exprience);
            holder.price = (TextView) view
                    .findViewById(R.id.list_item_price);
            holder.address = (TextView) view
                    .findViewById(R.id.list_item_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Lecturer bean = getItem(position);
        // Appending "" turns a null name into the text "null" rather than passing null to setText.
        holder.name.setText(bean.getName() + "");
        // Rows are recycled, so each branch must set its view; the else paths clear or hide
        // whatever a previous lecturer left in the row.
        if (!"null".equals(bean.getIntro())) {
            holder.description.setText(bean.getIntro() + "");
        } else {
            holder.description.setText("");
        }

        if (!"null".equals(bean.getTeacher_age())) {
            holder.age
                    .setText(bean.getTeacher_age() + "年" + "教龄");
        } else {
            holder.age.setText("");
        }
        System.out.println(bean.getTeach_evaluation() + "-" + "null".equals(bean.getTeach_evaluation()));
        // Only the part before the first full-width comma is shown, so "A，B" shows "A". A comma at
        // index 0 fails the > 0 test, so then the whole text is shown.
        if (!"null".equals(bean.getTeach_evaluation())) {
            String evaluation = bean.getTeach_evaluation();
            if (evaluation.indexOf("，") > 0) {
                holder.bx.setText(evaluation.substring(0,
                        evaluation.indexOf("，")));
            } else {
                holder.bx.setText(evaluation);
            }
            holder.bx.setVisibility(View.VISIBLE);
        } else {
            holder.bx.setVisibility(View.GONE);
        }

        if (!"null".equals(bean.getGraduate_school())) {
            holder.school
                    .setText(bean.getGraduate_school());
            holder.school.setVisibility(View.VISIBLE);
        } else {
            holder.school.setVisibility(View.GONE);
        }
        if (!"null".equals(bean.getHigh_school())) {
            holder.exprience.setText(bean.getHigh_school());
            holder.exprience.setVisibility(View.VISIBLE);
        } else {
            holder.exprience.setVisibility(View.GONE);
        }
        holder.address.setText(bean.getExt_info().getLocation() + "");
        ImageLoaderUtils.displayImage(holder.head,
                bean.getHead_img());
        return view;
    }

    /**
     * Holds one row's looked-up child views so findViewById runs only when that row is first
     * inflated.
     */
    public class ViewHolder {
        CustomShapeImageView head;

        TextView name;
        TextView courses;
        TextView description;
        TextView age;
        TextView bx;
        TextView school;
        TextView exprience;
        TextView price;
        TextView address;
    }

}
