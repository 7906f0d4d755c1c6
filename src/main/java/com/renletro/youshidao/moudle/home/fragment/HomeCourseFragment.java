/*
 * Shows course categories as tabs over a ViewPager, with one course list per category.
 * onCreateView finds the views, then getCommonCategory requests the category list.
 * GetCategoryHandler either builds the tabs through updateCategoryList and initFragment, or shows
 * the reply's text in a toast. Every category except the one titled "全部" gets a
 * HomeCateCourseListFragment, whose title callback renames its own tab. getInstance keeps a single
 * cached instance and builds a new one when called with a different Context.
 */
package com.renletro.youshidao.moudle.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.CommonCategory;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ListAddUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;

import org.json.JSONArray;

@SuppressLint("ValidFragment")
public class HomeCourseFragment extends MyFragment_v4 {

    private static final String TAG = "CommonSearchActivity";

    private VPFragmentAdapter adapter;
    private PagerSlidingTabStrip2 tabs;
    private ViewPager viewPager;
    private ArrayList<CommonCategory> list;
    private Handler handler;

    private static HomeCourseFragment instance;

    /**
     * Contexts are compared with equals. Example: two calls with the same activity return the same
     * fragment, while a call with another Context replaces the cached one, and earlier callers
     * keep the old instance.
     */
    public static HomeCourseFragment getInstance(Context mContext) {
        if (instance == null) {
            instance = new HomeCourseFragment(mContext);
        } else {
            if (!mContext.equals(((MyFragment_v4) instance).mContext)) {
                instance = new HomeCourseFragment(mContext);
            }
        }
        return instance;
    }

    /**
     * Needed when the framework recreates the fragment; mContext is not set by this constructor.
     */
    public HomeCourseFragment() {
    }

    @SuppressLint("ValidFragment")
    public HomeCourseFragment(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.home_course_search_layout, null);
        initView();
        getCommonCategory();
        return main;
    }

    private void initFragment() {
        if (list == null) {
            list = new ArrayList<CommonCategory>();
        }
        // Declared final so the title callbacks can reach the tab entries by position; those
        // callbacks run later, after adapter has been assigned.
        final ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        for (int i = 0; i < list.size(); i++) {
            fragmenList.add(new FragmentBean(list.get(i).getTitle(),
                    new HomeCateCourseListFragment(list.get(i), i, new HomeCateCourseListFragment.TitleChangeListener() {
                        public void change(String title, int position) {
                            fragmenList.get(position).setTitle(title);
                            adapter.notifyDataSetChanged();
                        }
                    })));
        }
        adapter = new VPFragmentAdapter(getChildFragmentManager(), fragmenList);
        viewPager.setAdapter(adapter);
        // Keeps every tab's fragment alive so each list loads only once; with one or no category
        // the value falls below 1, and the pager then uses its default of 1.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        tabs.setShouldExpand(true);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initView() {
        tabs = main.findViewById(R.id.tabs);
        viewPager = main.findViewById(R.id.projectPager);
        handler = new GetCategoryHandler();
    }

    private void getCommonCategory() {
        String url = "https://www.edu-app.example/index.php" + "?app=api&mod=Home&act=getCateList" + Utils.getTokenString(mContext);
        System.out.println("获取公共的分类接口url: " + url.replace(Utils.getTokenString(mContext), ""));
        NetDataHelper.getJSON_1(mContext, handler, url, false);
    }

    private void updateCategoryList(JSONArray jsonArray) {
        // A new list replaces the old one on each reply, and a null array gives no tabs.
        list = new ArrayList<CommonCategory>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CommonCategory category = new CommonCategory(jsonArray.optJSONObject(i));
                // The category titled "全部" is skipped, so it gets no tab.
                if (!category.getTitle().equals("全部")) {
                    ListAddUtils.add(list, category);
                }
            }
        }
        initFragment();
    }

    public class GetCategoryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274: // 成功
                    updateCategoryList((JSONArray) msg.obj);
                    break;
                // Any code other than 274 counts as a failure, and msg.obj, when present, is shown
                // as a toast.
                default:
                    if (null != msg && null != msg.obj) {
                        ToastUtils.show(mContext, msg.obj.toString());
                    }
                    break;
            }
        }
    }
}
