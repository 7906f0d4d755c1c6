/*
 * Binds each Moudles item into a test_select_item row. initView builds the holder and wires its
 * title, description and icon views, and showData fills them each time the base adapter's getView
 * binds a row. If the icon parses as a positive number it becomes an empty URL; any other value
 * goes to the image loader unchanged.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.moudle.more.examination.view_holder.ExaminationMoudlesHolder;
import com.renletro.youshidao.moudle.more.examination.view_holder.MBaseViewHolder;
import com.renletro.youshidao.my.MyBean;
import com.renletro.youshidao.utils.ImageLoaderUtils;

public class ExaminationMoudlesAdapter extends MBaseAdapter {

    public ExaminationMoudlesAdapter(MBaseFragmentActivity baseFragmentActivity) {
        super(baseFragmentActivity);
    }


    @Override
    protected MBaseViewHolder initView(View view) {
        // The passed-in view is ignored and a fresh row is inflated, since the base adapter calls
        // this only when there is no view to reuse.
        view = View.inflate(mActivity, R.layout.test_select_item, null);
        ExaminationMoudlesHolder holder = new ExaminationMoudlesHolder(view, mActivity);

        holder.description = (TextView) view.findViewById(R.id.description);
        holder.icon = (ImageView) view.findViewById(R.id.icon);
        holder.title = (TextView) view.findViewById(R.id.title);

        return holder;
    }

    @Override
    protected void showData(MBaseViewHolder view, MyBean myBean, int position) {
        super.showData(view, myBean, position);

        final ExaminationMoudlesHolder mHolder = (ExaminationMoudlesHolder) view;
        Moudles mBean = (Moudles) myBean;

        mHolder.description.setText(mBean.getDescription());
        mHolder.title.setText(mBean.getTitle());

        String url = mBean.getIcon();
        try {
            // For example, "12" gives an empty URL. "0", "-3", a link or null keep their value;
            // for a link or null the parse throws and the exception is caught.
            if(Long.parseLong(mBean.getIcon())>0){
                url = "";
            }
        }catch (Exception e){
            //如果不是数字，则是连接，获取网络图片
        }
        ImageLoaderUtils.displayImage(mHolder.icon, url);
    }
}
