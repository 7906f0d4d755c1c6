/*
 * Shows one lecturer's course list: onCreate reads the serialized "teacher" extra, then initView
 * sets the toolbar title and places a LecturerCourseFragment in R.id.content.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.my.MyFragmentActivity;

/**
 * 讲师主页入口类
 */
public class LecturerHomePageActivity extends MyFragmentActivity {

    private LecturerCourseFragment teacherCourse;
    private Lecturer teacher;
    private String title_str = "讲师课程列表";
    private String path;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lecturer_home_page);
        teacher = (Lecturer) getIntent().getSerializableExtra("teacher");
        initView();
    }

    private void initView() {

        // A missing extra keeps the default list title instead of the lecturer's name.
        if (teacher != null) {
            title_str = teacher.getName();
        }
        initCenterTitleToolbar(this, true, title_str);

        // After the activity is recreated, the fragment manager already holds the restored
        // fragment, so it is reused rather than a second copy being added on top.
        if (frag_manager.findFragmentById(R.id.content) instanceof LecturerCourseFragment) {
            teacherCourse = (LecturerCourseFragment) frag_manager.findFragmentById(R.id.content);
            return;
        }
        teacherCourse = new LecturerCourseFragment();
        FragmentTransaction ft = frag_manager.beginTransaction();
        ft.add(R.id.content, teacherCourse);
        ft.commit();
    }
}
