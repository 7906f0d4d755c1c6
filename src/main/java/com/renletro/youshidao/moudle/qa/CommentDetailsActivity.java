package com.renletro.youshidao.moudle.qa;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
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
 * A post (user photo, name, time, html contents) with its replies under it (listUrl) and a reply
 * box (te_wu shows while there are none; sendUrl posts one, then the replies are loaded again).
 */
public abstract class CommentDetailsActivity extends MyActivity implements View.OnClickListener {
    private EditText mEdit;
    private TextView comment_count, te_wu;

    /** The url that lists the replies. */
    protected abstract String listUrl();

    /** The url that posts a reply (content already url-encoded). */
    protected abstract String sendUrl(String content);

    /** Puts the replies into the list's adapter. */
    protected abstract void showComments(JSONArray list);

    /** Shown when an empty reply is sent; null shows nothing. */
    protected String emptyHint;

    /**
     * Shows the post in the content view set already, sets up the reply box and the list, and loads the replies.
     */
    protected void initDetails(String photo, String name, String time, String contents, int countId, String count,
                               ListAdapter adapter) {
        ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.user_photo), photo);
        ((TextView) findViewById(R.id.user_name)).setText(name);
        ((TextView) findViewById(R.id.time)).setText(time);
        TextView contentsView = (TextView) findViewById(R.id.contents);
        contentsView.setText(Html.fromHtml(contents, new URLImageParser(this, contentsView), null));
        comment_count = (TextView) findViewById(countId);
        comment_count.setText(count);
        te_wu = (TextView) findViewById(R.id.te_wu);
        mEdit = (EditText) findViewById(R.id.edittext);
        findViewById(R.id.send_btn).setOnClickListener(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(adapter);
        loadData();
    }

    /**
     * Puts text (e.g. "回复@name:") in the reply box and moves the cursor to its end; called by the
     * list's adapter when a reply's reply button is tapped.
     */
    public void setEdit(String str) {
        mEdit.setText(str);
        mEdit.setSelection(mEdit.getText().length());
        SociaxUIUtils.showSoftKeyborad(this, mEdit);
    }

    protected void loadData() {
        NetComTools.getInstance(this).getNetJson(listUrl(), new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                JSONArray list = jsonObject.optInt("code", -1) == 0 ? jsonObject.optJSONArray("data") : null;
                if (list == null) {
                    list = new JSONArray();
                }
                te_wu.setVisibility(list.length() == 0 ? View.VISIBLE : View.GONE);
                comment_count.setText(list.length() + "");
                showComments(list);
            }

            @Override
            public void OnError(String error) {
                Utils.showToast(CommentDetailsActivity.this, error);
            }
        });
    }

    /**
     * True when signed in; otherwise opens the login screen.
     */
    protected boolean checkLogin() {
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(this).getString("oauth_token", null))) {
            startActivity(new Intent(this, LoginActivity.class).putExtra("SkipToHome", false));
            return false;
        }
        return true;
    }

    /** The error text of a failed send. */
    protected String errorText(JSONObject jsonObject) {
        return jsonObject.optString("msg");
    }

    @Override
    public void onClick(View v) {
        if (!checkLogin()) {
            return;
        }
        String str = mEdit.getText().toString().trim();
        if (str.equals("")) {
            if (emptyHint != null) {
                Utils.showToast(this, emptyHint);
            }
            return;
        }
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = sendUrl(str);
        SociaxUIUtils.hideSoftKeyboard(this, mEdit);
        NetComTools.getInstance(this).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                if (jsonObject.optInt("code", -1) == 0) {
                    mEdit.setText("");
                    loadData();
                } else {
                    Utils.showToast(CommentDetailsActivity.this, errorText(jsonObject));
                }
            }

            @Override
            public void OnError(String error) {
                Utils.showToast(CommentDetailsActivity.this, error);
            }
        });
    }
}
