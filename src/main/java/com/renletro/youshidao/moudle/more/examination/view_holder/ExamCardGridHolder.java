/*
 * Row holder for an exam-card grid cell that binds its number TextView once the row view is set.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyHolder;

public class ExamCardGridHolder extends MyHolder {
    public TextView   num;

    @Override
    public void setView(View v) {
        super.setView(v);
        num = (TextView) v.findViewById(R.id.num);
    }
}
