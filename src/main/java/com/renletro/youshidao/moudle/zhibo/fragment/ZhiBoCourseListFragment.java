/*
 * Lists a course's sections in a ListView and turns a tapped section into a live-room entry. A tap
 * goes to play, which checks for a saved oauth_token and branches on the section's note. For
 * joinable notes it asks the server for room data through NetDataHelper, and the reply comes back
 * on handler. checkZhiBo then opens a playback web page, logs into the talk-fun room through
 * startTalkLive, or asks the host ZhiBoDetailsActivity to show its purchase prompt. onCreateView
 * builds the list, te_wu and the adapter, so setData relies on onCreateView having run first.
 */
package com.renletro.youshidao.moudle.zhibo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talkfun.cloudlive.activity.LoginJumpActivity;
import com.talkfun.cloudlive.net.HttpRequest;
import com.talkfun.cloudlive.util.ActivityUtil;
import com.talkfun.cloudlive.util.SharedPreferencesUtil;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.LoginActivity;
import com.renletro.youshidao.activity.WebActivity;
import com.renletro.youshidao.bean.Courses;
import com.renletro.youshidao.global.ChuYouApp;
import com.renletro.youshidao.moudle.zhibo.ZhiBoDetailsActivity;
import com.renletro.youshidao.moudle.zhibo.bean.SectionBean;
import com.renletro.youshidao.moudle.zhibo.bean.ZhiBoRoomBean;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.PreferenceUtil;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;
import com.renletro.youshidao.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播详情页 直播课程列表Fragment页面
 */

@SuppressLint("ValidFragment")
public class ZhiBoCourseListFragment extends MyFragment_v4 {
    /**
     * Created in initView from the current sections and refilled through its own setData.
     */
    private MyExpandableAdapter adapter;
    /**
     * 视 图 定 义
     */
    private ListView setion_list; //课程列表
    private LayoutInflater inflater;
    private TextView te_wu;

    /**
     * Built in initProgressDialog as a non-cancelable dialog with a transparent window background.
     */
    private Dialog mProgressDialog;
    /**
     * Assigned in checkZhiBo by casting mContext, so the host context must be a
     * ZhiBoDetailsActivity.
     */
    private ZhiBoDetailsActivity zhiBoDetailsActivity;
    /**
     * The one instance handed out by getInstance; onDestroy clears it so the next call builds a
     * fresh fragment.
     */
    private static ZhiBoCourseListFragment instance = null;

    /**
     * The returned instance comes from the no-argument constructor, so courses and
     * swipeRefreshLayout stay null until setData. Each call replaces mContext, so the most recent
     * caller's context is the one in use.
     */
    public static ZhiBoCourseListFragment getInstance(Context context) {
        if (instance == null) {
            instance = new ZhiBoCourseListFragment();
        }
        instance.setContext(context);
        return instance;
    }

    private void setContext(Context c) {
        mContext = c;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only when this object is the shared instance, so destroying a fragment
        // built with the three-argument constructor leaves the shared one in place.
        if (instance == this) {
            instance = null;
        }
    }

    public ZhiBoCourseListFragment() {

    }

    /**
     * courses must be non-null, because the log line below calls isBuy on it.
     */
    public ZhiBoCourseListFragment(Context context, Courses courses, SwipeRefreshLayout swipeRefreshLayout) {
        mContext = context;
        this.courses = courses;
        this.swipeRefreshLayout = swipeRefreshLayout;
        Log.i(ZhiBoCourseListFragment.class.getSimpleName(), " 直播列表构造方法 courses.isBuy() =" + courses.isBuy());
    }

    /**
     * Room data parsed from the most recent server reply in checkZhiBo.
     */
    private ZhiBoRoomBean zbrb;
    /**
     * checkZhiBo passes this value (4) to startTalkLive, and that value is the one that adds a
     * nickname to the login parameters.
     */
    public static final int LIVE_TYPE = 4;// 直播
    public static final int PLAYBACK_TYPE = 5;//回放
    private Courses courses;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        main = inflater.inflate(R.layout.fragment_zhibo_course_list, null);
        // Order matters: initListener attaches listeners to setion_list, which initView has to
        // create first.
        initProgressDialog();
        initView(main);
        initListener();
        Log.i(ZhiBoCourseListFragment.class.getSimpleName(), " onCreateView（）- courses.isBuy() =" + (courses != null && courses.isBuy()));
        return main;
    }

    private void initView(View view) {
        te_wu = (TextView) view.findViewById(R.id.te_wu);
        setion_list = (ListView) view.findViewById(R.id.setion_list);
        // A null courses gives a null list here; the adapter's getCount later treats null as an
        // empty list, and te_wu is shown.
        List<SectionBean> sections = courses != null ? courses.getSections() : null;
        if (sections == null || sections.size() == 0) {
            te_wu.setVisibility(View.VISIBLE);
        } else {
            te_wu.setVisibility(View.GONE);
        }

        adapter = new MyExpandableAdapter(sections);
        setion_list.setAdapter(adapter);

        ViewUtils.setListViewHeightBasedOnChildren(setion_list);

    }

    private String getDomain(String domain) {
        final String scheme = "http://";
        String rest = domain.substring(scheme.length(), domain.length());
        int index = rest.indexOf("/");
        return rest.substring(0, index);
    }

    /**
     * 接口请求 结果
     */
    private void checkZhiBo(JSONObject jsonObject) {
        // Only type 8 with a non-null body is handled. A playback body opens WebActivity with its
        // livePlayback URL, and any other body logs into the room with its room id and user
        // password.
        zbrb = new ZhiBoRoomBean(jsonObject);
        Log.i(ZhiBoCourseListFragment.class.getSimpleName(), " -))))  课程是否购买" + courses.isBuy());
        zhiBoDetailsActivity = (ZhiBoDetailsActivity) mContext;
        // Purchase is read from the host activity's zhibo field, not from this fragment's courses;
        // the courses value is only logged.
        if (zhiBoDetailsActivity.zhibo.isBuy()) {
            if (zbrb.getType() == 8 && zbrb.getBody() != null) {
                if (zbrb.getBody().isPlayback()) {
                    startActivity(new Intent(mContext, WebActivity.class).putExtra("title", "直播回放").putExtra("url", zbrb.getBody().getLivePlayback()));//跳转到 浏览 回放 直播间
                } else {
                    startTalkLive(4, zbrb.getBody().getRoomid(), zbrb.getBody().getUserPass());
                }
            } else {
                ToastUtils.show(mContext, "暂不支持此直播类型！");
            }
        } else {
            // A NullPointerException from show_buy is caught and printed, so the tap shows nothing
            // instead of ending the app.
            try {
                ((ZhiBoDetailsActivity) mContext).show_buy();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the login as form parameters. For example, id 123, password abc and user name "Li
     * Ming" with type 4 give "id=123&password=abc&nickname=Li%20Ming&type=4". Only the nickname
     * goes through Uri.encode.
     */
    public void startTalkLive(int type, String id, String userPass) {
        String params;
        if (type == 4) {
            params = String.format("id=%s&password=%s&nickname=%s&type=%s", id, userPass, Uri.encode(ChuYouApp.getMy().getUserName()), type);
        } else {
            params = String.format("id=%s&password=%s&type=%s", id, userPass, type);
        }
        HttpRequest httpRequest = new HttpRequest(mContext);
        httpRequest.sendRequestWithPost("https://open.talk-fun.com/live/mobile/login_v2.php", params, new HttpRequest.IHttpRequestListener() {
            @Override
            public void onRequestCompleted(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int code = json.optInt("code");
                    // A code of 0 is success. If data is then missing, nothing happens; otherwise
                    // the logo is saved to preferences and token, logo, title, type and id go in a
                    // Bundle to LoginJumpActivity.
                    if (code == 0) {
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj != null) {
                            String token = dataObj.optString("access_token");
                            String logo = dataObj.optString("logo");
                            String title = dataObj.optString("title");
                            SharedPreferencesUtil.saveString(mContext, SharedPreferencesUtil.SP_LOGIN_LOGO_URL, logo);
                            Bundle bundle = new Bundle();
                            bundle.putString("token", token);
                            bundle.putString("logo", logo);
                            bundle.putString("title", title);
                            bundle.putInt("type", type);
                            bundle.putString("id", id);
                            ActivityUtil.jump(mContext, LoginJumpActivity.class, bundle);
                        }
                    } else {
                        // Any non-zero code shows the server's msg text.
                        ToastUtils.show(mContext, json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(mContext, "直播间登录失败");
                }

            }

            @Override
            public void onIOError(String result) {
                // Transport failures show the listener's result text as-is.
                ToastUtils.show(mContext, result);
            }
        });
    }

    private void initProgressDialog() {
        mProgressDialog = new Dialog(mContext, R.style.ProgressDialog);
        mProgressDialog.setContentView(R.layout.progress_layout);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void play(SectionBean sectionsBean) {
        // A missing or empty oauth_token counts as logged out. The user is sent to LoginActivity
        // with SkipToHome false, and no request is made.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance(mContext).getString("oauth_token", null))) {//没有登录 跳转到登录界面
            startActivity(new Intent(mContext, LoginActivity.class).putExtra("SkipToHome", false));
            return;
        }


        // Only 即将开始, 直播中 and 回放中 request room data; any other note shows a toast or, for unknown
        // values, does nothing.
        switch (sectionsBean.getNote()) {
            case "未开始":
                ToastUtils.show(mContext, "直播未开始");
                break;

            case "即将开始":
            case "直播中":
            case "回放中":
                // The token query string from Utils is appended right after the act parameter, and
                // live_id and section_id follow. The log line strips that token part out of the
                // URL.
                String zhibo_juhe = "https://www.renletro.com/index.php?app=api&mod=Live&act=getLiveUrl" + Utils.getTokenString(mContext) + "&live_id=" + sectionsBean.getLive_id() + "&section_id=" + sectionsBean.getId();
                Log.i("info", "点击直播列表Item 获取数据 url = " + zhibo_juhe.replace(Utils.getTokenString(mContext), ""));
                // The reply arrives asynchronously on handler, which routes a success to
                // checkZhiBo.
                NetDataHelper.getJSONObject_C1(mContext, handler, zhibo_juhe);
                break;

            case "已结束":
                ToastUtils.show(mContext, "直播已结束");
                break;

            default:
                break;

        }
    }

    private void initListener() {
        setion_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getView also sets a click listener on each row view, and both paths end in play
                // with the same section.
                play(adapter.getItem(position));
            }

        });

        /**
         * 只有列表位于顶部时才允许下拉刷新
         */
        setion_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (swipeRefreshLayout != null) {
                    // True when the first row is at position 0, so a refresh is possible only
                    // then.
                    boolean empty = (firstVisibleItem == 0);
                    swipeRefreshLayout.setEnabled(empty);
                }
            }
        });
    }

    /**
     * Needs onCreateView to have created the adapter, and courses.getSections() to be non-null
     * because its size is read for the log.
     */
    public void setData(Courses courses) {
        this.courses = courses;
        System.out.println("直播章节数目" + courses.getSections().size());
        adapter.setData(courses.getSections());
    }

    class MyExpandableAdapter extends BaseAdapter {
        private List<SectionBean> list;

        MyExpandableAdapter(List<SectionBean> list) {
            this.list = list;
        }

        public void setData(List<SectionBean> list) {
            this.list = list;
            // An empty list shows te_wu and any other list hides it, keeping the empty-state text
            // in step with the data.
            if ((list.size() == 0)) {
                te_wu.setVisibility(View.VISIBLE);
            } else {
                te_wu.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
            ViewUtils.setListViewHeightBasedOnChildren(setion_list);
        }

        @Override
        public int getCount() {
            // Swaps a null list for an empty ArrayList, so the count becomes 0 and later getItem
            // calls see an empty list.
            if (list == null) {
                list = new ArrayList<>();
            }
            return list.size();
        }

        @Override
        public SectionBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, because sections carry no stable id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder vh;
            // Inflates and tags a ViewHolder only for new rows; recycled rows reuse the holder
            // from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.textview, null);
                vh = new ViewHolder();
                vh.title = (TextView) convertView.findViewById(R.id.title);
                vh.zhibo_state = (TextView) convertView.findViewById(R.id.zhibo_state);
                vh.num = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.title.setText(getItem(position).getTitle());
            vh.title.setSelected(true);
            // Numbers are one-based for display: position 0 shows "1".
            vh.num.setText((position + 1) + "");
            // 未开始 shows the section's start date, 回放中 shows 查看回放, and any other note is shown as
            // it is.
            switch (getItem(position).getNote()) {
                case "未开始":
                    vh.zhibo_state.setText(getItem(position).getStartDate());
                    break;
                case "回放中":
                    vh.zhibo_state.setText("查看回放");
                    break;
                default:
                    vh.zhibo_state.setText(getItem(position).getNote());
                    break;
            }
            // Replaced on every bind, so the listener always captures the position of the row's
            // current item.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    play(adapter.getItem(position));   //选择了某一章的具体小节
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView zhibo_state;
            TextView num;
        }
    }

    /**
     * Receives NetDataHelper results keyed by msg.what, with the payload in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 274://请求成功

                    // For a success, msg.obj must be a JSONObject, because it is cast without a
                    // check.
                    checkZhiBo((JSONObject) msg.obj);
                    break;
                // 275 and 276 are handled the same way, by showing msg.obj's text as a toast.
                case 275:
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
                case 276:
                    ToastUtils.show(mContext, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

}
