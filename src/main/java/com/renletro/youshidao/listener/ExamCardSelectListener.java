/*
 * Callback receiving a question subject and a choice, both ints, when a selection is made.
 */
package com.renletro.youshidao.listener;

public interface ExamCardSelectListener {
    void selectListener(int questionSubject, int choice);
}
