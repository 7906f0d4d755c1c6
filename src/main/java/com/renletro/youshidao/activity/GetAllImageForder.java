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
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 按相册文件夹选择本地图片：先列出所有含图片的文件夹，进入后勾选图片（最多 maxSel 张），
 * 完成后以 RESULT_OK 返回 "dataList"（图片路径）。传入的 "dataList" 为已选图片
 */
public class GetAllImageForder extends MyActivity implements View.OnClickListener {

    private LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
    private ArrayList<String> folderNames = new ArrayList<String>();
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> dataList = new ArrayList<String>();
    private int maxSel = 9;

    private ListView folder_list;
    private GridView image_grid;
    private TextView select_done;
    private TextView no_picture;
    private ImageAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_image_folder);
        initCenterTitleToolbar(this, true, "选择图片");

        Bundle b = getIntent().getExtras();
        if (b != null) {
            maxSel = b.getInt("maxSel", maxSel);
            ArrayList<String> selected = b.getStringArrayList("dataList");
            if (selected != null) {
                for (String s : selected) {
                    if (!"camera_default".equals(s)) {
                        dataList.add(s);
                    }
                }
            }
        }

        folder_list = (ListView) findViewById(R.id.folder_list);
        image_grid = (GridView) findViewById(R.id.image_grid);
        select_done = (TextView) findViewById(R.id.select_done);
        no_picture = (TextView) findViewById(R.id.no_picture);
        select_done.setOnClickListener(this);

        loadFolders();
        folder_list.setAdapter(new FolderAdapter());
        folder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                images = folders.get(folderNames.get(position));
                folder_list.setVisibility(View.GONE);
                image_grid.setVisibility(View.VISIBLE);
                imageAdapter.notifyDataSetChanged();
            }
        });
        imageAdapter = new ImageAdapter();
        image_grid.setAdapter(imageAdapter);
        image_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
                imageAdapter.notifyDataSetChanged();
                showCount();
            }
        });
        showCount();
    }

    private void loadFolders() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                String folder = new File(path).getParentFile().getName();
                ArrayList<String> list = folders.get(folder);
                if (list == null) {
                    list = new ArrayList<String>();
                    folders.put(folder, list);
                    folderNames.add(folder);
                }
                list.add(path);
            }
            cursor.close();
        }
        if (folderNames.isEmpty()) {
            no_picture.setText(getResources().getString(R.string.cant_find_pictures));
            no_picture.setVisibility(View.VISIBLE);
        }
    }

    private void showCount() {
        select_done.setText("完成(" + dataList.size() + "/" + maxSel + ")");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_done) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("dataList", dataList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (image_grid.getVisibility() == View.VISIBLE) {
            image_grid.setVisibility(View.GONE);
            folder_list.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folderNames.size();
        }

        @Override
        public Object getItem(int position) {
            return folderNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_folder, parent, false);
            }
            String name = folderNames.get(position);
            ArrayList<String> list = folders.get(name);
            ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.folder_cover), "file://" + list.get(0));
            ((TextView) convertView.findViewById(R.id.folder_name)).setText(name + "（" + list.size() + "）");
            return convertView;
        }
    }

    private class ImageAdapter extends BaseAdapter {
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
