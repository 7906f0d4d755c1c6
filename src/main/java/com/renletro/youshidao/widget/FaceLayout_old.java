/*
 * The panel is one non-scrolling six-column grid with an image cell per face. Its only state is
 * the listener set through setFaceAdapter, which each click reads.
 */
package com.renletro.youshidao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renletro.youshidao.R;

/**
 * The face (emoticon) panel under a message box: a grid of faces; a click hands the face's index
 * and code to the FaceAdapter, which inserts "[code]" into the text. Each code is also the name of
 * the face's drawable (R.drawable.code).
 */
public class FaceLayout_old extends LinearLayout {

    public interface FaceAdapter {
        void doAction(int faceIndex, String faceCode);
    }

    /**
     * FACE_CODES and FACE_IMAGES must keep the same length and order: the grid takes its count
     * from the codes but picks each cell's image by the same position.
     */
    private static final String[] FACE_CODES = {"weixiao", "ciya", "daxiao", "haixiu", "jingya", "daku",
            "fanu", "deyi", "keai", "kelian", "touxiao", "zaijian"};
    private static final int[] FACE_IMAGES = {R.drawable.weixiao, R.drawable.ciya, R.drawable.daxiao,
            R.drawable.haixiu, R.drawable.jingya, R.drawable.daku, R.drawable.fanu, R.drawable.deyi,
            R.drawable.keai, R.drawable.kelian, R.drawable.touxiao, R.drawable.zaijian};

    private FaceAdapter faceAdapter;

    public FaceLayout_old(Context context) {
        this(context, null);
    }

    public FaceLayout_old(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 36 dp in pixels; at density 2 this is 72 px, and the vertical spacing below is 18 px.
        final int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        // The non-scrolling grid shows every row at full height, so the 12 faces at 6 per row take
        // two rows.
        GridView grid = new GridViewNoScroll(context);
        grid.setNumColumns(6);
        grid.setVerticalSpacing(size / 4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return FACE_CODES.length;
            }

            @Override
            public Object getItem(int position) {
                return FACE_CODES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused; its size and image are set again because it may have
                // shown another face.
                ImageView image = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setImageResource(FACE_IMAGES[position]);
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks made before setFaceAdapter is called are ignored.
                if (faceAdapter != null) {
                    faceAdapter.doAction(position, FACE_CODES[position]);
                }
            }
        });
        addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFaceAdapter(FaceAdapter faceAdapter) {
        this.faceAdapter = faceAdapter;
    }
}
