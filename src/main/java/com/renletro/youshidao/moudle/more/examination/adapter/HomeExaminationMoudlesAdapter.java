/*
 * Shows one row per Moudles item plus one extra trailing row for exam records. With n items, rows
 * 0 to n-1 are modules and row n is the records entry. A module row shows its title and icon and
 * opens MoreOnlineTestActivity with the bean. The records row shows a fixed icon and title. It
 * opens OwnerExamActivity when an oauth_token is stored, and LoginActivity otherwise.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.renletro.youshidao.moudle.more.examination.activity.OwnerExamActivity;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.moudle.more.examination.view_holder.HomeExaminationMoudlesHolder;
import com.renletro.youshidao.my.MyBaseAdapter;
import com.renletro.youshidao.my.MyHolder;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.PreferenceUtil;

public class HomeExaminationMoudlesAdapter extends MyBaseAdapter {
    public HomeExaminationMoudlesAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    protected void initView(final int i, View view, MyHolder holder) {
        HomeExaminationMoudlesHolder olHolder = (HomeExaminationMoudlesHolder) holder;

        // Every row before the last is a module, and getItem is not shifted, so row i is item i.
        if (i < getCount() - 1) {
            Moudles bean = (Moudles) getItem(i);
            olHolder.test_title.setText(bean.getTitle());

            String url = bean.getIcon();
            try {
                // A positive numeric icon such as "12" becomes an empty URL. "0", links and null
                // pass through unchanged; for links and null the parse throws and is caught.
                if (Long.parseLong(bean.getIcon()) > 0) {
                    url = "";
                }
            } catch (Exception e) {
                //如果不是数字，则是连接，获取网络图片
            }
            ImageLoaderUtils.displayImage(olHolder.test_img, url);
        } else {
            olHolder.test_img.setImageResource(R.drawable.icon_test_record);
            olHolder.test_title.setText("考试记录");
        }

        // A new listener is set on each bind because it captures i, and a recycled view may now
        // show a different row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // getCount is read again at click time, so the check uses the item count at the
                // moment of the click.
                if (i < getCount() - 1) {
                    intent.setClass(mContext, MoreOnlineTestActivity.class);
                    intent.putExtra("bean", getItem(i));
                } else {
                    // The null default makes a missing token count as not logged in, the same as
                    // an empty one.
                    String token = PreferenceUtil.getInstance(mContext).getString("oauth_token", null);
                    if (TextUtils.isEmpty(token)) {
                        intent.setClass(mContext, LoginActivity.class);
                        intent.putExtra("SkipToHome", false);
                    } else {
                        intent.setClass(mContext, OwnerExamActivity.class);
                    }
                }
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected MyHolder createView(int i) {
        HomeExaminationMoudlesHolder holer = new HomeExaminationMoudlesHolder();
        holer.setView(View.inflate(mContext, R.layout.home_test_moudle_item, null));
        return holer;
    }
}
