/*
 * Shows one answer and its replies through CommentDetailsActivity's flow. onCreate reads the
 * answer's fields from the intent extras and sets up the like count, then passes the header text
 * and an AskCommentListAdapter to initDetails, which loads the replies. The answer is identified
 * by id and wid, which every list, send and like request carries. A tap on zan_count goes to
 * praise after a login check, and any other click falls through to the base class's send.
 */
package com.renletro.youshidao.moudle.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回答详情: one answer of a question (extras from QaDetailsActivity.startOtherActivity) with its
 * replies (Wenda/getSonComment), a reply box (Wenda/doSonComment) and a like on its zan count
 * (Wenda/dopraise, MyConfig.QA_PD_ZAN).
 */
public class QaSecondDetailsActivity extends CommentDetailsActivity {
    private String id, wid;
    private TextView zan_count;
    private AskCommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_second_details);
        initCenterTitleToolbar(this, true, "回答详情");
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle is replaced with an empty one, so the reads below give null
        // instead of failing.
        if (bundle == null) {
            bundle = new Bundle();
        }
        id = bundle.getString("id");
        wid = bundle.getString("wid");
        zan_count = (TextView) findViewById(R.id.zan_count);
        zan_count.setText(bundle.getString("zan_count"));
        zan_count.setOnClickListener(this);
        adapter = new AskCommentListAdapter(this, new JSONArray());
        // The adapter gets type 4, the same value QaDetailsContent checks before opening an answer
        // thread.
        adapter.setType(4);
        initDetails(bundle.getString("photo"), bundle.getString("name"), bundle.getString("time"),
                bundle.getString("contents", ""), R.id.comment_count, bundle.getString("comment_count"), adapter);
    }

    @Override
    protected void loadData() {
        // Replies are fetched only when a network is present; otherwise the list is left as it is.
        if (IsNet.isNets(this)) {
            super.loadData();
        }
    }

    @Override
    protected String listUrl() {
        return "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=getSonComment"
                + Utils.getTokenString(this) + "&wid=" + wid + "&id=" + id;
    }

    @Override
    protected String sendUrl(String content) {
        // The content arrives already url-encoded from the base class's onClick and is appended as
        // is.
        return "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=doSonComment"
                + Utils.getTokenString(this) + "&wid=" + wid + "&id=" + id + "&content=" + content;
    }

    @Override
    protected void showComments(JSONArray list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Clicks on any view other than zan_count, such as the send button, go to the base class's
        // send flow.
        if (v.getId() != R.id.zan_count) {
            super.onClick(v);
        } else if (checkLogin()) {
            praise();
        }
    }

    /**
     * Likes this answer; the count shown becomes the server's new help_count.
     */
    private void praise() {
        String url = MyConfig.QA_PD_ZAN + Utils.getTokenString(this) + "&wid=" + wid + "&id=" + id;
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                // On code 0 the reply's "data" becomes the shown count; any other code shows the
                // server's msg and leaves the count unchanged.
                if (jsonObject.optInt("code", -1) == 0) {
                    zan_count.setText(jsonObject.optString("data"));
                } else {
                    Utils.showToast(QaSecondDetailsActivity.this, jsonObject.optString("msg"));
                }
            }

            @Override
            public void OnError(String error) {
                Utils.showToast(QaSecondDetailsActivity.this, error);
            }
        });
    }
}
