/*
 * Two-level image picker. onCreate groups every device image by its parent folder and shows the
 * folders. Tapping one points the shared images list at that folder and reveals the tick grid that
 * ImageSelectActivity drives. Going back from the grid returns to the folders without losing
 * ticks, because dataList spans all folders, and 完成 returns that selection.
 */
package com.renletro.youshidao.activity;

import android.os.Bundle;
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
import com.renletro.youshidao.utils.ImageLoaderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 按相册文件夹选择本地图片：先列出所有含图片的文件夹，进入后勾选图片（最多 maxSel 张），
 * 完成后以 RESULT_OK 返回 "dataList"（图片路径）。传入的 "dataList" 为已选图片
 */
public class GetAllImageForder extends ImageSelectActivity {

    /**
     * Maps each folder path to its images. The linked map keeps insertion order, which folderNames
     * mirrors so the adapter can access folders by index.
     */
    private LinkedHashMap<String, ArrayList<String>> folders = new LinkedHashMap<String, ArrayList<String>>();
    private ArrayList<String> folderNames = new ArrayList<String>();

    private ListView folder_list;
    private GridView image_grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_all_image_folder);
        initCenterTitleToolbar(this, true, "选择图片");

        folder_list = (ListView) findViewById(R.id.folder_list);
        image_grid = (GridView) findViewById(R.id.image_grid);

        loadFolders();
        folder_list.setAdapter(new FolderAdapter());
        folder_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid adapter reads images directly, so pointing it at this folder's list and
                // notifying is enough to redraw. Ticked paths from other folders stay in dataList.
                images = folders.get(folderNames.get(position));
                folder_list.setVisibility(View.GONE);
                image_grid.setVisibility(View.VISIBLE);
                imageAdapter.notifyDataSetChanged();
            }
        });
        // Runs after setContentView because it looks up select_done in this layout. images is
        // still empty at this point, so the grid starts blank until a folder is tapped.
        initSelect(R.id.image_grid);
    }

    private void loadFolders() {
        // loadImages lists newest first, so folders are ordered by their newest image, and each
        // folder's first entry is its newest image.
        for (String path : loadImages()) {
            String folder = new File(path).getParentFile().getPath();
            ArrayList<String> list = folders.get(folder);
            if (list == null) {
                list = new ArrayList<String>();
                folders.put(folder, list);
                folderNames.add(folder);
            }
            list.add(path);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_done) {
            // Returns the bare selection; ActivitySelectPhoto appends its own camera_default cell
            // when this result comes back.
            finishWith(dataList);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the grid for the folder list, and only closes the screen when pressed
        // from the folder list.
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
            // A folder is created only while adding an image to it, so get(0) always exists and is
            // its newest image, used as the cover. The label shows just the last path segment and
            // the count: /sdcard/DCIM/Camera holding 12 images reads Camera（12）.
            ImageLoaderUtils.displayImage((ImageView) convertView.findViewById(R.id.folder_cover), "file://" + list.get(0));
            ((TextView) convertView.findViewById(R.id.folder_name)).setText(new File(name).getName() + "（" + list.size() + "）");
            return convertView;
        }
    }
}
