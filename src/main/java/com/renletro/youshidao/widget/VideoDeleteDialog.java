/*
 * Wraps a plain Dialog whose views are all built once in the constructor. The setters then fill in
 * the title, the button texts and the check box's visibility before show(). Ok hands the dialog
 * and the box's state to the callback, which must dismiss the dialog itself; without a callback,
 * ok only dismisses. Cancel always dismisses without calling back.
 */
package com.renletro.youshidao.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A delete confirmation: title, an optional check box ("also delete the local file") and
 * cancel / ok buttons. Ok calls the callback with the dialog and the box's state; cancel dismisses.
 */
public class VideoDeleteDialog {

    /**
     * isDelect is checkBox.isChecked() at the moment ok is pressed. A hidden box still reports its
     * last state, which is false unless it was ticked.
     */
    public interface Dialogcallback {
        void dialogdo(Dialog dialog, boolean isDelect);
    }

    private final Dialog dialog;
    private final TextView title;
    private final CheckBox checkBox;
    private final TextView ok;
    private final TextView cancel;
    private Dialogcallback dialogcallback;

    public VideoDeleteDialog(Context context) {
        dialog = new Dialog(context);
        // Requested before setContentView, since window features can't be set after content
        // exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // The minimum width is 16 pads, e.g. density 2.0 gives a 32 px pad and a 512 px minimum.
        root.setMinimumWidth(pad * 16);
        title = new TextView(context);
        title.setTextSize(18);
        root.addView(title);
        checkBox = new CheckBox(context);
        checkBox.setText("同时删除本地文件");
        root.addView(checkBox);
        LinearLayout buttons = new LinearLayout(context);
        // Both buttons start without text, so setCancelMessage and setOkMessage must be called or
        // the buttons show empty.
        cancel = new TextView(context);
        cancel.setPadding(pad / 2, pad, pad / 2, pad / 2);
        cancel.setTextColor(0xFF666666);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok = new TextView(context);
        ok.setPadding(pad / 2, pad, pad / 2, pad / 2);
        ok.setTextColor(0xFF2196F3);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogcallback != null) {
                    // The dialog is not dismissed here; the callback receives it and decides when
                    // to close it.
                    dialogcallback.dialogdo(dialog, checkBox.isChecked());
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Width 0 with weight 1 on each button splits the row in half, with cancel on the left and
        // ok on the right.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setOkMessage(String text) {
        ok.setText(text);
    }

    public void setCancelMessage(String text) {
        cancel.setText(text);
    }

    public void setCbVisibility(boolean visible) {
        checkBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setDialogCallback(Dialogcallback dialogcallback) {
        this.dialogcallback = dialogcallback;
    }

    public void show() {
        dialog.show();
    }
}
