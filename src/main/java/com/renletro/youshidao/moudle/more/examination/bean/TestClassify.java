/*
 * Category entry (subject_id and title) that Gson fills by field name through the implicit
 * no-argument constructor, so a key missing from the response leaves its field null.
 */
package com.renletro.youshidao.moudle.more.examination.bean;

import com.renletro.youshidao.my.MyBean;

/**
 * 考试科目分类 (Exams/getSubjectCategory, read by Gson)
 */
public class TestClassify extends MyBean {
    private String subject_id;
    private String title;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
