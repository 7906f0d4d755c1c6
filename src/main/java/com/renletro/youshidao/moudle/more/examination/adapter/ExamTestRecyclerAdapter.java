/*
 * Lists exams the user can take, labels each row by its status, and starts an exam from the row's
 * price text. Tapping that text on a status-0 row calls getPagerInfo. That method builds a request
 * URL with the token, the paper id and exams_type 2, then hands it to NetDataHelper along with
 * this adapter's Handler. The Handler gets the result on its Looper's thread. For what 274, it
 * wraps the JSON in an MExamBean and opens StartExaminationActivity with it and the adapter's
 * type. For 275 and 276, it shows msg.obj as a toast. Row data comes only from
 * notifyDataSetChanged(list).
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.bean.Exam;
import com.renletro.youshidao.moudle.more.examination.activity.StartExaminationActivity;
import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.utils.NetDataHelper;
import com.renletro.youshidao.utils.TimeUtils;
import com.renletro.youshidao.utils.ToastUtils;
import com.renletro.youshidao.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExamTestRecyclerAdapter extends RecyclerView.Adapter {

    private ArrayList<Exam> listDatas = new ArrayList<Exam>();

    private Context mContext;

    /**
     * Passed unchanged as the "type" extra when StartExaminationActivity is opened.
     */
    int type;

    public ExamTestRecyclerAdapter(Context context, int type) {
        this.mContext = context;
        this.type = type;

    }

    public void notifyDataSetChanged(ArrayList<Exam> listDatas) {
        this.listDatas = listDatas;
        super.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_exam_swip, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Exam exam = listDatas.get(position);
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(Html.fromHtml(exam.getPaper_info().getExams_paper_title()));
        // Status 0 offers the exam and 1 means already taken. Every other value is shown as
        // expired.
        switch (exam.getStatus()) {
            case 0:
                viewHolder.price.setText("去考试");
                break;
            case 1:
                viewHolder.price.setText("已参考");
                break;
            default:
                viewHolder.price.setText("已过期");
                break;
        }
        // A new listener is set on every bind and captures this row's exam, so a reused row acts
        // on the item it now shows. Status is checked again at click time, so only status-0 rows
        // send a request.
        viewHolder.price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exam.getStatus() == 0)
                    getPagerInfo(exam.getExams_paper_id() + "");
            }
        });

        // The paper's start time is scaled by 1000 by appending "000". For example, 1234 becomes
        // "1234000".
        viewHolder.time.setText(TimeUtils.stampToDate(exam.getPaper_info().getStart_time() + "000", TimeUtils.TIME8));

        viewHolder.itemView.setTag(position);//携带
    }

    //获取试卷
    public void getPagerInfo(String paper_id) {
        String url = "https://www.exam-host.example/index.php?app=api&mod=Exams&act=getPaperInfo";

        // Query parameters are added in this order: the token string, paper_id, then a fixed
        // exams_type of 2.
        url += Utils.getTokenString(mContext);
        url += "&paper_id=" + paper_id;
        url += "&exams_type=" + 2;

        Log.i("info", "获取试卷 : " + paper_id);
        // No value is returned. The outcome reaches the caller only as a message to handler.
        NetDataHelper.getJSONObject_C1(mContext, handler, url);
    }

    /**
     * Handler() with no Looper binds to the Looper of the thread that builds the adapter, so the
     * adapter must be created on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success msg.obj is cast to JSONObject, and any other type would throw
                // ClassCastException. The null check on mContext guards only the startActivity
                // call.
                case 274:
                    if (mContext != null)
                        mContext.startActivity(new Intent(mContext, StartExaminationActivity.class).putExtra("data", new MExamBean((JSONObject) msg.obj)).putExtra("type", type));
                    break;
                // Codes 275 and 276 are handled the same way: the message object's text is shown
                // as a toast when it is present.
                case 275:
                    if (msg.obj != null)
                        ToastUtils.show(mContext, msg.obj.toString());
                    break;
                case 276:
                    if (msg.obj != null)
                        ToastUtils.show(mContext, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    private class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price, time;
        public ImageView undown;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.position);
            price = (TextView) itemView.findViewById(R.id.price);
            time = (TextView) itemView.findViewById(R.id.time);
            undown = (ImageView) itemView.findViewById(R.id.undown);
        }
    }

}
