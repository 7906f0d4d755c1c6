/*
 * Fragment that shows a question taken from its host activity's "data" extra, along with the
 * answers fetched for it. A single static instance is shared: getInstance reuses it unless its
 * activity is finishing, and onDestroy clears it. updata fills the header from the Qa and calls
 * loadAnswers. The reply replaces answers, updates the counts and the empty text, and gives the
 * array to CommentListAdapter. The views exist only between onCreateView and onDestroyView, where
 * main is set to null, so updata and the reply callback check main first.
 */
package com.renletro.youshidao.moudle.qa;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Qa;
import com.renletro.youshidao.http.JsonDataListener;
import com.renletro.youshidao.http.NetComTools;
import com.renletro.youshidao.my.MyFragment_v4;
import com.renletro.youshidao.utils.ImageLoaderUtils;
import com.renletro.youshidao.utils.IsNet;
import com.renletro.youshidao.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答详情内容: the question (from the host's "data" extra) and its answers
 * (Wenda/detail: data.wd_comment[]). Type 4 = a question of the Q&A square; tapping an answer
 * opens its reply thread through QaDetailsActivity.startOtherActivity.
 */
public class QaDetailsContent extends MyFragment_v4 implements AdapterView.OnItemClickListener {
    /**
     * The shared fragment, set by getInstance and cleared in onDestroy only while it still points
     * at this object.
     */
    private static QaDetailsContent instance;
    /**
     * Set by getInstance on every call; passed to the adapter when the view is built and checked
     * in onItemClick.
     */
    private int type;
    private Qa qa;
    private ImageView user_photo;
    private TextView user_name, time, description, comment_count, browse_count, te_wu;
    private ListView listview;
    private CommentListAdapter adapter;
    /**
     * Starts empty so the adapter has data before the first reply; each load replaces it rather
     * than appending to it.
     */
    private JSONArray answers = new JSONArray();

    public static QaDetailsContent getInstance(int type) {
        // One content fragment per question screen: the host adds it once, then only reloads it.
        if (instance == null || (instance.getActivity() != null && instance.getActivity().isFinishing())) {
            instance = new QaDetailsContent();
        }
        instance.type = type;
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        main = inflater.inflate(R.layout.qa_details_content, container, false);
        user_photo = (ImageView) main.findViewById(R.id.user_photo);
        user_name = (TextView) main.findViewById(R.id.user_name);
        time = (TextView) main.findViewById(R.id.time);
        description = (TextView) main.findViewById(R.id.description);
        browse_count = (TextView) main.findViewById(R.id.browse_count);
        comment_count = (TextView) main.findViewById(R.id.comment_count);
        te_wu = (TextView) main.findViewById(R.id.te_wu);
        listview = (ListView) main.findViewById(R.id.comment_list);
        adapter = new CommentListAdapter(mContext, answers, null);
        // The adapter reads type once here, so a type set by getInstance after the view exists
        // does not reach it.
        adapter.setType(type);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
        updata();
        return main;
    }

    /**
     * Shows the question again and reloads its answers; returns this for the host's transaction.
     */
    public QaDetailsContent updata() {
        // Before the view is built, or once it is gone, this does nothing but still returns this
        // so the host can chain it.
        if (main == null || getActivity() == null) {
            return this;
        }
        // The question is read from the host's intent on each call, so the header shows whatever
        // "data" that intent holds now.
        qa = (Qa) getActivity().getIntent().getParcelableExtra("data");
        if (qa == null) {
            return this;
        }
        user_name.setText(qa.getUsername());
        time.setText(qa.getCtime());
        description.setText(Html.fromHtml(qa.getWd_description(), new URLImageParser(mContext, description), null));
        browse_count.setText(qa.getWd_browse_count() + "");
        comment_count.setText(qa.getWd_comment_count() + "");
        ImageLoaderUtils.displayImage(user_photo, qa.getUserface());
        loadAnswers();
        return this;
    }

    private void loadAnswers() {
        // With no network no request is made, and the answers already shown stay as they are.
        if (!IsNet.isNets(mContext)) {
            return;
        }
        String url = "https://www.qa-service.example/index.php?app=api&mod=Wenda&act=detail";
        url += Utils.getTokenString(mContext);
        url += "&wid=" + qa.getId();
        url += "&uid=" + qa.getUid();
        NetComTools.getInstance(mContext).getNetJson(url, new JsonDataListener() {
            @Override
            public void OnReceive(JSONObject jsonObject) {
                // The reply can arrive after onDestroyView; with main null the views are stale, so
                // the reply is dropped.
                if (main == null) {
                    return;
                }
                try {
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.optJSONArray("wd_comment");
                        answers = list == null ? new JSONArray() : list;
                        // Counts from the reply replace those from the Qa only when the keys are
                        // present.
                        if (data.has("wd_comment_count")) {
                            comment_count.setText(data.getInt("wd_comment_count") + "");
                        }
                        if (data.has("wd_browse_count")) {
                            browse_count.setText(data.getInt("wd_browse_count") + "");
                        }
                    } else {
                        // A non-zero code and a JSON error both leave answers empty, so te_wu
                        // becomes visible.
                        answers = new JSONArray();
                        Utils.showToast(mContext, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    answers = new JSONArray();
                }
                te_wu.setVisibility(answers.length() == 0 ? View.VISIBLE : View.GONE);
                adapter.setData(answers);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void OnError(String error) {
                Utils.showToast(mContext, error);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only type 4, and only inside QaDetailsActivity, opens an answer's reply thread; the
        // position indexes answers directly.
        if (type == 4 && getActivity() instanceof QaDetailsActivity) {
            try {
                ((QaDetailsActivity) getActivity()).startOtherActivity(answers.getJSONObject(position));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling main makes updata and late replies skip the views that were just destroyed.
        main = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
