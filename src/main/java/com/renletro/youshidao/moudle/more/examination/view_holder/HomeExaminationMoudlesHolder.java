/*
 * Row holder for a home-screen exam module. Once the row view is set, it binds the title text and
 * the image.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyHolder;

public class HomeExaminationMoudlesHolder extends MyHolder {
    public TextView  test_title;
    public ImageView test_img;


    @Override
    public void setView(View v) {
        super.setView(v);
        test_title = (TextView) v.findViewById(R.id.test_title);
        test_img = (ImageView) v.findViewById(R.id.test_img);
    }
}
