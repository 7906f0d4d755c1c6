/*
 * Shows one single-choice question: the HTML stem goes into a text view, image URLs found in it
 * fill a grid, and an inner adapter lists the options from the question's own option list. A
 * question arrives through initData(Question_list, boolean, boolean), which stores it and fills
 * the views through initData() once the layout exists. If the question arrives earlier, initView()
 * makes that call after the base init() has bound the views. In online mode a tap leaves at most
 * one option checked and writes its letter into the question. In exam mode taps change nothing,
 * and the rows mark the stored user answer instead.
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

public class DanXuanTi extends ExminationBaseFragment implements AdapterView.OnItemClickListener {

    //////////////////////////////////////////单例模式
    protected static ExminationBaseFragment instance;

    /**
     * Only one DanXuanTi is built through this method; later calls keep it and hand it the new
     * activity. _Activity is assigned first because the base constructor reads it when the first
     * instance is built.
     */
    public static ExminationBaseFragment getInstance(
            MBaseFragmentActivity context) {
        _Activity = context;
        if (instance == null) {
            instance = new DanXuanTi();
        } else {
            instance.setmActivity(_Activity);
        }
        return instance;
    }

    @Override
    protected String getFragmentName() {
        return "DanXuanTi";
    }

    @Override
    public void initListener() {

        lv_danxuanti.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_danxuanti;
    }


    ArrayList<String> list_img;
    /**
     * Html.fromHtml calls this once per image tag in the stem. Each source is recorded in
     * list_img, with a fixed host prefixed when the source contains no "http". A placeholder
     * drawable sized to its intrinsic bounds is returned so the text still lays out.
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
        lv_danxuanti = (ListView) main.findViewById(R.id.lv_danxuanti);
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
    private DanXuanTiAdapter adapter;
    private boolean isExam;

    @Override
    protected void initData() {

        if (info == null) {
            return;
        }
        // Cleared before parsing so the grid shows only this stem's images, not those of a
        // question shown earlier in the same reused fragment.
        list_img = new ArrayList<>();

        tv_timor.setText(Html.fromHtml(info.getQuestion_content(), imageGetter, null));

        if (list_img.size() == 0) {
            gv.setVisibility(View.GONE);
        } else {
            gv.setAdapter(new ImageAdapter(mContext, list_img));
            gv.setVisibility(View.VISIBLE);
        }


        adapter = new DanXuanTiAdapter();
        lv_danxuanti.setAdapter(adapter);

        // ll_jiexi was bound by the base init() before initView() led here, so it is set; it is
        // visible only in exam mode.
        if (isExam) {//考试模式
            ll_jiexi.setVisibility(View.VISIBLE);
        } else {//在线模式
            ll_jiexi.setVisibility(View.GONE);
        }

        tv_answer.setText("参考答案: " + info.getQuestion_answer());

        // Exact string comparison: the verdict is right only when the stored user answer equals
        // the reference answer character for character, and a null user answer never matches.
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
        list_img = new ArrayList<>();

        if (main == null) {
            return;
        } else {
            initData();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (isExam) {//考试模式

        } else {//在线模式
            //修改要修改的item的状态
            list.get(position).setUser_check(!list.get(position).isUser_check());
            //取消其他选项的状态
            for (int i = 0; i < list.size(); i++) {
                if (i != position) {
                    list.get(i).setUser_check(false);
                }
            }
            // Is_answer mirrors whether the tapped option ended up checked, and the user answer
            // becomes its letter or an empty string.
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

    class DanXuanTiAdapter extends BaseAdapter {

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
                    // Only the first character of the stored answer is decoded. A null answer
                    // throws NullPointerException and an empty one throws
                    // ArrayIndexOutOfBoundsException; either way the catch leaves the icon
                    // disabled.
                    holder.iv_xuanxiang.setEnabled(position == NumToABC.ABCToNum(info.getUser_answer().toCharArray()[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.iv_xuanxiang.setEnabled(false);
                }
            } else {//在线模式
                holder.iv_xuanxiang.setEnabled(list.get(position).isUser_check());

            }
            holder.tv_xuanxiang.setText(NumToABC.nuMToABC(position) + "、" + list.get(position).getOption_content());
            return convertView;
        }
    }

}
