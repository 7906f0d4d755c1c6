package com.renletro.youshidao.moudle.qa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.SociaxUIUtils;
import com.renletro.youshidao.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答详情: one answer of a question (extras from QaDetailsActivity.startOtherActivity) with its
 * replies (Wenda/getSonComment), a reply box (Wenda/doSonComment) and a like on its zan count
 * (Wenda/dopraise, MyConfig.QA_PD_ZAN).
 */
public class QaSecondDetailsActivity extends MyActivity implements View.OnClickListener {
    private String id, wid;
    private EditText mEdit;
    private TextView comment_count, te_wu, zan_count;
    private AskCommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_second_details);
        initCenterTitleToolbar(this, true, "回答详情");
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        id = bundle.getString("id");
        wid = bundle.getString("wid");
        ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.user_photo), bundle.getString("photo"));
        ((TextView) findViewById(R.id.user_name)).setText(bundle.getString("name"));
        ((TextView) findViewById(R.id.time)).setText(bundle.getString("time"));
        TextView contents = (TextView) findViewById(R.id.contents);
        String str = bundle.getString("contents", "");
        contents.setText(Html.fromHtml(str, new URLImageParser(this, contents), null));
        zan_count = (TextView) findViewById(R.id.zan_count);
        zan_count.setText(bundle.getString("zan_count"));
        zan_count.setOnClickListener(this);
        comment_count = (TextView) findViewById(R.id.comment_count);
        comment_count.setText(bundle.getString("comment_count"));
        te_wu = (TextView) findViewById(R.id.te_wu);
        mEdit = (EditText) findViewById(R.id.edittext);
        ((Button) findViewById(R.id.send_btn)).setOnClickListener(this);
        ListView listview = (ListView) findViewById(R.id.listview);
        adapter = new AskCommentListAdapter(this, new JSONArray());
        adapter.setType(4);
        listview.setAdapter(adapter);
        loadData();
    }

    /**
     * Puts text (e.g. "回复@name:") in the reply box and moves the cursor to its end.
     */
    public void setEdit(String str) {
        mEdit.setText(str);
        mEdit.setSelection(mEdit.getText().length());
        SociaxUIUtils.showSoftKeyborad(this, mEdit);
    }

    private void loadData() {
        if (!IsNet.isNets(this)) {
            return;
        }
        String url = "http://www.qa-service.example/index.php?app=api&mod=Wenda&act=getSonComment";
        url += Utils.getTokenString(this);
        url += "&wid=" + wid;
        url += "&id=" + id;
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                JSONArray list = null;
                if (jsonObject.optInt("code", -1) == 0) {
                    list = jsonObject.optJSONArray("data");
                }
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
                Utils.showToast(QaSecondDetailsActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.send_btn && v.getId() != R.id.zan_count) {
            return;
        }
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
            return;
        }
        if (v.getId() == R.id.zan_count) {
            praise();
            return;
        }
        String str = mEdit.getText().toString().trim();
        if (str.equals("")) {
            return;
        }
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://www.qa-service.example/index.php?app=api&mod=Wenda&act=doSonComment";
        url += Utils.getTokenString(this);
        url += "&wid=" + wid;
        url += "&id=" + id;
        url += "&content=" + str;
        SociaxUIUtils.hideSoftKeyboard(this, mEdit);
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 0) {
                        mEdit.setText("");
                        loadData();
                    } else {
                        Utils.showToast(QaSecondDetailsActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnError(String error) {
                Utils.showToast(QaSecondDetailsActivity.this, error);
            }
        });
    }

    /**
     * Likes this answer; the count shown becomes the server's new help_count.
     */
    private void praise() {
        String url = MyConfig.QA_PD_ZAN + Utils.getTokenString(this) + "&wid=" + wid + "&id=" + id;
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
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
