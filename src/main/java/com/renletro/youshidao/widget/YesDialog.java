/*
 * Builds notice dialogs. The Builder stores the title, message and button, and create() passes
 * them to DialogViews.build, which lays out the body and requests the no-title window.
 * YesOrNoDialog's builder reuses the same protected fields and build() and adds a negative button.
 * A button with a listener only calls that listener, so the listener must dismiss the dialog; a
 * button without one dismisses.
 */
package com.renletro.youshidao.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A notice dialog: title, message and one button. The button calls its listener with the dialog
 * (the listener dismisses it); without listener it just dismisses.
 */
public class YesDialog extends Dialog {

    public YesDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Protected so YesOrNoDialog.Builder can read these fields in its own create().
         */
        protected final Context context;
        protected String title;
        protected String message;
        protected String positiveText;
        protected DialogInterface.OnClickListener positiveListener;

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
            // build() has already requested the no-title feature by the time setContentView runs,
            // which is the order Android requires.
            dialog.setContentView(DialogViews.build(dialog, title, message,
                    positiveText, positiveListener, null, null));
            return dialog;
        }
    }

    /** The dialog body shared by YesDialog and YesOrNoDialog. */
    static class DialogViews {
        /**
         * Lays out an optional title, then the message, then a row of buttons. A null button text
         * means no button, so with both texts null the row is empty.
         */
        static View build(final Dialog dialog, String title, String message,
                          String positiveText, DialogInterface.OnClickListener positive,
                          String negativeText, DialogInterface.OnClickListener negative) {
            Context context = dialog.getContext();
            // Requested here because every caller sets the returned view as content only after
            // build returns.
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            // The minimum width is 16 pads, e.g. density 3.0 gives a 48 px pad and a 768 px
            // minimum.
            root.setMinimumWidth(pad * 16);
            // Null and "" both skip the title view. The message view is always added, even for a
            // null message.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, pad / 2, 0, pad);
            root.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits left of the positive one. Weight 1
            // each makes two buttons share the row and a single button fill it.
            if (negativeText != null) {
                buttons.addView(button(dialog, negativeText, negative, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveText != null) {
                buttons.addView(button(dialog, positiveText, positive, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons);
            return root;
        }

        private static TextView button(final Dialog dialog, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(dialog.getContext());
            // 10 dp of padding in pixels, e.g. 20 px at density 2.0.
            int pad = (int) (10 * dialog.getContext().getResources().getDisplayMetrics().density);
            button.setPadding(pad, pad, pad, pad);
            button.setGravity(Gravity.CENTER);
            // The positive button gets one colour and every other which value gets the other.
            button.setTextColor(which == DialogInterface.BUTTON_POSITIVE ? 0xFF2196F3 : 0xFF666666);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either the listener runs or the dialog is dismissed, never both. The
                    // listener receives which, BUTTON_POSITIVE or BUTTON_NEGATIVE.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
