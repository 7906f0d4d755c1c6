/*
 * Base for the image-picking screens. Subclasses set their layout, fill images (usually from
 * loadImages) and call initSelect. initSelect reads the allowed count and prior selection from the
 * extras and wires a grid where taps toggle paths in dataList. ImageAdapter draws from images and
 * dataList on every refresh, and finishWith hands any list back as the result; each subclass
 * decides in onClick when to call it.
 */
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
 * What the image pickers (ActivitySelectPhoto, GetAllImageForder) share: the device's images
 * (MediaStore), newest first, and a grid of them to tick, at most "maxSel". The incoming
 * "dataList" is the current selection; RESULT_OK returns one as "dataList".
 */
public abstract class ImageSelectActivity extends MyActivity implements View.OnClickListener {
    /**
     * Paths the grid currently shows; a subclass may replace this list and then notify
     * imageAdapter.
     */
    protected ArrayList<String> images = new ArrayList<String>();
    /**
     * Chosen paths in tap order, held as plain strings. It can include paths not in images, such
     * as picks made in another folder.
     */
    protected ArrayList<String> dataList = new ArrayList<String>();
    /**
     * Upper bound on dataList size: 9 unless the maxSel extra overrides it.
     */
    protected int maxSel = 9;
    private TextView select_done;
    protected ImageAdapter imageAdapter;

    /**
     * Every image on the device, newest first; shows no_picture when there is none.
     */
    protected ArrayList<String> loadImages() {
        ArrayList<String> list = new ArrayList<String>();
        // Only the file path column is read, ordered by last-modified time, newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped.
                if (path != null) {
                    list.add(path);
                }
            }
            cursor.close();
        }
        if (list.isEmpty()) {
            // Must run after setContentView with a layout that holds no_picture, since the hint
            // view is looked up here.
            TextView no_picture = (TextView) findViewById(R.id.no_picture);
            no_picture.setText(getResources().getString(R.string.cant_find_pictures));
            no_picture.setVisibility(View.VISIBLE);
        }
        return list;
    }

    /**
     * Reads the extras, binds select_done and the image grid gridId.
     */
    protected void initSelect(int gridId) {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            maxSel = b.getInt("maxSel", maxSel);
            // Read as a generic Serializable so that any ArrayList is accepted. Null entries and
            // the camera_default placeholder cell are dropped, so a list handed back with that
            // cell appended arrives as just the photos.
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
        GridView grid = (GridView) findViewById(gridId);
        grid.setAdapter(imageAdapter = new ImageAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chosen path unticks it; otherwise a path is added only while the count
                // is below maxSel. With maxSel 3 and three ticked, a fourth tap only shows the
                // limit toast until one is unticked.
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

    private void showCount() {
        // Shows the count and the limit, for example 完成(2/9) with two picked.
        select_done.setText("完成(" + dataList.size() + "/" + maxSel + ")");
    }

    /**
     * Puts list under dataList and closes with RESULT_OK; the caller chooses which list to pass.
     */
    protected void finishWith(ArrayList<String> list) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", list);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    protected class ImageAdapter extends BaseAdapter {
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
            // Both the check mark and the tint are set on every bind, because a recycled cell may
            // still carry the state of another path.
            boolean checked = dataList.contains(path);
            convertView.findViewById(R.id.select_check).setVisibility(checked ? View.VISIBLE : View.GONE);
            // Ticked images are darkened with black at alpha 100 of 255; unticked ones have the
            // filter cleared.
            image.setColorFilter(checked ? Color.argb(100, 0, 0, 0) : Color.TRANSPARENT);
            return convertView;
        }
    }
}
