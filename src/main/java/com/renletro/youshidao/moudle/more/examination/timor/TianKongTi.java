/*
 * Shows one fill-in-the-blank question from a Question_list. The question HTML goes into a
 * TextView, with any embedded image URLs gathered into a grid. Depending on the isExam flag, the
 * user's answer appears either in a read-only field beside the analysis or in a list of editable
 * rows that write back into the question. The view lookup in initView and the data handoff in
 * initData(Question_list, …) can come in either order, because whichever runs second fills the
 * views.
 */
package com.renletro.youshidao.moudle.more.examination.timor;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.ImageAdapter;
import com.renletro.youshidao.moudle.more.examination.activity.MBaseFragmentActivity;
import com.renletro.youshidao.moudle.more.examination.bean.ExaminationOptionBean;
import com.renletro.youshidao.moudle.more.examination.bean.Question_list;

import java.util.ArrayList;

public class TianKongTi extends ExminationBaseFragment {
    private TextView tv_answer;
    private TextView tv_isright;
    private TextView tv_guide;
    private TextView tv_timor;
    private GridView gv;
    private ListView lv;
    private EditText et_daan;
    private boolean isExam;
    private ExaminationOptionBean option;
    private BaseAdapter adapter;

    protected static ExminationBaseFragment instance;

    /**
     * Keeps a single shared fragment. The static activity is always replaced, but setmActivity is
     * called only when an existing instance is reused.
     */
    public static ExminationBaseFragment getInstance(MBaseFragmentActivity activity) {
        _Activity = activity;
        if (instance == null) {
            instance = new TianKongTi();
        } else {
            instance.setmActivity(activity);
        }
        return instance;
    }

    protected String getFragmentName() {
        return "TianKongTi";
    }

    ArrayList<String> list_img;
    // Collects image URLs from the question HTML and shows a placeholder in the text
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public synchronized Drawable getDrawable(String s) {
            if (list_img == null)
                list_img = new ArrayList<>();
            list_img.add(s.contains("http") ? s : "http://www.learning-site.example" + s);
            Drawable dr = mContext.getResources().getDrawable(R.mipmap.bai);
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            return dr;
        }
    };

    public void initView() {
        tv_answer = (TextView) main.findViewById(R.id.tv_answer);
        tv_isright = (TextView) main.findViewById(R.id.tv_isright);
        tv_guide = (TextView) main.findViewById(R.id.tv_guide);
        tv_timor = (TextView) main.findViewById(R.id.tv_timor);
        gv = (GridView) main.findViewById(R.id.gv);
        lv = (ListView) main.findViewById(R.id.lv);
        et_daan = (EditText) main.findViewById(R.id.et_daan);
        // Fills the views here only when the question arrived before the views existed.
        if (question != null)
            initData();
    }

    @Override
    protected void initData() {
        if (question == null)
            return;
        // Reset before parsing so images from the previously shown question are not kept. For
        // example, content with two img tags leaves two entries, and the grid is shown.
        list_img = new ArrayList<>();
        tv_timor.setText(Html.fromHtml(question.getQuestion_content(), imageGetter, null));
        if (list_img.size() == 0) {
            gv.setVisibility(View.GONE);
        } else {
            gv.setAdapter(new ImageAdapter(mContext, list_img));
            gv.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(question.getUser_answer())) {
            et_daan.setText(question.getUser_answer());
        } else {
            et_daan.setText("");
        }
        // With the flag set, the stored answer is shown read-only with the analysis. Otherwise the
        // analysis is hidden and a new adapter provides editable rows.
        if (isExam) {
            lv.setVisibility(View.GONE);
            ll_jiexi.setVisibility(View.VISIBLE);
            et_daan.setVisibility(View.VISIBLE);
            et_daan.setFocusable(false);
        } else {
            ll_jiexi.setVisibility(View.GONE);
            et_daan.setFocusable(false);
            lv.setVisibility(View.VISIBLE);
            et_daan.setVisibility(View.GONE);
            lv.setAdapter(adapter = new AAdadapter());
        }
        tv_answer.setText("参考答案: " + question.getQuestion_answer());
        // The result text comes from an exact string match between the reference answer and the
        // user answer.
        if (question.getQuestion_answer().equals(question.getUser_answer())) {
            tv_isright.setEnabled(true);
            tv_isright.setText("答对了!");
        } else {
            tv_isright.setEnabled(false);
            tv_isright.setText("答错了!");
        }
        tv_guide.setText("题目解析: " + question.getQuestion_qsn_guide());
    }

    @Override
    public void initListener() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tiankongti;
    }


    private Question_list question;

    /**
     * Takes only the first option bean when the list is present. The view update is deferred until
     * initView if the layout is not inflated yet.
     */
    public void initData(Question_list question, boolean isExam, boolean isMe) {
        this.question = question;
        this.isExam = isExam;
        if (question.getExaminationOption_bean() == null) {
            option = null;
        } else {
            option = (ExaminationOptionBean) question.getExaminationOption_bean().get(0);
        }
        list_img = new ArrayList<>();
        if (main != null)
            initData();
    }


    /**
     * Edits one string per blank in question.getAnswer(). The field select holds the row position
     * last touched, and -1 means none.
     */
    class AAdadapter extends BaseAdapter {
        int select = -1;

        @Override
        public int getCount() {
            // Creates the answer array lazily, one slot per blank. One extra row is counted for
            // the hidden row 0, so 3 blanks give rows 0 to 3.
            if (question.getAnswer() == null)
                question.setAnswer(new String[question.getQuestion_option_count()]);
            return question.getQuestion_option_count() + 1;
        }

        @Override
        public String getItem(int position) {
            return question.getAnswer()[position];
        }

        @Override
        public long getItemId(int position) {
            return position - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder holder;
            if (convertView == null) {
                holder = new viewHolder();
                convertView = View.inflate(mContext, R.layout.tiankong_answer_item, null);
                holder.et = (EditText) convertView.findViewById(R.id.et);
                holder.num = (TextView) convertView.findViewById(R.id.num);
                // One watcher is created per row view and re-pointed on each bind, so recycled
                // rows never stack listeners.
                holder.myTextWatcher = new MyTextWatcher();
                holder.et.addTextChangedListener(holder.myTextWatcher);
                // The watcher tracks the position the row is currently bound to.
                holder.updatePosition(position);
                holder.et.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Runs before the EditText takes focus and records which row the user is
                        // typing in. Returning false lets the normal focus and cursor handling go
                        // on.
                        select = (int) v.getTag();
                        return false;
                    }
                });
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
                holder.updatePosition(position);
            }
            // Row 0 is a hidden placeholder; answer rows start at 1
            if (position == 0) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
                holder.et.setTag(position);
                holder.num.setText(position + ".");
                // Row p shows answer slot p-1, so row 2 shows answer[1]. This setText also fires
                // the watcher.
                holder.et.setText(getItem(position - 1));
                // Rebinding can move focus, so the touched row gets it back with the cursor at the
                // end.
                if (select == position) {
                    holder.et.requestFocus();
                    holder.et.setSelection(holder.et.getText().length());
                } else {
                    holder.et.clearFocus();
                }
            }
            return convertView;
        }

        class viewHolder {
            EditText et;
            TextView num;
            MyTextWatcher myTextWatcher;

            public void updatePosition(int position) {
                myTextWatcher.updatePosition(position);
            }
        }

        class MyTextWatcher implements TextWatcher {
            private int position;

            public void updatePosition(int position) {
                this.position = position;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the touched row writes back, so the setText calls made while rows are
                // rebound do not overwrite other slots. For example, typing in row 2 stores the
                // text at index 1. checkAnswer still runs after every change.
                if (select == position) {
                    question.setAnswer(s.toString(), select - 1);
                }
                question.checkAnswer();
            }
        }
    }
}
