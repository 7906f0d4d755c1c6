/*
 * Runs FaceRecognitionActivity in its FACETYPE 1 mode by writing that extra onto the launching
 * intent before the parent's onCreate runs.
 */
package com.renletro.youshidao.face;

import android.os.Bundle;

import com.renletro.youshidao.moudle.more.FaceRecognitionActivity;

/**
 * 人脸信息：显示本账号的人脸存储状态，创建人物或添加更多人脸（FaceRecognitionActivity的FACETYPE 1）。
 */
public class ActivityFaceDetails extends FaceRecognitionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("FACETYPE", 1);
        super.onCreate(savedInstanceState);
    }
}
