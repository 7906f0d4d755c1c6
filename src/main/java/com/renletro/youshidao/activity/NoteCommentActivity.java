/*
 * Shows a note with its comments and a comment box, built on CommentDetailsActivity. onCreate
 * fills the note's own title and like count, then passes the author, time, text and comment count
 * to initDetails. The overrides supply the note endpoints, the list display and how server errors
 * are read.
 */
package com.renletro.youshidao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.moudle.qa.CommentDetailsActivity;
import com.renletro.youshidao.moudle.qa.NoteCommentListAdapter;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 笔记详情: a note (extras userName, id, noteTitle, noteDescription, strtime, zan,
 * noteCommentCount, userFace) with its comments (Video/noteDetail&id) and a comment box
 * (Video/addNote&pid).
 */
public class NoteCommentActivity extends CommentDetailsActivity {
    private int id;
    private NoteCommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_comment);
        initCenterTitleToolbar(this, true, "笔记详情");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Read as an int, so a missing id gives 0.
        id = bundle.getInt("id");
        // This inherited field is set before initDetails so that it is already in place during
        // setup.
        emptyHint = "请输入评论内容";
        ((TextView) findViewById(R.id.note_title)).setText(bundle.getString("noteTitle"));
        ((TextView) findViewById(R.id.zan_count)).setText(bundle.getString("zan"));
        adapter = new NoteCommentListAdapter(this, new JSONArray());
        adapter.setType(4);
        initDetails(bundle.getString("userFace"), bundle.getString("userName"), bundle.getString("strtime"),
                bundle.getString("noteDescription", ""), R.id.note_comment_count, bundle.getString("noteCommentCount"),
                adapter);
    }

    @Override
    protected String listUrl() {
        return MyConfig.NOTE_DETAIL_COMMENT_URI + Utils.getTokenString(this) + "&id=" + id;
    }

    @Override
    protected String sendUrl(String content) {
        // The note id goes in as pid, so the new comment attaches to this note; content is
        // appended as passed in.
        return MyConfig.ADD_NOTE_COMMENT_URI + Utils.getTokenString(this) + "&pid=" + id + "&content=" + content;
    }

    @Override
    protected void showComments(JSONArray list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected String errorText(JSONObject jsonObject) {
        // Prefers the "message" field, then falls back to "msg", then to an empty string, so
        // {"msg":"失败"} yields 失败.
        return jsonObject.optString("message", jsonObject.optString("msg"));
    }
}
