/*
 * Row holder for a gap-filling option, binding its content label, selection label and answer field
 * from the row view.
 */
package com.renletro.youshidao.moudle.more.examination.view_holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.adapter.GapFillingAdapter;
import com.renletro.youshidao.my.MyHolder;

public class SelectHolder extends MyHolder {
    public TextView content;
    public TextView select;
    public EditText editText;
    /**
     * Not assigned in setView, so it stays null until the code using the holder sets it.
     */
    public GapFillingAdapter.MyTextWatcher myTextWatcher;

    @Override
    public void setView(View view) {
        super.setView(view);
        select = (TextView) view.findViewById(R.id.select);
        content = (TextView) view.findViewById(R.id.content);
        editText = (EditText) view.findViewById(R.id.editText);
    }
}
