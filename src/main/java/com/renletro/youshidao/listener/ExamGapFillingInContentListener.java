/*
 * Callback passing a subject number and a string id so the implementer can set content.
 */
package com.renletro.youshidao.listener;

public interface ExamGapFillingInContentListener {
    void setContent(int subject, String id);
}
