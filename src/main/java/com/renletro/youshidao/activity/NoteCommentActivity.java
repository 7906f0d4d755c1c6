package com.renletro.youshidao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.moudle.qa.NoteCommentListAdapter;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.SociaxUIUtils;
import com.renletro.youshidao.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 笔记详情: a note (extras userName, id, noteTitle, noteDescription, strtime, zan,
 * noteCommentCount, userFace) with its comments (Video/noteDetail&id) and a comment box
 * (Video/addNote&pid).
 */
public class NoteCommentActivity extends MyActivity implements View.OnClickListener {
    private int id;
    private EditText mEdit;
    private TextView comment_count, te_wu;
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
        id = bundle.getInt("id");
        ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.user_photo), bundle.getString("userFace"));
        ((TextView) findViewById(R.id.user_name)).setText(bundle.getString("userName"));
        ((TextView) findViewById(R.id.time)).setText(bundle.getString("strtime"));
        ((TextView) findViewById(R.id.note_title)).setText(bundle.getString("noteTitle"));
        TextView contents = (TextView) findViewById(R.id.contents);
        contents.setText(Html.fromHtml(bundle.getString("noteDescription", ""), new URLImageParser(this, contents), null));
        ((TextView) findViewById(R.id.zan_count)).setText(bundle.getString("zan"));
        comment_count = (TextView) findViewById(R.id.note_comment_count);
        comment_count.setText(bundle.getString("noteCommentCount"));
        te_wu = (TextView) findViewById(R.id.te_wu);
        mEdit = (EditText) findViewById(R.id.edittext);
        findViewById(R.id.send_btn).setOnClickListener(this);
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new NoteCommentListAdapter(this, new JSONArray());
        adapter.setType(4);
        listview.setAdapter(adapter);
        loadData();
    }

    /**
     * Called by NoteCommentListAdapter when a comment's reply button is tapped.
     */
    public void setEdit(String str) {
        mEdit.setText(str);
        mEdit.setSelection(mEdit.getText().length());
        SociaxUIUtils.showSoftKeyborad(this, mEdit);
    }

    private void loadData() {
        String url = MyConfig.NOTE_DETAIL_COMMENT_URI + Utils.getTokenString(this) + "&id=" + id;
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                JSONArray list = jsonObject.optInt("code", -1) == 0 ? jsonObject.optJSONArray("data") : null;
                if (list == null) {
                    list = new JSONArray();
                }
                te_wu.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
                comment_count.setText(list.length() + "");
                adapter.setData(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnError(String error) {
                Utils.showToast(NoteCommentActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
            return;
        }
        String str = mEdit.getText().toString().trim();
        if (str.equals("")) {
            Utils.showToast(this, "请输入评论内容");
            return;
        }
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = MyConfig.ADD_NOTE_COMMENT_URI + Utils.getTokenString(this) + "&pid=" + id + "&content=" + str;
        SociaxUIUtils.hideSoftKeyboard(this, mEdit);
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                if (jsonObject.optInt("code", -1) == 0) {
                    mEdit.setText("");
                    loadData();
                } else {
                    Utils.showToast(NoteCommentActivity.this, jsonObject.optString("message", jsonObject.optString("msg")));
                }
            }

            @Override
            public void OnError(String error) {
                Utils.showToast(NoteCommentActivity.this, error);
            }
        });
    }
}
