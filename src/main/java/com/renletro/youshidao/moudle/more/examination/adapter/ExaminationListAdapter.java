/*
 * Shows exam papers through MBaseAdapter. Each row has the title, exams_count and a formatted
 * start time. When the adapter is built for a match (isMatch), each row also shows the time area
 * and an apply button. That button's text, colours and clickability come from the exam result, the
 * enrolment flag and whether the start time has passed. In every other case, both extras are
 * hidden. showApply lets a caller copy a new enrolment state into the matching row's bean and
 * redraw it.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.moudle.more.examination.fragment.ExaminationListFragmentFragment;
import com.renletro.youshidao.moudle.more.examination.view_holder.ExaminationListViewHolder;
import com.renletro.youshidao.moudle.more.examination.view_holder.MBaseViewHolder;
import com.renletro.youshidao.my.MyBean;
import com.renletro.youshidao.utils.TimeUtils;

/**
 * 考试列表
 */ 

public class ExaminationListAdapter extends MBaseAdapter {

    /**
     * Handed to each ExaminationListViewHolder when it is created. The adapter itself only stores
     * it.
     */
    private ExaminationListFragmentFragment fragment;
    //是否是比赛
    private boolean isMatch;

    public ExaminationListAdapter(MBaseFragmentActivity activity,boolean isMatch, ExaminationListFragmentFragment fragment) {
        super(activity);
        this.fragment = fragment;
        this.isMatch = isMatch;
    }

    /**
     * Finds the first bean in mList with the same paper id, copies the enrolment flag and time
     * into it, refreshes the whole list and stops. If no bean matches, nothing changes and no
     * refresh happens. Every element of mList must be an MExamBean for the cast to succeed.
     */
    public void showApply(MExamBean bean) {
        for (int i = 0; i < mList.size(); i++) {
            MExamBean oldBean = (MExamBean) mList.get(i);
            if (bean.getExams_paper_id() == oldBean.getExams_paper_id()) {
                oldBean.setIs_enroll(bean.getIs_enroll());
                oldBean.setEnroll_ctime(bean.getEnroll_ctime());
                this.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected MBaseViewHolder initView(View view) {
        View itemView = View.inflate(mActivity, R.layout.item_test_list, null);
        ExaminationListViewHolder holder = new ExaminationListViewHolder(itemView, mActivity, fragment);
        holder.test_time = (LinearLayout) itemView.findViewById(R.id.test_time);
        holder.tv_item_title = (TextView) itemView.findViewById(R.id.tv_item_title);
        holder.tv_item_zuoda = (TextView) itemView.findViewById(R.id.tv_item_zuoda);
        holder.question_number = (TextView) itemView.findViewById(R.id.question_number);
        holder.test_apply = (TextView) itemView.findViewById(R.id.test_apply);
        return holder;
    }

    @Override
    protected void showData(MBaseViewHolder holder, MyBean bean, int position) {
        // The base class binds its own parts first, then the row-specific fields are set.
        super.showData(holder, bean, position);

        ExaminationListViewHolder mHolder = (ExaminationListViewHolder) holder;
        MExamBean mBean = (MExamBean) bean;
        mHolder.tv_item_title.setText(mBean.getExams_paper_title());
        mHolder.tv_item_zuoda.setText(mBean.getExams_count() + "");
        // Multiplying by 1000L forces long arithmetic, so a large seconds value cannot overflow
        // int. For example, 1234 becomes "1234000".
        mHolder.question_number.setText(TimeUtils.stampToDate(mBean.getStart_time() * 1000L + "", TimeUtils.TIME8));

        if (isMatch) {

            mHolder.test_time.setVisibility(View.VISIBLE);
            mHolder.test_apply.setVisibility(View.VISIBLE);

            // Checks run in priority order: a result of 1 beats enrolment, and enrolment beats the
            // not-enrolled case. Whatever the result, the button stays visible for match lists.
            if (mBean.getExamsResult() == 1) {
                mHolder.test_apply.setTextColor(mActivity.getResources().getColor(R.color.mark_background));
                mHolder.test_apply.setBackgroundResource(R.drawable.test_apply_true);
                mHolder.test_apply.setText("查看解析");
                mHolder.test_apply.setClickable(true);
            } else if (mBean.getIs_enroll() == 1) {
                mHolder.test_apply.setTextColor(mActivity.getResources().getColor(R.color.mark_background));
                mHolder.test_apply.setBackgroundResource(R.drawable.test_apply_true);
                // The start time is scaled to milliseconds and compared with now. An enrolled user
                // past the start sees "考试中", not clickable. Before the start, they see "已报名",
                // clickable.
                if (mBean.getStart_time() * 1000L < System.currentTimeMillis()) {
                    mHolder.test_apply.setText("考试中");
                    mHolder.test_apply.setClickable(false);
                } else {
                    mHolder.test_apply.setText("已报名");
                    mHolder.test_apply.setClickable(true);
                }
            } else {
                // A user who is not enrolled sees the same "考试中" style once the start has passed.
                // Before the start, they see "立即报名" with the lan colour and the test_apply_false
                // background, and the button is clickable.
                if (mBean.getStart_time() * 1000L < System.currentTimeMillis()) {
                    mHolder.test_apply.setText("考试中");
                    mHolder.test_apply.setTextColor(mActivity.getResources().getColor(R.color.mark_background));
                    mHolder.test_apply.setBackgroundResource(R.drawable.test_apply_true);
                    mHolder.test_apply.setClickable(false);
                } else {
                    mHolder.test_apply.setText("立即报名");
                    mHolder.test_apply.setTextColor(mActivity.getResources().getColor(R.color.lan));
                    mHolder.test_apply.setBackgroundResource(R.drawable.test_apply_false);
                    mHolder.test_apply.setClickable(true);
                }
            }

        } else {
            // In non-match lists, both the apply button and the time area are hidden.
            mHolder.test_apply.setVisibility(View.GONE);
            mHolder.test_time.setVisibility(View.GONE);
        }
    }
}
