/*
 * Menu fragment that opens a feature screen for each tapped row. onCreateView inflates the layout,
 * and initView registers this fragment as the click listener on every row. onClick then maps the
 * tapped view id to an activity, which it starts with the context stored in onAttach. getInstance
 * hands out one shared instance.
 */
package com.renletro.youshidao.moudle.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ArticleLibraryActivity;
import com.renletro.youshidao.moudle.lecturer.LectureListActivity;
import com.renletro.youshidao.moudle.more.examination.activity.TestSelectActivity;
import com.renletro.youshidao.moudle.more.mall.MallNewActivity;
import com.renletro.youshidao.moudle.qa.QaActivity;
import com.renletro.youshidao.my.MyFragment_v4;

public class MoreFragment extends MyFragment_v4 implements View.OnClickListener {
    private RelativeLayout test;
    private RelativeLayout mall;
    private RelativeLayout library;
    private RelativeLayout rl_zixun;
    private RelativeLayout rl_qa;
    private RelativeLayout group;
    private RelativeLayout rl_online_test;
    private RelativeLayout rl_teacher;

    /**
     * Lazily created single instance: the first getInstance call creates it, and every later call
     * returns the same fragment.
     */
    private static MoreFragment more;

    public static MoreFragment getInstance() {
        if (more == null) {
            more = new MoreFragment();
        }
        return more;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored so onClick can build Intents. Attach happens before view creation, so this is set
        // before onCreateView runs.
        this.mContext = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in main, and initView looks up every row through it, so it
        // must be assigned before initView is called.
        main = inflater.inflate(R.layout.more_fragment, null);
        initView();
        return main;
    }

    private void initView() {
        rl_teacher = (RelativeLayout) main.findViewById(R.id.rl_teacher);
        rl_zixun = (RelativeLayout) main.findViewById(R.id.rl_zixun);
        rl_qa = (RelativeLayout) main.findViewById(R.id.rl_qa);
        group = (RelativeLayout) main.findViewById(R.id.group);
        mall = (RelativeLayout) main.findViewById(R.id.mall);
        library = (RelativeLayout) main.findViewById(R.id.library);
        mall.setOnClickListener(this);
        library.setOnClickListener(this);
        rl_teacher.setOnClickListener(this);
        group.setOnClickListener(this);
        rl_qa.setOnClickListener(this);
        rl_zixun.setOnClickListener(this);
        rl_online_test = (RelativeLayout) main.findViewById(R.id.rl_online_test);
        rl_online_test.setOnClickListener(this);
        // The test view gets this listener as well, but onClick has no case for its id, so a tap
        // on it reaches default and does nothing.
        main.findViewById(R.id.test).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts one activity and leaves this fragment in place; rl_online_test opens
        // the test selection screen.
        switch (v.getId()) {
            case R.id.rl_teacher:
                intent = new Intent(mContext, LectureListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_zixun:
                intent = new Intent(mContext, InfoListActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_qa:
                intent = new Intent(mContext, QaActivity.class);
                startActivity(intent);
                break;
            case R.id.group:
                intent = new Intent(mContext, GroupActivity.class);
                startActivity(intent);
                break;
            case R.id.mall:
                intent = new Intent(mContext, MallNewActivity.class);
                startActivity(intent);
                break;
            case R.id.library:
                intent = new Intent(mContext, ArticleLibraryActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_online_test:
                intent = new Intent(mContext, TestSelectActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
