/*
 * Shows one multiple-choice question: the HTML stem goes into a text view, image URLs found in it
 * feed a grid, and an inner adapter lists the options from the shared option list.
 * initData(Question_list, boolean, boolean) stores the question and fills the views through
 * initData() once the layout exists; otherwise initView() does so after the base init(). In online
 * mode each tap toggles one option and rebuilds the stored user answer as a sorted, comma-joined
 * list of letters, so it can be compared as a string with the reference answer. In exam mode taps
 * are ignored and rows mark the letters of the stored answer.
 */
package com.renletro.youshidao.moudle.more.examination.timor;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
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
import java.util.Collections;
import java.util.List;

public class DuoXuanTi extends ExminationBaseFragment implements AdapterView.OnItemClickListener {

    //////////////////////////////////////////单例模式
    protected static ExminationBaseFragment instance;

    /**
     * Creates the single DuoXuanTi on the first call and afterwards only passes it the new
     * activity. _Activity must be set before construction because the base constructor reads it.
     */
    public static ExminationBaseFragment getInstance(
            MBaseFragmentActivity context) {
        _Activity = context;
        if (instance == null) {
            instance = new DuoXuanTi();
        } else {
            instance.setmActivity(context);
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getFragmentName() {
        return "DuoXuanTi";
    }

    @Override
    public void initListener() {

        lv_danxuanti.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_duoxuanti;
    }


    ArrayList<String> list_img;
    /**
     * Called by Html.fromHtml for each image tag. It records the source in list_img, with a fixed
     * host prefixed when "http" is absent, and returns a placeholder drawable at its intrinsic
     * size so the stem still renders.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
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
    private ListView lv_danxuanti;
    private GridView gv;
    private TextView tv_answer;
    private TextView tv_isright;
    private TextView tv_guide;

    @Override
    public void initView() {
        tv_timor = (TextView) main.findViewById(R.id.tv_timor);
        lv_danxuanti = (ListView) main.findViewById(R.id.lv_duoxuanti);
        gv = (GridView) main.findViewById(R.id.gv);
        tv_answer = (TextView) main.findViewById(R.id.tv_answer);
        tv_isright = (TextView) main.findViewById(R.id.tv_isright);
        tv_guide = (TextView) main.findViewById(R.id.tv_guide);

        if (info != null) {
            initData();
        }
    }

    private Question_list info;
    private List<ExaminationOptionBean> list;
    private DuoXuanTiAdapter adapter;
    private boolean isExam;

    @Override
    protected void initData() {
        if (info == null) {
            return;
        }

        // Reset before parsing so images from the previously shown question do not carry over into
        // the grid.
        list_img = new ArrayList<>();

        tv_timor.setText(Html.fromHtml(info.getQuestion_content(), imageGetter, null));

        if (list_img.size() == 0) {
            gv.setVisibility(View.GONE);
        } else {
            gv.setAdapter(new ImageAdapter(mContext, list_img));
            gv.setVisibility(View.VISIBLE);
        }


        adapter = new DuoXuanTiAdapter();
        lv_danxuanti.setAdapter(adapter);

        tv_answer.setText("参考答案: " + info.getQuestion_answer());

        if (isExam) {//考试模式
            ll_jiexi.setVisibility(View.VISIBLE);
        } else {//在线模式
            ll_jiexi.setVisibility(View.GONE);
        }

        // Exact string match, so the same letters in another order or with spaces would count as
        // wrong; onItemClick sorts the letters and strips spaces so its output can match.
        if (info.getQuestion_answer().equals(info.getUser_answer())) {
            tv_isright.setEnabled(true);
            tv_isright.setText("答对了!");
        } else {
            tv_isright.setEnabled(false);
            tv_isright.setText("答错了!");
        }

        tv_guide.setText("题目解析: " + info.getQuestion_qsn_guide());


    }

    /**
     * 填充界面数据
     */
    @Override
    public void initData(Question_list question, boolean isExam, boolean isMe) {

        this.info = question;
        this.isExam = isExam;
        list = info.getExaminationOption_bean();
        // answers is also rebuilt from the stored user answer on every tap, so this reset matters
        // only before the first one.
        answers = new ArrayList<>();
        list_img = new ArrayList<>();

        if (main == null) {
            return;
        } else {
            initData();
        }

    }

    private List<String> answers;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isExam) {//考试模式

        } else {//在线模式
            //修改要修改的item的状态
            list.get(position).setUser_check(!list.get(position).isUser_check());
            adapter.notifyDataSetChanged();

            //判断是否已作答
            info.setIs_answer(false);
            // Is_answer ends true when at least one option is checked after the toggle, and false
            // when none are.
            for (ExaminationOptionBean option_list : list) {
                if (option_list.isUser_check()) {
                    info.setIs_answer(true);
                }
            }

            //标记数据
            String[] strings = info.getUser_answer() == null ? new String[0] : info.getUser_answer().split(",");

            answers = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                if (!strings[i].equals("未填") && !strings[i].isEmpty())
                    answers.add(strings[i]);
            }
            //是否属于用户答案
            if (list.get(position).isUser_check()) {
                // Appended at the end, then sorted below so letters follow option order, not tap order.
                answers.add(NumToABC.nuMToABC(position));
            } else {
                // Removes only the first matching letter; if the letter is absent the list is
                // unchanged.
                answers.remove(NumToABC.nuMToABC(position));
            }
            Collections.sort(answers);
            //存储答案
            info.setUser_answer(answers.toString().replace("[", "").replace("]", "").replace(" ", ""));
            Log.i("info", "info.getUser_answer() = " + info.getUser_answer());


        }


    }

    static class ViewHolder {
        ImageView iv_xuanxiang;
        TextView tv_xuanxiang;
    }

    class DuoXuanTiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (list != null) {
                Log.i("info", "list.size() == " + list.size());
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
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
                // Disabled first so that a row with no matching letter, or a failure while reading
                // the answer, stays unmarked.
                holder.iv_xuanxiang.setEnabled(false);
                try {
                    // Every character of the stored answer, commas included, is passed to
                    // ABCToNum, and the row is enabled when any result equals its position. A null
                    // answer throws, and the catch handles it.
                    for (int i = 0; i < info.getUser_answer().toCharArray().length; i++) {
                        if (position == NumToABC.ABCToNum(info.getUser_answer().toCharArray()[i])) {
                            holder.iv_xuanxiang.setEnabled(true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {//在线模式
                // Online mode reads the check flag that onItemClick toggles.
                holder.iv_xuanxiang.setEnabled(list.get(position).isUser_check());

            }

            holder.tv_xuanxiang.setText(NumToABC.nuMToABC(position) + "、" + list.get(position).getOption_content());

            return convertView;
        }
    }

}
