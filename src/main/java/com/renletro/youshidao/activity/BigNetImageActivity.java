/*
 * Shows one image, loaded from the "url" extra through ImageLoaderUtils, filling the screen, and
 * closes on a single tap.
 */
package com.renletro.youshidao.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.utils.ImageLoaderUtils;

/**
 * 查看大图: shows the image at extra "url" full screen; a tap closes it.
 */
public class BigNetImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_net_image);
        ImageView image = (ImageView) findViewById(R.id.big_image);
        ImageLoaderUtils.displayImage(image, getIntent().getStringExtra("url"));
        // The image view is the only touch target; any tap on it finishes the activity and returns
        // to the caller.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
