/*
 * Shows a tabbed list of exam categories. initView reads the serialized bean extra and titles the
 * toolbar with it, falling back to the fixed activity name when the extra is absent or its title
 * is blank. initData starts an asynchronous GET for the category list. On success, Gson parses the
 * JSON data array into testClassifyInfos, and showFragment builds one list fragment per category,
 * giving each the same module bean and that category's subject id.
 */
package com.renletro.youshidao.moudle.more.examination.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.moudle.more.examination.bean.TestClassify;
import com.renletro.youshidao.moudle.more.examination.fragment.ExaminationListFragmentFragment;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.XUtilsHttp;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试二级分类（在线考试）
 */

public class MoreOnlineTestActivity extends MBaseFragmentActivity{
    private PagerSlidingTabStrip2 tabs;
    private ViewPager viewPager;
    /**
     * Comes from the intent extra bean and may be null, in which case every list fragment is
     * created with null too.
     */
    private Moudles moudle;
    private ArrayList<TestClassify> testClassifyInfos;

    @Override
    protected String getActivityName() {
        return "在线考试";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_vp_f;
    }

    @Override
    protected void initView() {
        moudle = (Moudles)getIntent().getSerializableExtra("bean");
        if (!(moudle == null || moudle.getTitle().trim().isEmpty())){
            initCenterTitleToolbar(this, true, moudle.getTitle());
        }else
            initCenterTitleToolbar(this, true, getActivityName());
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.projectPager);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        testClassifyInfos = new ArrayList<>();
        getClassify();
    }

    private void getClassify() {
        XUtilsHttp xutils = XUtilsHttp.getInstance();
        String url = "https://www.exam-service.example/index.php?app=api&mod=Exams&act=getSubjectCategory";
        Log.i("info","考试分类 ： "+url);
        // The token string is appended only after the URL is logged, so the log line shows the URL
        // without it.
        xutils.get(url + Utils.getTokenString(this),new RequestCallBack<String>(){

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A network failure only shows a toast; the pager is left without an adapter and
                // no retry is made.
                ToastUtils.show(mActivity, R.string.xutil_http_faile);
            }

            // "data" must hold a JSON array of categories. If it is missing, the JSONException is
            // logged, the user is shown the load-failure message and no tabs appear.
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result);
                    String datas = jsonObject.getString("data");
                    Gson gson = new Gson();
                    // A fresh list replaces the one made in initData, so the tabs reflect only
                    // this response.
                    testClassifyInfos = new ArrayList<TestClassify>();
                    // Gson maps each array element onto TestClassify fields by name; showFragment
                    // reads only the subject id and title from each.
                    testClassifyInfos.addAll((Collection<? extends TestClassify>) gson.fromJson(datas,
                            new TypeToken<List<TestClassify>>() {}.getType()));
                    showFragment();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mActivity, R.string.xutil_http_faile);
                }
            }

        });

    }

    private void showFragment() {
        ArrayList<FragmentBean> fragmenList = new ArrayList<FragmentBean>();
        ExaminationListFragmentFragment elf ;
        // Tabs follow the order of categories in the response; an empty array gives an adapter
        // with no pages.
        for (TestClassify tc : testClassifyInfos) {
            elf = new ExaminationListFragmentFragment(moudle,tc.getSubject_id());
            elf.setmActivity(this);
            fragmenList.add(new FragmentBean(tc.getTitle(),elf));
        }

        viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
        // A limit of count minus one keeps every category page alive while swiping; for example, 4
        // categories give a limit of 3.
        viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
        tabs.setViewPager(viewPager);
        tabs.setShouldExpand(false);
    }
}
