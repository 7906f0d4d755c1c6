package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renletro.youshidao.R;

import java.util.ArrayList;

/**
 * 选择图片: every image on the device (MediaStore), newest first; tap to select (at most
 * "maxSel"), "相册" picks by folder (GetAllImageForder). Returns RESULT_OK with "dataList": the
 * chosen paths followed by the "camera_default" add-more cell the callers' grids expect.
 * The incoming "dataList" is the current selection.
 */
public class ActivitySelectPhoto extends ImageSelectActivity {
    private static final int FOLDER_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        initCenterTitleToolbar(this, true, "选择图片");
        images = loadImages();
        initSelect(R.id.photo_grid);
        findViewById(R.id.select_folder).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_done) {
            dataList.add("camera_default");
            finishWith(dataList);
        } else if (v.getId() == R.id.select_folder) {
            Intent intent = new Intent(this, GetAllImageForder.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", dataList);
            bundle.putInt("maxSel", maxSel);
            intent.putExtras(bundle);
            startActivityForResult(intent, FOLDER_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FOLDER_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> list = data.getStringArrayListExtra("dataList");
            if (list != null) {
                list.add("camera_default");
                finishWith(list);
            }
        }
    }
}
