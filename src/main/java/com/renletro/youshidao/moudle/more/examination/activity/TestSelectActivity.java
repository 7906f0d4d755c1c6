/*
 * Lists the available online exam modules: initData requests them through NetDataHelper, and the
 * handler turns the returned array into Moudles objects and gives them to the adapter created in
 * initView.
 */
package com.renletro.youshidao.moudle.more.examination.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.adapter.ExaminationMoudlesAdapter;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.utils.NetDataHelper;

import java.util.ArrayList;

import org.json.JSONArray;

public class TestSelectActivity extends MBaseFragmentActivity implements View.OnClickListener {
    private ListView listview;
    private ExaminationMoudlesAdapter adapter;
    @Override
    protected void initView() {
        initCenterTitleToolbar(this ,true,getActivityName());


        listview = (ListView) findViewById(R.id.listview);

        listview.setAdapter(adapter =  new ExaminationMoudlesAdapter(this));


    }

    @Override
    protected String getActivityName() {
        return "在线考试";
    }

    @Override
    protected void initListener() {


    }

    @Override
    protected void initData() {
        String url = "http://api.example/index.php?app=api&mod=Exams&act=getExamsMoudles";
        Log.i("info", url);
        NetDataHelper.getJSONArray_C1(this, handler, url, true, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_select;
    }

    @Override
    public void onClick(View v) {

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only success (274) is handled, and other codes are ignored without any feedback.
            // optJSONObject returns null for an entry that is not an object, and that null is
            // passed to the Moudles constructor.
            switch (msg.what) {
            case 274: // 成功
                JSONArray array = (JSONArray) msg.obj;
                ArrayList<Moudles> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(new Moudles(array.optJSONObject(i)));
                }
                adapter.setmList(list);
                break;
            }
        }
    };
}
