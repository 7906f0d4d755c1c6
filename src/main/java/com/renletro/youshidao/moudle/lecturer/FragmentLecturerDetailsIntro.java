/*
 * Builds a lecturer summary page with three sections: courses in a grid, photos in a non-scrolling
 * grid and articles in a non-scrolling list. Each section has a notice view for when there is
 * nothing to list. onCreateView inflates the layout, and initView attaches adapters built from the
 * lists passed to the constructor. The host then updates the page through the refresh and
 * set…Notice methods and through setInfo, which fills the intro, teaching mode and location from a
 * Lecturer; all of these need the views from onCreateView. The "more" links open the lecturer home
 * page or move the ViewPager.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.EssayAdapter;
import com.renletro.youshidao.adapter.OrgaClassGridAdapter;
import com.renletro.youshidao.adapter.PhotoAlbumAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.widget.GridViewNoScroll;
import com.renletro.youshidao.widget.ListViewNoScroll;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentLecturerDetailsIntro extends MyFragment_v4 implements View.OnClickListener {
    private ArrayList<Courses> courselist;
    private GridView teacher_course_recommend;
    private OrgaClassGridAdapter ocgAdapter;
    private ArrayList<PhotoAlbumBean> photolist;
    private ArrayList<EssayBean> articleList;
    private ViewPager vp;
    private GridViewNoScroll photolistView;
    private PhotoAlbumAdapter adapter;
    private EssayAdapter articleadapter;
    private Lecturer teacher;
    private TextView get_more;
    private TextView get_more_photo;
    private TextView get_more_article;
    private TextView info;
    private TextView location;
    private TextView teach_way;
    private ListViewNoScroll articlelistView;
    private int id;
    private TextView course_list_notice;
    private TextView photo_list_notice;
    private TextView article_list_notice;


    public FragmentLecturerDetailsIntro() {
    }

    /**
     * Everything is kept in fields only, not in arguments, so an instance made through the no-arg
     * constructor starts with null lists, ViewPager and teacher.
     */
    public FragmentLecturerDetailsIntro(ViewPager vp, ArrayList<Courses> courselist, ArrayList<PhotoAlbumBean> photolist, ArrayList<EssayBean> articleList, Lecturer teacher, int id) {
        this.vp = vp;
        this.courselist = courselist;
        this.photolist = photolist;
        this.articleList = articleList;
        this.teacher = teacher;
        this.id = id;
    }

    /**
     * Only the id is set; the lists stay null, so initView builds the adapters with null data
     * until the refresh methods supply lists.
     */
    public FragmentLecturerDetailsIntro(int id) {
        this.id = id;
    }

    /**
     * Shows the empty notice without clearing the adapter, so courses already in the grid remain.
     */
    public void setCousesListNotice() {
        this.course_list_notice.setVisibility(View.VISIBLE);
        this.course_list_notice.setText("暂无课程");
    }

    /**
     * Hides the notice and hands the list to the adapter; ocgAdapter exists only after initView
     * has run.
     */
    public void refreshCourse(ArrayList<Courses> courselist) {
        this.course_list_notice.setVisibility(View.GONE);
        ocgAdapter.setData(courselist);
    }

    public void setPhotoListNotice() {
        this.photo_list_notice.setVisibility(View.VISIBLE);
        this.photo_list_notice.setText("暂无相册");
    }

    public void refreshPhoto(ArrayList<PhotoAlbumBean> photo) {
        this.photo_list_notice.setVisibility(View.GONE);
        adapter.setData(photo);
    }

    public void setArticleListNotice() {
        this.article_list_notice.setVisibility(View.VISIBLE);
        this.article_list_notice.setText("暂无文章");
    }

    public void refreshArticle(ArrayList<EssayBean> articles) {
        this.article_list_notice.setVisibility(View.GONE);
        articleadapter.setData(articles);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.fragment_lecturer_details_intro, null);
        initView();
        return main;
    }

    /**
     * Looks up every view from main, makes this fragment the click listener for all three "more"
     * links, and builds one adapter per section from the constructor lists. This EssayAdapter gets
     * false, where the essay tab passes true.
     */
    private void initView() {
        this.teacher_course_recommend = (GridView) main.findViewById(R.id.teacher_course_recommend);
        this.course_list_notice = (TextView) main.findViewById(R.id.course_list_notice);
        this.photo_list_notice = (TextView) main.findViewById(R.id.photo_list_notice);
        this.article_list_notice = (TextView) main.findViewById(R.id.article_list_notice);
        this.photolistView = (GridViewNoScroll) main.findViewById(R.id.photolist);
        this.articlelistView = (ListViewNoScroll) main.findViewById(R.id.articlelist);
        this.info = (TextView) main.findViewById(R.id.info);
        this.location = (TextView) main.findViewById(R.id.location);
        this.teach_way = (TextView) main.findViewById(R.id.teach_way);
        this.teacher_course_recommend = (GridView) main.findViewById(R.id.teacher_course_recommend);
        this.get_more = (TextView) main.findViewById(R.id.get_more);
        this.get_more_photo = (TextView) main.findViewById(R.id.get_more_photo);
        this.get_more_article = (TextView) main.findViewById(R.id.get_more_article);
        this.get_more.setOnClickListener(this);
        this.get_more_photo.setOnClickListener(this);
        this.get_more_article.setOnClickListener(this);
        ocgAdapter = new OrgaClassGridAdapter(mContext, courselist);
        this.teacher_course_recommend.setAdapter(ocgAdapter);
        adapter = new PhotoAlbumAdapter(mContext, photolist, false);
        photolistView.setAdapter(adapter);
        articleadapter = new EssayAdapter(mContext, articleList,false );
        articlelistView.setAdapter(articleadapter);
    }

    @Override
    public void onClick(View view) {
        // Only the get_more case uses this intent; get_more_photo has no case, so its click leaves
        // the page as it is.
        Intent intent = new Intent();
        switch (view.getId()) {
            // Passes the id and the Lecturer object. FLAG_ACTIVITY_CLEAR_TOP makes an existing
            // instance of that activity come to the front and closes the activities above it.
            case R.id.get_more:
                intent.setClass(mContext, LecturerHomePageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putSerializable("teacher", teacher);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.get_more_article:
                // Page index 1 is the pager's second page.
                vp.setCurrentItem(1);
                break;
        }
    }

    private void initData() {
        // An intro equal to the text "null" is treated as missing and replaced by a placeholder;
        // an actual null reference goes to setText unchanged.
        if ("null".equals(teacher.getInro())) {
            info.setText("主人很懒，什么都没留下。");
        } else {
            info.setText(teacher.getInro());
        }

        // Code "1" gives the online text, "3" gives the both-ways text, and any other code keeps
        // this offline default (for example "2"). A null code makes the String switch throw
        // NullPointerException.
        String teach_way_text = "线下授课";
        switch (teacher.getTeach_way()) {
            case "1":
                teach_way_text = "线上授课";
                break;
            case "3":
                teach_way_text = "线上线下均可";
                break;
        }
        teach_way.setText(teach_way_text);
        String location_text = "当前未填写所在地";
        // A null or blank location, or any exception while reading it (such as a null
        // getExt_info()), falls back to the not-filled placeholder.
        try {
            location_text = teacher.getExt_info().getLocation();
            if (location_text == null || location_text.trim().isEmpty()) {
                location_text = "当前未填写所在地";
            }
        } catch (Exception e) {
            e.printStackTrace();
            location_text = "当前未填写所在地";
        }
        location.setText(location_text);
    }

    /**
     * A null argument keeps the previous teacher, and initData runs anyway, so a teacher must
     * already be set and the views must exist.
     */
    public void setInfo(Lecturer info) {
        if (info != null) {
            this.teacher = info;
        }
        initData();

    }


}
