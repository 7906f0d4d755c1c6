/*
 * Fills a grid with at most four offline courses from a list set with setList. getCount caps the
 * visible count and replaces a missing list with an empty one. getView reuses cached cells through
 * a ViewHolder tag. Each cell click opens OffLineDetailsActivity for the course in that cell,
 * passing its id as a string extra.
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
import com.renletro.youshidao.bean.OfflineCourse;
import com.renletro.youshidao.moudle.offline.OffLineDetailsActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.widget.RoundAngleImageView;

import java.util.ArrayList;

/**
 * 线下课程网格adapter
 */
public class OfflineGridAdapter extends BaseAdapter {
    private Context mContext;//上下文
    private LayoutInflater mInflater;//得到一个LayoutInflater用来导入布局
    private ArrayList<OfflineCourse> gridData;

    public OfflineGridAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Held by reference and not announced; the caller must trigger a redraw.
     */
    public void setList(ArrayList<OfflineCourse> gridData) {
        this.gridData = gridData;
    }

    @Override
    public int getCount() {
        // getCount runs before getView, so replacing null here keeps getItem from seeing a null
        // list. With 7 courses the grid shows the first 4, and with 2 it shows 2.
        if (gridData == null) {
            gridData = new ArrayList<>();
        }
        //只显示4个
        return gridData.size() <= 4 ? gridData.size() : 4;
    }

    @Override
    public OfflineCourse getItem(int pos) {
        return gridData.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Read before the recycling check because both branches need it.
        final OfflineCourse content = getItem(i);
        if (view == null) {
            view = mInflater.inflate(R.layout.home_page_gridview_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (RoundAngleImageView) view.findViewById(R.id.img_head);
            viewHolder.title = (TextView) view.findViewById(R.id.home_page_grid_name);
            viewHolder.price = (TextView) view.findViewById(R.id.home_page_grid_price);
            viewHolder.count = (TextView) view.findViewById(R.id.home_page_learn_count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Unlike the list adapters, this price is already a number: 0 shows the green free label
        // and 30 shows "¥30.0".
        double price = content.getPrice();//价格
        viewHolder.title.setText("" + content.getCourse_name());
        if (price == 0) {
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.green));
            viewHolder.price.setText("免费");
        } else {
            viewHolder.price.setText("¥" + price);
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.home_price_color));
        }
        // For example, 25 orders gives "25人学习".
        viewHolder.count.setText(content.getCourse_order_count() + "人学习");
        ImageLoaderUtils.displayImage(viewHolder.image, content.getImageurl());
        // A fresh listener is set on each getView call, so a reused cell opens the course it now
        // shows, captured as the final content.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到详情界面
                Intent intent = new Intent(mContext, OffLineDetailsActivity.class);
                Bundle bundle = new Bundle();
                // Prefixing "" gives the id's string form, e.g. 42 becomes "42", stored under the
                // key "OFFLINEID".
                bundle.putString("OFFLINEID", "" + content.getCourse_id());//课程id
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView title;//标题
        TextView price;//价格
        TextView count;//学习人数
        RoundAngleImageView image;
    }
}
