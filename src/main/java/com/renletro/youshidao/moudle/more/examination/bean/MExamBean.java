/*
 * Data object for one exam paper, filled from a JSON object with org.json opt accessors. A key
 * that is missing takes the accessor default: 0 for numbers, and "" for the title. Only the
 * enrolment state can change after construction, and the nested paper_options is always built,
 * even when the key is absent.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import com.renletro.youshidao.moudle.more.examination.bean.exam.Paper_options;
import com.renletro.youshidao.my.MyBean;

import org.json.JSONObject;

/**
 * 试卷: a row of Exams/getPaperList, or a whole paper (getPaperInfo / getExamsResult /
 * showWrongList / wrongExams), which also carries paper_options with the questions.
 */
public class MExamBean extends MyBean {
    private int exams_paper_id;
    private String exams_paper_title;
    private int exams_count;
    private long start_time;
    private int questions_count;
    private int score;
    private int reply_time;     // 分钟, 0 = 无限制
    private long answer_time;   // 已用时间, 秒
    private int is_enroll;
    private long enroll_ctime;
    private int examsResult;
    private int exams_users_id;
    private int wrong_exams_users_id;
    private Paper_options paper_options;

    public MExamBean(JSONObject json) {
        // A null response is handled as an empty object, so every field falls back to its default
        // instead of throwing.
        if (json == null) {
            json = new JSONObject();
        }
        exams_paper_id = json.optInt("exams_paper_id");
        exams_paper_title = json.optString("exams_paper_title");
        exams_count = json.optInt("exams_count");
        // start_time, answer_time and enroll_ctime are read as long, so values beyond the int
        // range, such as epoch milliseconds, are kept.
        start_time = json.optLong("start_time");
        questions_count = json.optInt("questions_count");
        score = json.optInt("score");
        reply_time = json.optInt("reply_time");
        answer_time = json.optLong("answer_time");
        is_enroll = json.optInt("is_enroll");
        enroll_ctime = json.optLong("enroll_ctime");
        examsResult = json.optInt("examsResult");
        exams_users_id = json.optInt("exams_users_id");
        wrong_exams_users_id = json.optInt("wrong_exams_users_id");
        // When the object has no paper_options, null is passed to the Paper_options constructor,
        // so getPaper_options() never returns null from this constructor.
        paper_options = new Paper_options(json.optJSONObject("paper_options"));
    }

    public int getExams_paper_id() {
        return exams_paper_id;
    }

    public String getExams_paper_title() {
        return exams_paper_title;
    }

    public int getExams_count() {
        return exams_count;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getQuestions_count() {
        return questions_count;
    }

    public int getScore() {
        return score;
    }

    public int getReply_time() {
        return reply_time;
    }

    public long getAnswer_time() {
        return answer_time;
    }

    public int getIs_enroll() {
        return is_enroll;
    }

    /**
     * is_enroll and enroll_ctime are the only fields that can change after parsing, which lets the
     * enrolment state be updated locally without fetching the paper again.
     */
    public void setIs_enroll(int is_enroll) {
        this.is_enroll = is_enroll;
    }

    public long getEnroll_ctime() {
        return enroll_ctime;
    }

    public void setEnroll_ctime(long enroll_ctime) {
        this.enroll_ctime = enroll_ctime;
    }

    public int getExamsResult() {
        return examsResult;
    }

    public int getExams_users_id() {
        return exams_users_id;
    }

    public int getWrong_exams_users_id() {
        return wrong_exams_users_id;
    }

    public Paper_options getPaper_options() {
        return paper_options;
    }
}
