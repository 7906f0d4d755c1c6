/*
 * Shows one true/false question with the same flow as the single-choice screen: the HTML stem
 * fills a text view, image URLs from it fill a grid, and an inner adapter lists the options from
 * the question's option list. initData(Question_list, boolean, boolean) stores the question and
 * fills the views once main exists; otherwise initView() does it later. In online mode a tap
 * leaves at most one option checked and stores its letter as the user answer. In exam mode taps
 * are ignored and the row matching the stored answer is marked.
 */
package com.renletro.youshidao.moudle.more.examination.timor;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.ImageAdapter;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.ExaminationOptionBean;
import com.renletro.youshidao.moudle.more.examination.bean.Question_list;
import com.renletro.youshidao.utils.NumToABC;

import java.util.ArrayList;
import java.util.List;

public class PanDuanTi extends ExminationBaseFragment implements AdapterView.OnItemClickListener {

    //////////////////////////////////////////单例模式
    protected static ExminationBaseFragment instance;

    /**
     * Returns one shared PanDuanTi, and later calls only update the existing instance's activity.
     * _Activity is assigned before the first construction because the base constructor passes it
     * on.
     */
    public static ExminationBaseFragment getInstance(
            MBaseFragmentActivity context) {
        _Activity = context;
        if (instance == null) {
            instance = new PanDuanTi();
        } else {
            instance.setmActivity(context);
        }
        return instance;
    }

    @Override
    protected String getFragmentName() {
        return "PanDuanTi";
    }

    ArrayList<String> list_img;
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        // Html.fromHtml invokes this per image tag. The source, prefixed with a fixed host when it
        // lacks "http", is added to list_img, and a placeholder drawable bounded by its intrinsic
        // size is returned.
        public synchronized Drawable getDrawable(String source) {

            if (list_img == null) {
                list_img = new ArrayList<>();
            }

            list_img.add(source.contains("http") ? source : "http://www.edu-site.example" + source);


            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.bai);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            return drawable;
        }
    };
    private TextView tv_timor;
    private ListView lv_panduanti;
    private GridView gv;
    private TextView tv_answer;
    private TextView tv_isright;
    private TextView tv_guide;

    @Override
    public void initView() {
        tv_timor = (TextView) main.findViewById(R.id.tv_timor);
        lv_panduanti = (ListView) main.findViewById(R.id.lv_panduanti);
        gv = (GridView) main.findViewById(R.id.gv);
        tv_answer = (TextView) main.findViewById(R.id.tv_answer);
        tv_isright = (TextView) main.findViewById(R.id.tv_isright);
        tv_guide = (TextView) main.findViewById(R.id.tv_guide);

        // A question given before the layout existed was only stored, so it is rendered here.
        if (info != null) {
            initData();
        }
    }

    private Question_list info;
    private List<ExaminationOptionBean> list;
    private PanDuanTiAdapter adapter;
    /**
     * Online mode until initData(Question_list, ...) sets it.
     */
    private boolean isExam = false;

    @Override
    protected void initData() {
        if (info == null) {
            return;
        }

        // Emptied before parsing so only this stem's image URLs reach the grid.
        list_img = new ArrayList<>();

        tv_timor.setText(Html.fromHtml(info.getQuestion_content(), imageGetter, null));

        if (list_img.size() == 0) {
            gv.setVisibility(View.GONE);
        } else {
            gv.setAdapter(new ImageAdapter(mContext, list_img));
            gv.setVisibility(View.VISIBLE);
        }


        adapter = new PanDuanTiAdapter();
        lv_panduanti.setAdapter(adapter);

        // ll_jiexi was bound by the base init() before initView() triggered this method, so it is
        // not null here; it is visible only in exam mode.
        if (isExam) {//考试模式
            ll_jiexi.setVisibility(View.VISIBLE);
        } else {//在线模式
            ll_jiexi.setVisibility(View.GONE);
        }

        tv_answer.setText("参考答案: " + info.getQuestion_answer());

        // Verdict by exact string equality of the reference and stored user answers. An empty user
        // answer counts as right only if the reference is also empty, and null never matches.
        if (info.getQuestion_answer().equals(info.getUser_answer())) {
            tv_isright.setEnabled(true);
            tv_isright.setText("答对了!");
        } else {
            tv_isright.setEnabled(false);
            tv_isright.setText("答错了!");
        }

        tv_guide.setText("题目解析: " + info.getQuestion_qsn_guide());


    }

    @Override
    public void initListener() {

        lv_panduanti.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_panduanti;
    }

    /**
     * 填充界面数据
     */
    @Override
    public void initData(Question_list question, boolean isExam, boolean isMe) {
        this.info = question;
        this.isExam = isExam;
        list = info.getExaminationOption_bean();
        list_img = new ArrayList<>();

        if (main == null) {
            return;
        } else {
            initData();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps do nothing in exam mode.
        if (isExam) {//考试模式

        } else {//在线模式
            // Toggle first, then clear the rest: tapping a new option moves the check, and tapping
            // the checked one clears all.
            list.get(position).setUser_check(!list.get(position).isUser_check());
            //取消其他选项的状态
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).setUser_check(false);
                }
            }
            // Is_answer and the user answer follow the tapped option: its letter when checked, ""
            // when unchecked.
            info.setIs_answer(list.get(position).isUser_check());
            if (list.get(position).isUser_check()) {
                info.setUser_answer(NumToABC.nuMToABC(position));
            } else {
                info.setUser_answer("");
            }
            adapter.notifyDataSetChanged();
        }

    }

    static class ViewHolder {
        ImageView iv_xuanxiang;
        TextView tv_xuanxiang;
    }

    class PanDuanTiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_xuanzeti, null);

                holder = new ViewHolder();
                holder.iv_xuanxiang = (ImageView) convertView.findViewById(R.id.iv_xuanxiang);
                holder.tv_xuanxiang = (TextView) convertView.findViewById(R.id.tv_xuanxiang);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (isExam) {//考试模式
                try {
                    // Reads only the first character of the stored answer; null or "" throws, and
                    // the catch leaves the icon disabled.
                    holder.iv_xuanxiang.setEnabled(position == NumToABC.ABCToNum(info.getUser_answer().toCharArray()[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.iv_xuanxiang.setEnabled(false);
                }
            } else {//在线模式
                // Online rows follow the flags set in onItemClick.
                holder.iv_xuanxiang.setEnabled(list.get(position).isUser_check());
            }
            holder.tv_xuanxiang.setText(NumToABC.nuMToABC(position) + "、" + list.get(position).getOption_content());
            return convertView;
        }
    }

}
