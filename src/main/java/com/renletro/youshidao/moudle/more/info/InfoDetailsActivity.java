/*
 * Shows one news article and lets the user share it. onCreate sets up the toolbar and views, then
 * initData reads an id and an image address from the launching Intent and passes the article URL
 * to getJSONByVolleyArrayCode. That method first runs the cache lookup, then (once the network is
 * up) sends a GET whose listeners turn the reply into a Message for handler, also caching a
 * successful data object under the URL. The handler parses that object with Gson into info and
 * fills the views. share reads info and img, so the share board opens only after a 274 message has
 * set info.
 */
package com.renletro.youshidao.moudle.more.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.Log;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.ZiXun;
import com.renletro.youshidao.common.Share;
import com.renletro.youshidao.moudle.qa.URLImageParser;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.IsNet;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoDetailsActivity extends MyActivity {

    private Context mContext;
    private Toolbar mToolbar;
    private TextView tv_content_title,tv_time,tv_read,tv_abstract;
    private TextView tv_content;

    private LinearLayout ll_loading;


    /**
     * Stays null until the handler processes a 274 message; share checks it before use and
     * getShareUrl reads its id.
     */
    private ZiXun info;
    /**
     * Image address from the Intent extra "img", used only as the share thumbnail.
     */
    private String img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_details);

        mContext = this;

        initToolBar();

        initView();
        initData();

    }

    /**
     * The toolbar's own title is blanked and the text is put in the layout's title TextView
     * instead; menu clicks go through onMenuItemClickListener rather than onOptionsItemSelected.
     */
    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        openOptionsMenu();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView title = (TextView) mToolbar.findViewById(R.id.title);
        title.setText("资讯详情");
        initToolbarNav(mToolbar, R.mipmap.arrow_blue);
        mToolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds the info_share item that onMenuItemClickListener routes to
        // share().
        getMenuInflater().inflate(R.menu.info_share, menu);
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.info_share:
                    share();
                    break;
            }
            // Returns true for every item, so any click counts as handled, including ids the
            // switch does not match.
            return true;
        }
    };
    private void share() {
        if(info == null){
            Toast.makeText(mContext,"加载数据中，请稍后。。。",Toast.LENGTH_SHORT).show();
            return;
        }
        // Keeps at most 30 characters for the share text: a 45-character desc becomes characters 0
        // to 29, while a 20-character desc is used whole.
        String desc = info.getDesc().length()>30?info.getDesc().substring(0,30):info.getDesc() ;
        android.util.Log.i("info","desc = "+desc+"  ,  title = "+info.getTitle()+"  ,  img = "+img+"  url = "+getShareUrl());
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundColor(Color.WHITE);
        config.setIndicatorVisibility(false);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setTitleText("分享给朋友");
        config.setTitleTextColor(Color.BLACK);
        config.setCancelButtonText("取消");
        config.setCancelButtonTextColor(getResources().getColor(R.color.blue));
        config.setIndicatorVisibility(false);

        // The board is limited to four platforms; the shared web card carries the article share
        // URL, the title, the shortened desc and img as thumbnail, and the result goes to
        // umShareListener.
        new ShareAction(InfoDetailsActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(new UMWeb(getShareUrl(), info.getTitle(),desc , new UMImage(mContext,img)))
                .setCallback(umShareListener).open(config);
    }
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // The platform is compared by enum name so that a save to favourites shows its own
            // message instead of the share-success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when present.
            if (t != null) {
                Log.d("throw", "throw" + ":" + t.getMessage());
            }
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };

    private void initView(){
        tv_content_title = (TextView) findViewById(R.id.tv_content_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_read = (TextView) findViewById(R.id.tv_read);
        tv_abstract = (TextView) findViewById(R.id.tv_abstract);
        tv_content = (TextView) findViewById(R.id.tv_content);

        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
    }
    /**
     * The id extra is appended to the query as is; if the extra is absent, string concatenation
     * adds the text "null".
     */
    private void initData(){
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        img = intent.getStringExtra("img");
        String url = "http://www.app-host.example/index.php?app=api&mod=News&act=getInfo&id="+id;
        getJSONByVolleyArrayCode(this,handler,url);

    }

    /**
     * Created while the activity is constructed on the main thread, so this no-argument Handler
     * uses the main looper and may update views from the network callbacks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 274 is the what value the response listener sets when code is 1 and data is
            // non-null; a 275 with a text shows why the article did not load (the cache check
            // sends 275 with none). Any other message leaves the loading view visible and info
            // null.
            if(msg.what==274){
                ll_loading.setVisibility(View.GONE);
                String json = msg.obj.toString();
                Gson gson = new Gson();
                // msg.obj is the "data" JSONObject; its toString is fed back into Gson to build
                // the ZiXun bean.
                info = gson.fromJson(json,ZiXun.class);

                tv_content_title.setText(info.getTitle());
                tv_time.setText(info.getDateline());
                tv_read.setText("阅读："+info.getReadcount());
                tv_abstract.setText("　　　"+info.getDesc());
                // The body is HTML; URLImageParser is the image getter, so img tags are resolved
                // through it into tv_content.
                tv_content.setText(Html.fromHtml(info.getText(), new URLImageParser(InfoDetailsActivity.this, tv_content), null));

            } else if (msg.what == 275 && msg.obj != null) {
                Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Dereferences info without a check; its only caller, share, returns early while info is null.
     */
    private String getShareUrl(){
        return Share.getZiXunDetails(info.getId());
    }
    /**
     * Returns the retry thread when offline and null otherwise; results reach the caller only as
     * messages on handler.
     */
    public Thread getJSONByVolleyArrayCode(final Context context, final Handler handler, final String url) {
        // The cache lookup runs on every call, before the connectivity check, using the same URL
        // as the key that setCacheByString writes under.
        CacheSpUtils.getCacheByJSONArray(context,handler,url);
        try {



            if(!IsNet.isNets(context)){
                // wait in the background until the network is back, then retry
                Thread re = new Thread() {
                    @Override
                    public void run() {
                        // Re-checks connectivity with no pause; once it is back, the recursive
                        // call repeats the cache lookup and sends the request from this background
                        // thread.
                        while (!IsNet.isNets(context)) {
                        }
                        getJSONByVolleyArrayCode(context, handler, url);
                    }
                };
                re.start();
                return re;
            }
            // A new queue is made on each call, and each listener stops it after its single
            // response.
            final RequestQueue requestQueue = Volley.newRequestQueue(context);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            requestQueue.stop();
                            Message msg = new Message();
                            try {
                                // code 1 with a non-null data object gives 274 and a cache write;
                                // code 1 with a JSON null data gives 276 with empty text; any
                                // other code gives 275 with the server's msg text.
                                if (jsonObject.getInt("code") == 1) {
                                    if (jsonObject.get("data")!=JSONObject.NULL){
                                        msg.what = 274;
                                        msg.obj = jsonObject.getJSONObject("data");
                                        CacheSpUtils.setCacheByString(context,url,jsonObject.getJSONObject("data").toString());
                                    }else
                                    {
                                        msg.what = 276;
                                        msg.obj = "";
                                    }
                                } else {
                                    msg.what = 275;
                                    msg.obj = jsonObject.getString("msg");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed response goes out as 275 from the finally block.
                                msg.what = 275;
                                msg.obj = context.getString(R.string.parse_data_faile);
                            } finally {
                                // Sending in finally posts exactly one message for each response,
                                // including after the JSONException branch has set 275.
                                handler.sendMessage(msg);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            requestQueue.stop();
                            // Network errors use the same 275 what value, so the handler shows
                            // this text as a toast.
                            handler.sendMessage(handler.obtainMessage(275, "访问网络失败，请稍后重试！"));
                        }
                    });
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(275, "访问网络失败，请稍后重试！"));
        }
        return null;
    }
}
