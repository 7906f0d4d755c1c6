/*
 * Shows a lecturer passed in the intent: a header, and a three-tab pager with intro, articles and
 * reviews. It then fires four independent requests for the full profile, the course list, the
 * photo albums and the article list. The list results are appended to shared lists that were
 * handed to the fragments at construction, and each one sets a loaded flag. showLists and
 * showIntro run both when a request answers and when a fragment view is created, and each checks
 * that the view exists and the data has arrived. Whichever event comes last therefore fills the
 * tab, whatever the order of network replies and view creation.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.bean.Lecturer;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.fragment.CommentFragment;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 讲师详情 (extra "teacher"): the lecturer's header, and tabs 简介 (courses, albums, articles),
 * 文章 and 点评 (CommentFragment c=3). 预约 opens LecturerOrderStudyActivity.
 */
public class LecturerDetailsActivity extends MyFragmentActivity implements View.OnClickListener {

    private Lecturer teacher;
    private ViewPager viewPager;
    private FragmentLecturerDetailsIntro introFragment;
    private FragmentLecturerDetailsEssay essayFragment;
    private ArrayList<Courses> courses = new ArrayList<Courses>();
    private ArrayList<PhotoAlbumBean> photos = new ArrayList<PhotoAlbumBean>();
    private ArrayList<EssayBean> essays = new ArrayList<EssayBean>();
    /**
     * Separate from the lists being empty: a flag stays false until its request has answered, so
     * the empty-list notice appears only after a reply, never while data is still loading.
     */
    private boolean coursesLoaded, photosLoaded, essaysLoaded;
    private ImageView head;
    private TextView name, age, school, fans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_lecturer_details);
        teacher = (Lecturer) getIntent().getSerializableExtra("teacher");
        if (teacher == null) {
            finish();
            return;
        }
        initCenterTitleToolbar(this, true, teacher.getName());
        initView();
        showTeacher();
        loadData();
    }

    private void initView() {
        head = (ImageView) findViewById(R.id.teacher_head);
        name = (TextView) findViewById(R.id.teacher_name);
        age = (TextView) findViewById(R.id.teacher_age);
        school = (TextView) findViewById(R.id.teacher_school);
        fans = (TextView) findViewById(R.id.teacher_fans);
        findViewById(R.id.teacher_appointment).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.lecturer_pager);
        PagerSlidingTabStrip2 tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);

        // These are the same list instances that loadData appends to, so the fragments see the
        // rows once showLists asks them to refresh.
        introFragment = new FragmentLecturerDetailsIntro(viewPager, courses, photos, essays, teacher, teacher.getId());
        essayFragment = new FragmentLecturerDetailsEssay(viewPager, essays, null);
        ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        fragmenList.add(new FragmentBean("简介", introFragment));
        fragmenList.add(new FragmentBean("文章", essayFragment));
        fragmenList.add(new FragmentBean("点评", new CommentFragment(mContext, teacher, null, 3, null)));
        // The intro and article tabs are filled once their views exist, whichever comes first:
        // the view or the data.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                if (f == introFragment || f == essayFragment) {
                    // Deferred to the next turn of the main loop so the fragment finishes building
                    // its view before it is filled; after that, getView() is non-null for the
                    // checks in showLists and showIntro.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            showLists();
                            showIntro();
                        }
                    });
                }
            }
        }, false);
        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // With three pages the limit is 2, so every page stays attached and a view that has been
        // filled is not destroyed and rebuilt blank when the user swipes away.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setShouldExpand(true);
        tabs.setViewPager(viewPager);
    }

    private void showTeacher() {
        name.setText(teacher.getName());
        ImageLoaderUtils.displayImage(head, teacher.getHeadimg());
        // For example, a teacher_age of "5" shows "5年教龄", while null, "null" or blank shows
        // nothing.
        age.setText(isEmpty(teacher.getTeacher_age()) ? "" : teacher.getTeacher_age() + "年教龄");
        school.setText(isEmpty(teacher.getGraduate_school()) ? "" : teacher.getGraduate_school());
        fans.setText("粉丝 " + teacher.getFollower_count());
    }

    private static boolean isEmpty(String s) {
        // Treats the server's literal "null" and whitespace-only strings the same as a missing
        // value.
        return s == null || "null".equals(s) || s.trim().isEmpty();
    }

    /**
     * The intro tab switches on teach_way, so it waits until the lecturer has one.
     */
    private void showIntro() {
        if (introFragment.getView() != null && teacher.getTeach_way() != null) {
            introFragment.setInfo(teacher);
        }
    }

    private void showLists() {
        // The intro tab shows three sections, and each one is updated only after its own request
        // has answered: rows when it has any, otherwise the section's notice.
        if (introFragment.getView() != null) {
            if (coursesLoaded) {
                if (courses.size() == 0) {
                    introFragment.setCousesListNotice();
                } else {
                    introFragment.refreshCourse(courses);
                }
            }
            if (photosLoaded) {
                if (photos.size() == 0) {
                    introFragment.setPhotoListNotice();
                } else {
                    introFragment.refreshPhoto(photos);
                }
            }
            if (essaysLoaded) {
                if (essays.size() == 0) {
                    introFragment.setArticleListNotice();
                } else {
                    introFragment.refreshArticle(essays);
                }
            }
        }
        // The article tab gets the same essays list, but it has no empty notice here; an empty
        // reply simply refreshes it with no rows.
        if (essaysLoaded && essayFragment.getView() != null) {
            essayFragment.refreshArticle(essays);
        }
    }

    private void loadData() {
        String token = Utils.getTokenString(mContext);
        // teacher_id is appended to each base URL after the token, so every request below carries
        // the same token and teacher parameters.
        String teacherId = "&teacher_id=" + teacher.getId();
        NetComTools.getInstance(mContext).getNetJson(MyConfig.LECTURER_DETAILS_URL + token + teacherId, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                // The detail request counts only code 0 as success; any other code, or a transport
                // error below, leaves the header showing the values the intent supplied.
                if (jsonObject.optInt("code", -1) != 0) {
                    return;
                }
                JSONObject data = jsonObject.optJSONObject("data");
                // Accepts "data" either as an object or as an array, and in the array case uses
                // only its first element.
                if (data == null && jsonObject.optJSONArray("data") != null) {
                    data = jsonObject.optJSONArray("data").optJSONObject(0);
                }
                if (data != null) {
                    // Updates the shared teacher object itself, so the reviews tab and a later
                    // booking both receive the refreshed fields.
                    teacher.setData(data);
                    showTeacher();
                    showIntro();
                }
            }

            @Override
            public void OnError(String error) {
            }
        });
        // Asks for the first page of 8 courses with okCode 0; rows that Courses rejects with
        // DataInvalidException are skipped, and the rest are still marked loaded.
        getList(MyConfig.LECTURER_COURSES_URL + token + "&page=1&count=8" + teacherId, 0, new ListListener() {
            @Override
            public void onList(JSONArray list) {
                for (int i = 0; i < list.length(); i++) {
                    try {
                        courses.add(new Courses(list.optJSONObject(i)));
                    } catch (DataInvalidException e) {
                        e.printStackTrace();
                    }
                }
                coursesLoaded = true;
                showLists();
            }
        });
        // The photo and article lists treat code 1 as success, unlike the course list, which
        // treats code 0 as success.
        getList(MyConfig.GET_TEACHER_PHOTOTS + token + teacherId, 1, new ListListener() {
            @Override
            public void onList(JSONArray list) {
                for (int i = 0; i < list.length(); i++) {
                    photos.add(new PhotoAlbumBean(list.optJSONObject(i)));
                }
                photosLoaded = true;
                showLists();
            }
        });
        getList(MyConfig.GET_ARTICLE_LIST + token + teacherId, 1, new ListListener() {
            @Override
            public void onList(JSONArray list) {
                for (int i = 0; i < list.length(); i++) {
                    essays.add(new EssayBean(list.optJSONObject(i)));
                }
                essaysLoaded = true;
                showLists();
            }
        });
    }

    private interface ListListener {
        void onList(JSONArray list);
    }

    /**
     * Hands "data" to the listener when code is okCode; any other answer counts as an empty list.
     */
    private void getList(String url, final int okCode, final ListListener listener) {
        NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                // A code other than okCode, or a "data" that is not an array, yields null here and
                // is then passed on as an empty array, just like a network error, so the caller
                // still marks its list as loaded.
                JSONArray list = jsonObject.optInt("code", -1) == okCode ? jsonObject.optJSONArray("data") : null;
                listener.onList(list == null ? new JSONArray() : list);
            }

            @Override
            public void OnError(String error) {
                listener.onList(new JSONArray());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.teacher_appointment) {
            // Without a saved oauth_token the user goes to login (with SkipToHome false) instead
            // of booking; with one, the teacher is passed on as a serializable extra.
            if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {
                startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
            } else {
                startActivity(new Intent(mContext, LecturerOrderStudyActivity.class).putExtra("teacher", teacher));
            }
        }
    }
}
