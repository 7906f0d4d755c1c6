/*
 * Shows the photos of one lecturer album in a grid. The album bean arrives as the launching
 * intent's "pab" extra. initData sets the toolbar title from it, and loadData requests the album's
 * photos. The handler receives the reply: code 274 becomes PhotoBean rows for the adapter, and the
 * text of code 275 is shown as a toast. Tapping a type "1" photo opens the image viewer on its
 * cover URL.
 */
package com.renletro.youshidao.moudle.lecturer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ActivityShowWowImage;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONArray;

public class LecturerAlbumActivity extends MyFragmentActivity {

    private PhotoAlbumBean pab;
    private GridView gv;
    private PhotoAlbumAdapter adapter;

    /**
     * It is created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity. Code 274 must carry a JSONArray in obj, and the text of code 275's
     * obj is toasted.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274:
                    JSONArray data = (JSONArray) msg.obj;
                    checkPhotos(data);
                    break;
                case 275:
                    ToastUtils.show(mContext,msg.obj.toString());
                    break;
            }
        }
    };
    private String titleStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_album);
        initView();
        initData();
    }

    /**
     * Each array element is parsed into a PhotoBean. An element whose parse throws is logged and
     * skipped, so a three-element array with one bad entry yields two photos. The adapter's list
     * is replaced, not appended to.
     */
    private void checkPhotos(JSONArray list) {
        ArrayList<PhotoBean> photos = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            try {
                PhotoBean photo = new PhotoBean(list.getJSONObject(i));
                photos.add(photo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        adapter.setData(photos);
    }


    private void initView() {
        gv = (GridView) findViewById(R.id.gv);
        adapter = new PhotoAlbumAdapter();
        gv.setAdapter(adapter);
    }

    private void initData() {
        // Without the "pab" extra the method returns before setting a title or loading anything,
        // and the grid stays empty.
        pab = (PhotoAlbumBean) getIntent().getSerializableExtra("pab");
        if (pab == null) {
            return;
        }
        titleStr = pab.getTitle();
        initCenterTitleToolbar(LecturerAlbumActivity.this, true, titleStr);
        loadData();
    }

    // 获取照片
    private void loadData() {
        String url = "http://www.school-site.example/index.php?app=api&mod=Teacher&act=getTeacherPhotosInfo&teacher_id=" + pab.getTid() + "&photos_id=" + pab.getId();
        NetDataHelper.getJSON_1(mContext, handler, url, false);
    }

    class PhotoAlbumAdapter extends BaseAdapter {

        private ArrayList<PhotoBean> list = new ArrayList();

        public void setData(ArrayList<PhotoBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // This covers setData(null): the null is replaced by an empty list, so the grid shows
            // zero items.
            if (list == null) {
                list = new ArrayList<PhotoBean>();
            }
            return list.size();
        }

        @Override
        public PhotoBean getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int position) {
            try {
                // Row ids come from the photo's pic_id text. A non-numeric or missing value such
                // as "abc" throws inside the try, and the row falls back to id 0.
                long pid = Long.parseLong(list.get(position).getPic_id());
                return pid;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewHolder vh = null;

            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_album, null);
                vh = new viewHolder();
                vh.title = (TextView) convertView.findViewById(R.id.title);
                vh.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(vh);
            } else {
                vh = (viewHolder) convertView.getTag();
            }
            final PhotoBean pb = getItem(position);
            ImageLoaderUtils.displayImage(vh.img, pb.getCover());
            vh.title.setText(pb.getTitle());

            // The listener is attached again on every bind, so a recycled row opens the photo it
            // now shows, which is captured in the final pb.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Only type "1" starts the viewer, with a one-element PHOTOLIST holding the
                    // cover URL. Type "2" and any other type leave intent null, so the tap starts
                    // nothing.
                    if (pb.getType().equals("2")) {
                        // 类型 2 不打开任何页面
                    } else if (pb.getType().equals("1")) {
                        intent = new Intent(mContext, ActivityShowWowImage.class);
                        ArrayList<String> li = new ArrayList<String>();
                        li.add(pb.getCover());
                        intent.putExtra("PHOTOLIST", li);
                    }
                    if (intent != null)
                        startActivity(intent);
                }
            });

            return convertView;
        }

        class viewHolder {
            ImageView img;
            TextView title;
        }
    }


}
