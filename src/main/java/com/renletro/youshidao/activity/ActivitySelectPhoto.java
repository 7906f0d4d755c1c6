package com.renletro.youshidao.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 选择图片: every image on the device (MediaStore), newest first; tap to select (at most
 * "maxSel"), "相册" picks by folder (GetAllImageForder). Returns RESULT_OK with "dataList": the
 * chosen paths followed by the "camera_default" add-more cell the callers' grids expect.
 * The incoming "dataList" is the current selection.
 */
public class ActivitySelectPhoto extends MyActivity implements View.OnClickListener {
    private static final int FOLDER_CODE = 1;
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> dataList = new ArrayList<String>();
    private int maxSel = 9;
    private TextView select_done;
    private PhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        initCenterTitleToolbar(this, true, "选择图片");
        Bundle b = getIntent().getExtras();
        if (b != null) {
            maxSel = b.getInt("maxSel", maxSel);
            Object list = b.getSerializable("dataList");
            if (list instanceof ArrayList) {
                for (Object o : (ArrayList<?>) list) {
                    if (o != null && !"camera_default".equals(o)) {
                        dataList.add(o.toString());
                    }
                }
            }
        }
        select_done = (TextView) findViewById(R.id.select_done);
        select_done.setOnClickListener(this);
        findViewById(R.id.select_folder).setOnClickListener(this);
        loadImages();
        if (images.isEmpty()) {
            TextView no_picture = (TextView) findViewById(R.id.no_picture);
            no_picture.setText(getResources().getString(R.string.cant_find_pictures));
            no_picture.setVisibility(View.VISIBLE);
        }
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        grid.setAdapter(adapter = new PhotoAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (dataList.contains(path)) {
                    dataList.remove(path);
                } else if (dataList.size() >= maxSel) {
                    ToastUtils.show(mContext, "最多只能选择" + maxSel + "张图片");
                } else {
                    dataList.add(path);
                }
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        showCount();
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    images.add(path);
                }
            }
            cursor.close();
        }
    }

    private void showCount() {
        select_done.setText("完成(" + dataList.size() + "/" + maxSel + ")");
    }

    private void finishWith(ArrayList<String> list) {
        ArrayList<String> result = new ArrayList<String>(list);
        result.add("camera_default");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_done) {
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
                list.remove("camera_default");
                finishWith(list);
            }
        }
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_select, parent, false);
            }
            String path = images.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.select_image);
            ImageLoaderUtils.displayImage(image, "file://" + path);
            boolean checked = dataList.contains(path);
            convertView.findViewById(R.id.select_check).setVisibility(checked ? View.VISIBLE : View.GONE);
            image.setColorFilter(checked ? Color.argb(100, 0, 0, 0) : Color.TRANSPARENT);
            return convertView;
        }
    }
}
