/*
 * Builds an exam answer sheet and posts it over HTTP. examCommit picks one of two URLs and calls
 * setExamData, which writes the paper id, elapsed time, exam type and at most one record id into a
 * form body, then hands the same builder to getAnswer to append the answer fields. OkHttp sends
 * the POST asynchronously, and both outcomes reach the caller only as a Message sent to its
 * Handler, tagged with one of the constants below.
 */
package com.renletro.youshidao.moudle.more.examination;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renletro.youshidao.moudle.more.examination.bean.MExamBean;
import com.renletro.youshidao.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.renletro.youshidao.moudle.more.examination.bean.exam.Options_type;
import com.renletro.youshidao.moudle.more.examination.bean.exam.Pager;
import com.renletro.youshidao.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamNet {
    /**
     * Message codes the caller's Handler switches on; examCommit sends only ToastShow and
     * ToastShowAndExit, and this class never sends EXIT.
     */
    public static final int ToastShow = 0x319;
    public static final int EXIT = 0x320;
    public static final int ToastShowAndExit = 0x321;

    /**
     * Visits every option of every question of every type and adds fields to the given builder,
     * which is changed in place and also returned. radio, judge and non-blank essays produce
     * single-value keys user_answer[id]; multiselect and completion produce array keys
     * user_answer[id][]; any other type key adds nothing.
     */
    public static FormBody.Builder getAnswer(ArrayList<Options_type> options_type , FormBody.Builder builder){
        for (int i = 0; i < options_type.size(); i++) {
            Options_type options_type_one = options_type.get(i);
            ArrayList<Pager> options_questions_data = options_type_one.getOptions_questions_data();
            for (int j = 0; j < options_questions_data.size(); j++) {
                Pager pager = options_questions_data.get(j);
                ArrayList<AnswerOptionsItem> answer_options = pager.getAnswer_options();
                for (int k = 0; k < answer_options.size(); k++) {
                    AnswerOptionsItem answerOptionsItem = answer_options.get(k);
                    // Example: a multiselect question with id 12 whose options B and C are
                    // selected adds user_answer[12][]=B and user_answer[12][]=C, repeating the key
                    // once per selected option.
                    switch (options_type_one.getQuestion_type_key()){
                        case "radio":
                        case "judge":
                            if(answerOptionsItem.isSelector())
                                builder.add("user_answer["+pager.getExams_question_id()+"]",answerOptionsItem.getSelect());
                            break;
                        case "multiselect":
                            if(answerOptionsItem.isSelector())
                                builder.add("user_answer["+pager.getExams_question_id()+"][]",answerOptionsItem.getSelect());
                            break;
                        case "completion":
                            // Every blank's content is sent whether or not it is selected, so the
                            // array keeps one entry per blank in option order, empty strings
                            // included.
                            builder.add("user_answer["+pager.getExams_question_id()+"][]",answerOptionsItem.getContent());
                            break;
                        case "essays":
                            // Null or whitespace-only essays are skipped, so an unanswered essay
                            // sends no field at all.
                            if(answerOptionsItem.getContent() != null && !answerOptionsItem.getContent().trim().isEmpty())
                                builder.add("user_answer["+pager.getExams_question_id()+"]",answerOptionsItem.getContent());
                            break;
                    }
                }
            }
        }
        return builder;
    }

    public static RequestBody setExamData(MExamBean mExamBean,int exams_type,
                                          int wrong_exams_user_id, int exams_users_id,long nowTimeCount){
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("paper_id","" + mExamBean.getExams_paper_id());
        builder.add("anser_time","" + nowTimeCount);
        builder.add("exams_type",""+exams_type);

        // A positive wrong_exams_user_id wins and is sent alone; exams_users_id is sent only when
        // the first is zero or negative and it is positive. Example: (0, 57) sends
        // exams_users_id=57, (9, 57) sends only wrong_exams_users_id=9, and (0, 0) sends neither.
        if(wrong_exams_user_id > 0){	//错题记录id
            builder.add("wrong_exams_users_id",""+wrong_exams_user_id);
        }else if(exams_users_id > 0){	//考试记录id
            builder.add("exams_users_id",""+exams_users_id);
        }

        builder =  getAnswer(mExamBean.getPaper_options().getOptions_type(),builder);

        return builder.build();
    }

    /**
     * isCommit chooses between two URLs that differ only in their act parameter, and both get the
     * result of Utils.getTokenString appended. Callbacks run on an OkHttp worker thread, so
     * results reach UI code only through handler.
     */
    public static void examCommit(boolean isCommit, MExamBean mExamBean,
                                  final Context mcontext,final int exams_type,
                                  int wrong_exams_user_id, int exams_users_id,long nowTimeCount,
                                  final Handler handler){
        final String url;
        if(isCommit){
            url =   "https://www.exam-service.example/index.php?app=api&mod=Exams&act=doExams" + Utils.getTokenString(mcontext);
        }else {
            url =   "https://www.exam-service.example/index.php?app=api&mod=Exams&act=doProgressExams" + Utils.getTokenString(mcontext);
        }

        // Each call builds a new client with 10-second connect and read timeouts; a longer stall
        // ends in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();

        RequestBody body = setExamData(mExamBean,exams_type,
                wrong_exams_user_id,exams_users_id,nowTimeCount);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = new Message();
                msg.what = ToastShow;
                msg.obj = "提交失败！";
                handler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.what = ToastShowAndExit;
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    msg.obj = jsonObject.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg.obj = "提交出错！";
                }
                handler.sendMessage(msg);

            }
        });
    }
}
