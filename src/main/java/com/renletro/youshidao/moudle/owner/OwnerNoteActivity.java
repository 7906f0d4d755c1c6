/*
 * Shows the list of notes fetched from the getNoteList URL, with the string from
 * Utils.getTokenString appended. On create and on every pull-to-refresh, getNetData first replays
 * any cached response stored under that URL, then fetches fresh data and caches the raw reply
 * before parsing it. Both paths post messages to NoteHandler on the main thread. NoteHandler
 * either swaps in a new adapter, shows the empty-state text, or toasts an error, and then stops
 * the refresh indicator. The array it receives is also kept in `list`, which the item-click
 * listener indexes to fill the extras for NoteCommentActivity.
 */
package com.renletro.youshidao.moudle.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.NoteCommentActivity;
import com.renletro.youshidao.adapter.NoteListAdapter;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyActivity;
import com.renletro.youshidao.utils.CacheSpUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerNoteActivity extends MyActivity {
    private ListView note_listview;
    private NoteHandler handler;
    private NoteListAdapter adapter;
    /**
     * The same array instance handed to the adapter, so a clicked row's position indexes the
     * matching note object.
     */
    private JSONArray list;
    private TextView biji_null;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_biji_layout);
        initCenterTitleToolbar(this, true, "我的笔记");
        initView();
        initListener();
        // Must be created before getNetData runs, because even the cache replay posts to it
        // synchronously inside that call.
        handler = new NoteHandler();
        // Serves as the request URL, the cache key in CacheSpUtils, and the URL passed to the
        // adapter.
        path = "https://www.learning.example/index.php?app=api&mod=Home&act=getNoteList" + Utils.getTokenString(this);
        getNetData(path);
    }

    private void initListener() {
        note_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(OwnerNoteActivity.this, NoteCommentActivity.class);
                // Any missing key throws JSONException and returns early, so no activity starts
                // with half-filled extras.
                try {
                    Bundle bundle = new Bundle();
                    JSONObject data = list.getJSONObject(position);
                    // Falls back from "username" to "uname", and stays empty when a note has
                    // neither key.
                    String username = "";
                    if (data.has("username")) {
                        username = data.getString("username");
                    } else if (data.has("uname")) {
                        username = data.getString("uname");
                    }
                    bundle.putString("userName", username);
                    bundle.putInt("id", data.getInt("id"));
                    bundle.putString("noteTitle", data.getString("note_title"));
                    bundle.putString("noteDescription", data.getString("note_description"));
                    bundle.putString("strtime", data.getString("strtime"));
                    bundle.putString("zan", data.getString("note_help_count"));
                    bundle.putString("noteCommentCount", data.getString("note_comment_count"));
                    bundle.putString("userFace", data.getString("userface"));
                    intent.putExtras(bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // CLEAR_TOP means that, if a NoteCommentActivity is already in the task, the
                // activities above it are cleared instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                OwnerNoteActivity.this.startActivity(intent);
            }
        });

        note_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Swipe-to-refresh is allowed only at the very top: adapter position 0 must be
                // first and its view's top must be exactly 0. After scrolling 1 px, getTop() is -1
                // and refreshing is disabled. With no child views, enable stays false.
                boolean enable = false;
                if (note_listview != null && note_listview.getChildCount() > 0) {
                    boolean firstItemVisible = note_listview.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = note_listview.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                setSlide(enable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Re-runs the whole cache-then-network load, so a stale cached list may flash before the
        // fresh one replaces it.
        getNetData(path);
    }

    private void initView() {
        setSwipeRefreshLayout();
        setRefresh(false);

        biji_null = (TextView) this.findViewById(R.id.biji_null);
        note_listview = (ListView) this.findViewById(R.id.note_listview);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getNetData(final String path) {
        // An empty or absent cache entry skips straight to the network request. A cached body that
        // fails to parse is only logged, because the network fetch that follows will still report
        // any outcome.
        String str = CacheSpUtils.getCacheByString(this, path);
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
                    Message msg = handler.obtainMessage(NoteHandler.SUCCESS);
                    msg.obj = jsonObject.get("data");
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage(NoteHandler.EMPTY);
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only a thrown exception from the connectivity check or the request setup lands in the
        // catch and posts ERROR.
        try {
            IsNet.isNets(this);
            NetComTools.getInstance(this).getNetJson(path, new JsonDataListener() {
                @Override
                public void OnReceive(JSONObject jsonObject) {
                    // The raw reply is cached whatever its code, so a non-zero code is replayed
                    // next time and shows the empty state.
                    CacheSpUtils.setCacheByString(OwnerNoteActivity.this, path, jsonObject.toString());
                    try {
                        // SUCCESS needs code 0 and a non-null "data", which the handler casts to
                        // JSONArray. Code 0 with null data, or any other code, posts EMPTY.
                        if (jsonObject.getInt("code") == 0 && jsonObject.get("data") != JSONObject.NULL) {
                            Message msg = handler.obtainMessage(NoteHandler.SUCCESS);
                            msg.obj = jsonObject.get("data");
                            handler.sendMessage(msg);
                        } else {
                            Message msg = handler.obtainMessage(NoteHandler.EMPTY);
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage(NoteHandler.ERROR);
                        msg.obj = "数据解析失败！";
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void OnError(String result) {
                    Message msg = handler.obtainMessage(NoteHandler.ERROR);
                    msg.obj = "网络访问失败失败！";
                    handler.sendMessage(msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = handler.obtainMessage(NoteHandler.ERROR);
            msg.obj = "网络访问失败失败！";
            handler.sendMessage(msg);
        }

    }

    @SuppressLint("HandlerLeak")
    public class NoteHandler extends Handler {
        /**
         * These values only need to be distinct message codes within this handler.
         */
        public static final int SUCCESS = 16;
        public static final int EMPTY = 272;
        public static final int ERROR = 17;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reset on every message so that a later SUCCESS hides an empty state left by an
            // earlier EMPTY or ERROR.
            biji_null.setVisibility(View.GONE);
            switch (msg.what) {
                case SUCCESS:
                    // A fresh adapter is built for each SUCCESS, so the cached replay and the
                    // network reply can each set one, and the second replaces the first.
                    adapter = new NoteListAdapter(OwnerNoteActivity.this, (JSONArray) msg.obj);
                    list = (JSONArray) msg.obj;
                    adapter.setUrl(path);
                    note_listview.setAdapter(adapter);
                    break;
                case EMPTY:
                    biji_null.setVisibility(View.VISIBLE);
                    break;
                case ERROR:
                    biji_null.setVisibility(View.VISIBLE);
                    Toast.makeText(OwnerNoteActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
            // Runs for every message type, so the refresh indicator stops whether the load
            // succeeded or failed.
            setRefresh(false);
        }
    }


}
