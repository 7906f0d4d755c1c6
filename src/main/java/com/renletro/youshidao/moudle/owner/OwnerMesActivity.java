package com.renletro.youshidao.moudle.owner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;

public class OwnerMesActivity extends MyActivity implements View.OnClickListener {
    private RelativeLayout sixin_block, comment_blcok;
    private RelativeLayout system_msg_blcok;
    private RelativeLayout chat_ll;
    private TextView red_circle1, red_circle2, red_circle3;
    private int no_read_message, no_read_comment, no_read_notify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_message);
        initCenterTitleToolbar(this, true, "我的消息");
        sixin_block = (RelativeLayout) this.findViewById(R.id.sixin_block);
        comment_blcok = (RelativeLayout) this.findViewById(R.id.comment_block);
        system_msg_blcok = (RelativeLayout) this.findViewById(R.id.system_msg_blcok);
        chat_ll = (RelativeLayout) this.findViewById(R.id.chat_ll);
        red_circle1 = (TextView) this.findViewById(R.id.red_circle1);
        red_circle2 = (TextView) this.findViewById(R.id.red_circle2);
        red_circle3 = (TextView) this.findViewById(R.id.red_circle3);
        Intent intent = this.getIntent();
        no_read_message = intent.getIntExtra("no_read_message", 0);
        no_read_comment = intent.getIntExtra("no_read_comment", 0);
        no_read_notify = intent.getIntExtra("no_read_notify", 0);
        if(no_read_message > 0) {
        	red_circle1.setVisibility(View.VISIBLE);
        	red_circle1.setText(""+no_read_message);
        }else {
        	red_circle1.setVisibility(View.INVISIBLE);
        }
        if(no_read_comment > 0) {
        	red_circle2.setVisibility(View.VISIBLE);
        	red_circle2.setText(""+no_read_comment);
        }else {
        	red_circle2.setVisibility(View.INVISIBLE);
        }
        if(no_read_notify > 0) {
        	red_circle3.setVisibility(View.VISIBLE);
        	red_circle3.setText(""+no_read_notify);
        }else {
        	red_circle3.setVisibility(View.INVISIBLE);
        }
        chat_ll.setOnClickListener(this);
        sixin_block.setOnClickListener(this);
        comment_blcok.setOnClickListener(this);
        system_msg_blcok.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.comment_block:
                intent.setClass(this, OwnerCommentActivity.class);
                break;
            case R.id.sixin_block:
            	//点击我的消息
                intent.setClass(this, OwnerLetterActivity.class);
                break;
            case R.id.system_msg_blcok:
            	//系统消息
        		intent.setClass(this, OwnerSystemMsg.class);
                break;
        }
        startActivity(intent);
    }
}
