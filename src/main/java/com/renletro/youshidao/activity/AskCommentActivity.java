/*
 * Shows one course question with its replies and lets the user add a reply. It builds the shared
 * detail view through CommentDetailsActivity.initDetails and supplies three overrides that give
 * the question-specific list address, send address and list display.
 */
package com.renletro.youshidao.activity;

import android.os.Bundle;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.qa.AskCommentListAdapter;
import com.renletro.youshidao.moudle.qa.CommentDetailsActivity;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;

/**
 * 课程提问详情: a course question (extras id, name, time, photo, contents, comment_count) with
 * its replies (Video/questionDetail) and a reply box (Video/addQuestion&pid).
 */
public class AskCommentActivity extends CommentDetailsActivity {
    private String id;
    private AskCommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initDetails, which is handed view ids from this layout.
        setContentView(R.layout.qa_second_details);
        initCenterTitleToolbar(this, true, "提问详情");
        Bundle bundle = getIntent().getExtras();
        // Without extras an empty Bundle is used, so every lookup below yields null or the given
        // default instead of throwing.
        if (bundle == null) {
            bundle = new Bundle();
        }
        id = bundle.getString("id");
        adapter = new AskCommentListAdapter(this, new JSONArray());
        adapter.setType(4);
        initDetails(bundle.getString("photo"), bundle.getString("name"), bundle.getString("time"),
                bundle.getString("contents", ""), R.id.comment_count, bundle.getString("comment_count"), adapter);
    }

    @Override
    protected String listUrl() {
        return "https://www.edu-portal.example/index.php?app=api&mod=Video&act=questionDetail"
                + Utils.getTokenString(this) + "&id=" + id;
    }

    @Override
    protected String sendUrl(String content) {
        // The question id is sent as pid, which makes the new entry a reply to this question;
        // content is appended exactly as passed in.
        return "https://www.edu-portal.example/index.php?app=api&mod=Video&act=addQuestion"
                + Utils.getTokenString(this) + "&pid=" + id + "&content=" + content;
    }

    @Override
    protected void showComments(JSONArray list) {
        // Replaces the adapter's data with the fetched array and redraws the list.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }
}
