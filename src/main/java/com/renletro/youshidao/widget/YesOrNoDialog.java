package com.renletro.youshidao.widget;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A confirm dialog: title, message and two buttons (positive, negative). A button calls its
 * listener with the dialog (the listener dismisses it); a button without listener just dismisses.
 */
public class YesOrNoDialog extends YesDialog {

    public YesOrNoDialog(Context context) {
        super(context);
    }

    public static class Builder extends YesDialog.Builder {
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        @Override
        public YesOrNoDialog create() {
            YesOrNoDialog dialog = new YesOrNoDialog(context);
            dialog.setContentView(DialogViews.build(dialog, title, message,
                    positiveText, positiveListener, negativeText, negativeListener));
            return dialog;
        }
    }
}
