/*
 * Collects a feedback text and a contact string and sends them to the feedback endpoint when the
 * toolbar's submit item is tapped. The menu listener runs check() first, which trims both inputs
 * into content_txt and way and rejects either being empty; post() then reads those fields, so it
 * is only called after check() returns true. post() URL-encodes the values into a GET URL after
 * the token string and hands it to NetComTools. The response callback caches the raw reply under
 * that URL, toasts the server's msg and closes the screen.
 */
package com.renletro.youshidao.moudle.owner;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends MyFragmentActivity {

    private EditText content;
    private EditText tel;
    /**
     * Trimmed copies of the two inputs, written by check() and read by post() when it encodes the
     * request.
     */
    private String content_txt = "";
    private String way = "";
    private Toolbar mToolbar;
    /**
     * Kept as a field rather than a local because the response callback reads it later as the
     * cache key, so a second post() before the reply would change that key.
     */
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initToolBar();
        initView();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(false);
        }
        TextView textView = (TextView) mToolbar.findViewById(R.id.title);
        textView.setText("意见反馈");
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.feed_menu, menu);
        return true;
    }

    /**
     * Every item returns true, marking the click handled, but only feed_do triggers validation and
     * submission.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.feed_do:
                    if (check()) {
                        post();
                    }
                    break;
            }
            return true;
        }
    };


    private void initView() {
        content = (EditText) findViewById(R.id.content);
        tel = (EditText) findViewById(R.id.tel);
    }

    protected boolean check() {
        content_txt = content.getText().toString().trim();
        way = tel.getText().toString().trim();
        // Content is checked before the contact, so with both fields blank the user sees only the
        // content prompt.
        if (content_txt.equals("")) {
            ToastUtils.show(FeedBackActivity.this, "请输入反馈意见内容！");
            return false;
        }

        if (way.equals("")) {
            ToastUtils.show(FeedBackActivity.this, "请输入联系方式！");
            return false;
        }
        return true;
    }

    protected void post() {
        try {
            url = "https://api.learning.example/index.php?app=api&mod=Home&act=feedback"
                    + Utils.getTokenString(mContext);
            // Each value is UTF-8 percent-encoded so spaces, ampersands or Chinese text cannot
            // break the query; for example "a&b" becomes "a%26b".
            url = url + "&content=" + URLEncoder.encode(content_txt, "utf-8");
            url = url + "&way=" + URLEncoder.encode(way, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            // A null url tells the guard below to skip the request.
            url = null;
        }
        if (url == null) {
            return;
        }
        IsNet.isNets(mContext);
        NetComTools.getInstance(mContext).getNetJson(url,
                new JsonDataListener() {

                    @Override
                    public void OnReceive(JSONObject jsondata) {
                        Message message = new Message();

                        // The raw JSON is stored under the exact request URL, which includes the
                        // encoded content and contact.
                        CacheSpUtils.setCacheByString(mContext, url, jsondata.toString());
                        // If the reply has no msg key, getString throws, the failure toast is
                        // shown and the screen stays open for another try.
                        try {
                            ToastUtils.show(FeedBackActivity.this,
                                    jsondata.getString("msg"));
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(FeedBackActivity.this, "提交失败！");
                        }
                    }

                    @Override
                    public void OnError(String error) {
                        // Errors only toast; the inputs are kept so the user can submit again.
                        ToastUtils.show(FeedBackActivity.this, "提交失败！");
                    }

                });
    }


}
