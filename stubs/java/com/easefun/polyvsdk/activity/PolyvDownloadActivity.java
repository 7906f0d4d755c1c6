// Stand-in for the Polyv demo's "my downloads" screen: lists the queued downloads from
// PolyvDownloadSQLiteHelper (title, definition, progress).
package com.easefun.polyvsdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.bean.PolyvDownloadInfo;
import com.easefun.polyvsdk.database.PolyvDownloadSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class PolyvDownloadActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("我的下载");
        root.addView(title);

        List<String> rows = new ArrayList<>();
        for (PolyvDownloadInfo info : PolyvDownloadSQLiteHelper.getInstance(this).getAll()) {
            long percent = info.getTotal() == 0 ? 0 : info.getPercent() * 100 / info.getTotal();
            rows.add(info.getTitle() + "  " + PolyvBitRate.getBitRateName(info.getBitrate()) + "  " + percent + "%");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
