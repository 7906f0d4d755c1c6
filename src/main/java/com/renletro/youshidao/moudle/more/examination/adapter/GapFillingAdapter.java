/*
 * Shows answer options as text boxes after one extra leading row, so list row i holds option i-1.
 * Touching a box stores its row in select. A per-holder MyTextWatcher then writes typed text back
 * to that option and to the listener, but only when the changed box is the selected row. setData
 * resets select to -1, so text set while binding new data writes nothing back. isTest decides
 * whether the boxes can be edited, and isCom chooses the layout and whether the option label is
 * shown.
 */
package com.renletro.youshidao.moudle.more.examination.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.renletro.youshidao.R;
import com.renletro.youshidao.listener.ExamGapFillingInContentListener;
import com.renletro.youshidao.moudle.more.examination.bean.exam.AnswerOptionsItem;
import com.renletro.youshidao.moudle.more.examination.view_holder.SelectHolder;
import com.renletro.youshidao.my.MyBaseAdapter;
import com.renletro.youshidao.my.MyBean;
import com.renletro.youshidao.my.MyHolder;

public class GapFillingAdapter extends MyBaseAdapter {
    /**
     * Row index, not data index, of the box last touched; -1 means none.
     */
    int select = -1;
    private boolean isTest;
    private boolean isCom;
    ExamGapFillingInContentListener listener;

    @Override
    public void setData(Object beans) {
        // Clears select before the rebind, so the texts set while binding cannot be written into
        // options.
        setSelect(-1);
        super.setData(beans);
    }

    public void setListener(ExamGapFillingInContentListener listener) {
        this.listener = listener;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public GapFillingAdapter(Context context, boolean isTest, boolean isCom) {
        super(context);
        this.isTest = isTest;
        this.isCom = isCom;
    }

    @Override
    public int getCount() {
        // Adds one extra row at position 0 whose content is hidden; three options give four rows.
        return super.getCount() + 1;
    }

    @Override
    public MyBean getItem(int i) {
        // Shifts by one so that row 1 returns option 0. Row 0 must never come here, because it
        // would ask the base for index -1.
        return super.getItem(i - 1);
    }

    @Override
    protected void initView(final int i, View view, MyHolder holder) {
        if (i == 0) {
            // Row 0 only hides its ll container and never reads an item.
            view.findViewById(R.id.ll).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.ll).setVisibility(View.VISIBLE);
            SelectHolder olHolder = (SelectHolder) holder;
            AnswerOptionsItem bean = (AnswerOptionsItem) getItem(i);
            if (isCom) {
                olHolder.select.setText(bean.getSelect());
            }

            // The position is updated before setText, so the watcher that setText fires compares
            // this row, not the recycled view's old row, with select.
            olHolder.myTextWatcher.updatePosition(i);
            olHolder.editText.setText(bean.getContent());
            // This tag holds the row index that the touch listener reads back.
            olHolder.editText.setTag(i);
            if (!isTest) {
                olHolder.editText.setFocusable(false);
                olHolder.editText.setEnabled(false);
            } else {
                // The box the user was typing in gets its focus back, with the cursor at the end
                // of its text, whenever the list rebinds rows.
                if (select == i) {
                    olHolder.editText.requestFocus();

                    olHolder.editText.setSelection(olHolder.editText.getText().length());
                } else {
                    olHolder.editText.clearFocus();
                }
            }

        }
    }

    @Override
    protected MyHolder createView(int i) {
        SelectHolder holder = new SelectHolder();
        View view = null;
        if (isCom) {
            view = View.inflate(mContext, R.layout.exam_gap_filling, null);
        } else {
            view = View.inflate(mContext, R.layout.exam_input_box, null);
        }
        holder.setView(view);
        // The watcher's position is set here and on every bind; afterTextChanged compares it
        // with select.
        holder.myTextWatcher = new MyTextWatcher();
        if (holder.myTextWatcher != null) {
            holder.myTextWatcher.updatePosition(i);
        }
        holder.editText.addTextChangedListener(holder.myTextWatcher);
        holder.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the EditText, so it still takes focus and
                // the cursor.
                select = (Integer) v.getTag();
                return false;
            }
        });
        return holder;
    }

    /**
     * Each holder owns one watcher, so a recycled box keeps its watcher and only its position
     * changes.
     */
    public class MyTextWatcher implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (select == -1)
                return;

            // Only the touched box writes back: binding another row's text must not overwrite it.
            if (position == 0 || select != position)
                return;

            // The listener gets the data index; touching row 2 reports option 1.
            if (listener != null && select == position) {
                listener.setContent(select - 1, s.toString());
            }

            ((AnswerOptionsItem) getItem(select)).setContent(s.toString());
        }
    }

}
