/*
 * Reads a collected question record from a JSON object: the record's source_id and ctime, plus the
 * question itself in a nested PaperInfo. A null record is refused with DataInvalidException, but a
 * missing paper_info is not: it yields a PaperInfo with id 0 and empty content.
 */
package com.renletro.youshidao.bean;

import com.renletro.youshidao.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A collected exam question: the collect record's source id and time, and the question.
 */
public class CollectExam implements Serializable {
    private static final long serialVersionUID = 1L;
    private String source_id;
    private String ctime;
    private PaperInfo paper_info;

    public CollectExam(JSONObject json) throws DataInvalidException {
        if (json == null) {
            throw new DataInvalidException("数据为空");
        }
        if (json.has("source_id")) {
            source_id = json.optString("source_id");
        }
        if (json.has("ctime")) {
            ctime = json.optString("ctime");
        }
        // optJSONObject gives null for a missing or non-object paper_info, and PaperInfo accepts
        // that, so paper_info is not null after parsing.
        paper_info = new PaperInfo(json.optJSONObject("paper_info"));
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public PaperInfo getPaper_info() {
        return paper_info;
    }

    public void setPaper_info(PaperInfo paper_info) {
        this.paper_info = paper_info;
    }

    /**
     * The collected question: its id and content (HTML).
     */
    public static class PaperInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        private int exams_question_id;
        /**
         * Defaults to the empty string, so a missing question gives empty text rather than null.
         */
        private String content = "";

        public PaperInfo(JSONObject json) {
            if (json == null) {
                return;
            }
            // No has() checks here: a missing key gives 0 for the id and "" for content through
            // the opt fallbacks.
            exams_question_id = json.optInt("exams_question_id");
            content = json.optString("content");
        }

        public int getExams_question_id() {
            return exams_question_id;
        }

        public String getContent() {
            return content;
        }
    }
}
