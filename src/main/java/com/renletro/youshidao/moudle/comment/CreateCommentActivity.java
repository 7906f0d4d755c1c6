/*
 * Screen for writing a review. It reads the target type and id from the launching intent, then
 * collects a star rating, three spinner grades and free text, with a counter of characters left
 * out of 150. The spinner listeners and the text watcher only update fields. All checks and the
 * request URL are built in onClick, and the URL is handed to NetDataHelper together with
 * CommentHandler, which closes the screen when a success code arrives.
 */
package com.renletro.youshidao.moudle.comment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 创建点评
 */
public class CreateCommentActivity extends MyFragmentActivity implements View.OnClickListener {
    /**
     * Type 3 selects the teacher endpoint, while 4 and any other value use the video endpoint with
     * a different kztype and helper call.
     */
    private int type;
    private int kzid;//点评对象id
    /**
     * String form of kzid, sent as teacher_id only when type is 3.
     */
    private String teacher_id;
    private CommentHandler commentHandler;
    private ImageView iv_close;
    private TextView iv_ok;
    private Spinner Professional;
    /**
     * The grade ids are 1-based spinner positions, so the default of 1 matches position 0 and a
     * grade is sent even if a spinner is never touched.
     */
    private int attitude_id = 1;//教学态度
    private int Professional_id = 1;//专业知识
    private int skill_id = 1;//教学技能
    private Spinner attitude;
    private RatingBar ratiing;
    private Spinner skill;
    private TextView tv_num;
    private TextView comment_contents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_comment);
        // Order matters: initView looks up the views that initListener attaches listeners to, so
        // running initListener first would reach null fields.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);//3老师
        // A missing extra leaves both type and kzid at 0.
        kzid = intent.getIntExtra("kzid", 0);//点评对象id
        teacher_id = kzid + "";
    }

    private void initView() {


        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_ok = (TextView) findViewById(R.id.iv_ok);
        Professional = (Spinner) findViewById(R.id.Professional);
        attitude = (Spinner) findViewById(R.id.attitude);
        ratiing = (RatingBar) findViewById(R.id.grade);
        skill = (Spinner) findViewById(R.id.skill);
        tv_num = (TextView) findViewById(R.id.tv_num);
        comment_contents = (EditText) findViewById(R.id.et_contents);
        String[] mItems = getResources().getStringArray(R.array.pingjia_array);
        //将可选内容与ArrayAdapter连接起来
        ArrayAdapter<String> skill_Adapter = new ArrayAdapter<>(mContext, R.layout.dianping_text, mItems);
        skill.setAdapter(skill_Adapter);
        Professional.setAdapter(skill_Adapter);
        attitude.setAdapter(skill_Adapter);
        // Created on the UI thread inside onCreate, so its messages are handled on that thread,
        // where it can show toasts and call finish.
        commentHandler = new CommentHandler();
    }

    private void initListener() {
        iv_close.setOnClickListener(this);
        iv_ok.setOnClickListener(this);

        skill.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is shifted to a 1-based id: position 0 gives 1, and position 2
                // gives 3.
                skill_id = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        Professional.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Professional_id = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        attitude.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                attitude_id = i + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        comment_contents.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int num = s.length();
                // Shows the characters left out of 150; for example, 20 typed characters display
                // 130.
                tv_num.setText("" + (150 - num));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_ok:
                // The float rating is truncated, so 2.5 stars sends 2, and 0.5 stars becomes 0 and
                // is rejected below.
                int score = (int) ratiing.getRating();
                if (score == 0) {
                    ToastUtils.show(mContext, "请评分");
                    return;
                }
                if (skill_id == 0) {
                    ToastUtils.show(mContext, "请选择教学技能评价");
                    return;
                }
                if (attitude_id == 0) {
                    ToastUtils.show(mContext, "请选择教学态度评价");
                    return;
                }
                if (Professional_id == 0) {
                    ToastUtils.show(mContext, "请选择专业知识评价");
                    return;
                }

                String comments = comment_contents.getText().toString();

                if (comments.isEmpty()) {
                    ToastUtils.show(mContext, "请输入点评内容");
                    return;
                }
                // The text is appended directly into the query string, so it is URL-encoded as
                // UTF-8 first; if encoding throws, the unencoded text is sent.
                try {
                    comments = URLEncoder.encode(comments, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String str;
                // Teacher reviews send teacher_id with kztype 4; the other types send kzid with
                // kztype 3 for type 4 and kztype 1 for all else.
                if (type == 3) {
                    str = "https://www.learnsite.example/index.php?app=api&mod=Teacher&act=addReview" + Utils.getTokenString(mContext);
                    str += "&teacher_id=" + teacher_id;
                    str += "&kztype=4";
                } else {
                    str = "https://www.learnsite.example/index.php?app=api&mod=Video&act=addReview" + Utils.getTokenString(mContext);
                    str += "&kzid=" + kzid;
                    if (type == 4) {
                        str += "&kztype=3";
                    } else {
                        str += "&kztype=1";
                    }
                }
                // The shared content, grade and score parameters follow the endpoint-specific
                // ones; only content needed encoding, since the rest are ints.
                str += "&content=" + comments;
                str += "&skill=" + skill_id;
                str += "&attitude=" + attitude_id;
                str += "&professional=" + Professional_id;
                str += "&score=" + score;
                // Type 4 goes through getJSON_0 and every other type through getJSON_1, and both
                // receive commentHandler for the result.
                if (type == 4) {
                    NetDataHelper.getJSON_0(mContext, commentHandler, str, false);
                } else {
                    NetDataHelper.getJSON_1(mContext, commentHandler, str, false);
                }
                break;
        }

    }

    /**
     * Reacts to message codes: 274 and 276 both show a success toast and close the screen, 275
     * shows the string in msg.obj, and other codes are ignored.
     */
    public class CommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    ToastUtils.show(mContext, "评论成功");
                    finish();
                    break;
                case 275:
                    // msg.obj must be a String here, or the cast throws.
                    ToastUtils.show(mContext, (String) msg.obj);
                    break;
                case 276:
                    ToastUtils.show(mContext, "评论成功");
                    finish();
                    break;
            }
        }
    }
}
