package com.renletro.youshidao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A notice dialog: title, message and one button. The button calls its listener with the dialog
 * (the listener dismisses it); without listener it just dismisses.
 */
public class YesDialog extends Dialog {

    public YesDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public YesDialog create() {
            YesDialog dialog = new YesDialog(context);
            dialog.setContentView(YesOrNoDialog.DialogViews.build(dialog, title, message,
                    positiveText, positiveListener, null, null));
            return dialog;
        }
    }
}
