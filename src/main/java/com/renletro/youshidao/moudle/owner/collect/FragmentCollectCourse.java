/*
 * Shows the list of collected courses for one type, loading it first from a string cache and then
 * from the server. Each onResume and each refresh call getNetCoursesData. That method parses the
 * cached JSON stored under the request URL. If a network is present, it then fetches that URL,
 * overwrites the cache with the reply and parses the reply the same way. Results reach the main
 * thread as Messages on WorkerHandler, which fills the adapter, toggles the kc_wu view and stops
 * the refresh indicator. onCreateView must run before any load, because it creates the handler and
 * builds path.
 */
package com.renletro.youshidao.moudle.owner.collect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.adapter.OwnerCoursesListAdapter;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.exception.DataInvalidException;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type is passed through this constructor and kept in the arguments Bundle, and it is part of
 * the request URL and cache key built in initData.
 */
@SuppressLint("ValidFragment")
public class FragmentCollectCourse extends MyFragment_v4 {

    /**
     * Shared by every post: each post obtains a fresh Message from the handler and stores it here
     * before sending it.
     */
    private Message msg;
    private WorkerHandler handler;
    private TextView kc_wu;
    private ListView listview;

    /**
     * Holds "0" only until onCreateView replaces it with the value from the arguments Bundle.
     */
    private String type = 0+"";
    private OwnerCoursesListAdapter adapter;

    /**
     * Full request URL, including the token and type. It is also the cache key, so each token and
     * type combination gets its own cached reply.
     */
    private String path;

    public FragmentCollectCourse() {
    }

    public FragmentCollectCourse(String type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        setArguments(args);
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to the screen shows any cached list at once and
        // then the server's list.
        getNetCoursesData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reading type from the arguments rather than the field keeps it when the system recreates
        // the fragment through the no-arg constructor.
        type = getArguments().getString("type");
        main = inflater.inflate(R.layout.refresh_list, null);
        handler = new WorkerHandler();
        // Must follow the read of type, because path embeds it; path is built once per view
        // creation.
        initData();
        setSwipeRefreshLayout(main);
        listview = (ListView) main.findViewById(R.id.listview);
        kc_wu = (TextView) main.findViewById(R.id.kc_wu);
        adapter = new OwnerCoursesListAdapter(mContext);
        listview.setAdapter(adapter);
        initListener();
        return main;
    }


    private void initListener() {
        listview.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                // With no rows the child count is 0, so enable stays false and setSlide gets false
                // while the list is empty.
                if(listview != null && listview.getChildCount() > 0){
                    // check if the first item of the list is visible
                    boolean firstItemVisible = listview.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = listview.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                setSlide(enable);
            }
        });
    }

    private void initData() {
        path = "https://www.edu-app.example/index.php?app=api&mod=Video&act=getCollectVideoList"+Utils.getTokenString(mContext)+"&type="+type;
        Log.i("info", "type = " + type);
    }

    private void getNetCoursesData() {
        // A cache hit is parsed and posted before any network check, so stored data appears
        // immediately; an empty or missing entry skips straight to the network step.
        String cjson = CacheSpUtils.getCacheByString(mContext, path);
        if (!TextUtils.isEmpty(cjson)) {
            try {
                JSONObject cachejson = null;
                cachejson = new JSONObject(cjson);
                int code = cachejson.getInt("code");

                // Success needs code 0 and a data value that is not JSON null. For example,
                // {"code":0,"data":[]} posts an empty list, which makes the handler show kc_wu,
                // while {"code":1} posts message 16 with "No course information yet".
                if (code == 0 && cachejson.get("data") != JSONObject.NULL) {
                    Log.d("DEBUG", cachejson.toString());
                    ArrayList<Courses> data = new ArrayList<Courses>();
                    JSONArray array = cachejson.getJSONArray("data");
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        Courses c = new Courses(array.getJSONObject(i));
                        data.add(c);
                    }
                    msg = handler.obtainMessage(1);
                    msg.obj = data;
                    handler.sendMessage(msg);
                } else {
                    msg = handler.obtainMessage(16);
                    msg.obj = "暂无课程信息";
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable cached text is reported with message 16, but the network fetch below
                // still runs.
                msg = handler.obtainMessage(16);
                msg.obj = "数据获取失败，请检测网络设置！";
                handler.sendMessage(msg);
            } catch (DataInvalidException e) {
                e.printStackTrace();
            }
        }

        try {
            // Without a network only the cached data, if any, is shown.
            if (!IsNet.isNets(mContext)) {
                // Stops the refresh indicator here because no handler message will come from the
                // network path.
                setRefresh(false);
                return;
            }
            NetComTools.getInstance(mContext).getNetJson(path,
                    new JsonDataListener() {
                        @Override
                        public void OnReceive(JSONObject jsonObject) {
                            try {
                                // The raw reply is cached before its code is checked, so an error
                                // reply also replaces the previous cache entry.
                                CacheSpUtils.setCacheByString(mContext, path, jsonObject.toString());
                                int code = jsonObject.getInt("code");

                                if (code == 0 && jsonObject.get("data") != JSONObject.NULL) {
                                    Log.d("DEBUG", jsonObject.toString());
                                    ArrayList<Courses> data = new ArrayList<Courses>();

                                    JSONArray array = jsonObject.getJSONArray("data");
                                    int len = array.length();
                                    for (int i = 0; i < len; i++) {
                                        Courses c = new Courses(array.getJSONObject(i));
                                        data.add(c);
                                    }
                                    msg = handler.obtainMessage(1);
                                    msg.obj = data;
                                    handler.sendMessage(msg);
                                } else {
                                    msg = handler.obtainMessage(16);
                                    msg.obj = "暂无课程信息";
                                    handler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                msg = handler.obtainMessage(16);
                                msg.obj = "数据获取失败，请检测网络设置！";
                                handler.sendMessage(msg);
                            } catch (DataInvalidException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void OnError(String result) {
                            msg = handler.obtainMessage(WorkerHandler.ERROR);
                            // The handler's ERROR case does not read obj; it only shows kc_wu.
                            msg.obj = R.string.get_server_data_faile;
                            handler.sendMessage(msg);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            msg = handler.obtainMessage(16);
            msg.obj = "请检测网络是否通畅！";
            handler.sendMessage(msg);
        }

    }

    @Override
    protected void refresh() {
        super.refresh();
        // After super.refresh, runs the same cache-then-network load as onResume.
        getNetCoursesData();
    }

    /**
     * Created with the no-arg Handler constructor in onCreateView, so it runs on the main thread
     * and may touch views.
     */
    public class WorkerHandler extends Handler {
        public static final int COURSES_SUCCESS = 1;
        public static final int ERROR = 16;

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Hidden first so each message starts from the same state; only an empty list or ERROR
            // makes it visible again.
            kc_wu.setVisibility(View.GONE);
            switch (msg.what) {
                case COURSES_SUCCESS:
                    @SuppressWarnings("unchecked")
                    ArrayList<Courses> Courses = (ArrayList<Courses>) msg.obj;
                    adapter.setData(Courses);
                    if (Courses.size() > 0) {
                        kc_wu.setVisibility(View.GONE);
                    } else {
                        kc_wu.setVisibility(View.VISIBLE);
                    }
                    break;
                case ERROR:
                    kc_wu.setVisibility(View.VISIBLE);
                    break;
                default:

                    break;
            }
            // Every handled message ends the refresh indicator, including messages whose what is
            // neither 1 nor 16.
            setRefresh(false);
        }
    }


}
