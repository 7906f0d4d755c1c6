/*
 * Shows the category list from the News API as swipeable tabs: onCreate binds the tab strip and
 * pager, then fetches the categories from the server, or replays the cached reply when there is no
 * network. Both paths turn the reply into a Message with what 274 (the data array) or 275 (error
 * text) and send it to handler. On 274 the handler parses the array with Gson into
 * SelectClassifyInfo items and builds one InfoListFragment page per item. The cache is keyed by
 * the request URL and written on every network reply, so the offline path can only show categories
 * fetched earlier.
 */
package com.renletro.youshidao.moudle.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.SelectClassifyInfo;
import com.renletro.youshidao.moudle.more.group.FragmentBean;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;
import com.renletro.youshidao.moudle.more.info.InfoListFragment;
import com.renletro.youshidao.my.MyFragmentActivity;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.widget.PagerSlidingTabStrip2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoListActivity extends MyFragmentActivity {
    private PagerSlidingTabStrip2 tabs;
    private ViewPager viewPager;
    /**
     * Category list parsed from the last 274 message; each entry becomes one page and supplies
     * that page's tab title.
     */
    private ArrayList<SelectClassifyInfo> popInfos;

    /**
     * Created during activity construction, so it is bound to the main looper; all UI updates for
     * the category load happen here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 274:
                    String json = msg.obj.toString();
                    Gson gson = new Gson();
                    // msg.obj is a JSONArray, and its text is parsed again by Gson as a
                    // List<SelectClassifyInfo>. Example: an array of 4 categories yields 4
                    // FragmentBean pages in server order.
                    popInfos = gson.fromJson(json, new TypeToken<List<SelectClassifyInfo>>() {
                    }.getType());
                    ArrayList<FragmentBean> fragmenList = new ArrayList<>();
                    for (int i = 0; i < popInfos.size(); i++) {
                        fragmenList.add(new FragmentBean(popInfos.get(i).getTitle(), new InfoListFragment(popInfos.get(i))));
                    }
                    viewPager.setAdapter(new VPFragmentAdapter(getSupportFragmentManager(), fragmenList));
                    // Keeps every page alive: with 4 pages the limit is 3, so swiping never
                    // destroys a category fragment.
                    viewPager.setOffscreenPageLimit(fragmenList.size() - 1);
                    tabs.setViewPager(viewPager);
                    break;
                // Error path: the text is either the server's msg field or a fixed message from
                // the network callbacks.
                case 275:
                    ToastUtils.show(InfoListActivity.this,
                            msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_list);
        initCenterTitleToolbar(this, true, "资讯");
        // initView must run first, because the handler writes to tabs and viewPager, which stay
        // null until initView binds them.
        initView();
        initPopData();
    }

    private void initPopData() {
        String url = "http://www.edu-portal.example/index.php?app=api&mod=News&act=getCate";
        getJSONByVolleyArrayCodePop(this, url);
    }

    private void initView() {
        tabs = (PagerSlidingTabStrip2) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.zixunPager);
        tabs.setShouldExpand(true);
    }

    public void getJSONByVolleyArrayCodePop(Context context, final String url) {
        try {
                // The cached reply is read before the network check but is used only when the
                // device is offline.
                String str = CacheSpUtils.getCacheByString(this, url);
                // Offline: replay the cached JSON through the same message codes. With no cached
                // text nothing is sent and the screen stays empty.
                if (!IsNet.isNets(context)) {
                    if (!TextUtils.isEmpty(str)) {
                        Message msg = new Message();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // Code 1 marks success; any other code sends the server's msg text as
                            // a 275 error.
                            if (jsonObject.getInt("code") == 1) {
                                if (jsonObject.get("data") != JSONObject.NULL) {
                                    msg.what = 274;
                                    msg.obj = jsonObject
                                            .getJSONArray("data");
                                } else {
                                    // Code 276 has no case in the handler, so a cached reply whose
                                    // data is JSON null shows nothing.
                                    msg.what = 276;
                                    msg.obj = "";
                                }
                            } else {
                                msg.what = 275;
                                msg.obj = jsonObject.getString("msg");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            handler.sendMessage(msg);
                        }
                    }
                    return;
                }
                // 1.创建RequestQueue对象
                final RequestQueue requestQueue = Volley.newRequestQueue(context);
                // 2.创建JsonObjectRequest对象
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                        url, null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                requestQueue.stop();
                                // Every reply is cached under the request URL before it is
                                // checked, including replies with a code other than 1; the offline
                                // path reads this entry.
                                CacheSpUtils.setCacheByString(InfoListActivity.this, url, jsonObject.toString());
                                Message msg = new Message();
                                try {
                                    if (jsonObject.getInt("code") == 1) {
                                        if (jsonObject.get("data") != JSONObject.NULL) {
                                            msg.what = 274;
                                            msg.obj = jsonObject.getJSONArray("data");
                                        } else {
                                            // Online, a null data field is reported as an error
                                            // toast, unlike the offline path, which sends 276.
                                            msg.what = 275;
                                            msg.obj = "没有分类数据";
                                        }
                                    } else {
                                        msg.what = 275;
                                        msg.obj = jsonObject.getString("msg");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    handler.sendMessage(msg);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any Volley failure, including a timeout, an HTTP error or an unparseable
                        // body, ends in a fixed retry-later toast.
                        requestQueue.stop();
                        Message msg = new Message();
                        msg.what = 275;
                        msg.obj = "访问网络失败，请稍后重试！";
                        handler.sendMessage(msg);
                    }
                });
                // 3.将JsonObjectRequest对象添加到RequestQueue里面
                requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
