/*
 * Shows the about screen with a fixed title, and the title bar's back text view closes it.
 */
package com.renletro.youshidao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;

/**
 * 关于我们
 */

public class AboutAppActivity extends MyActivity {

    private TextView title_back, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        // Both views come from activity_about_app; if either id is missing, setText or
        // setOnClickListener fails.
        title = (TextView) findViewById(R.id.title);
        title_back = (TextView) findViewById(R.id.title_back);

        title.setText("关于我们-示例课堂");

        //左上角返回按钮
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns the user to the screen that launched this one.
                finish();
            }
        });
    }

}
