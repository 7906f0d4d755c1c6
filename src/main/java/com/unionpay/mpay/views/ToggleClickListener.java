/*
 * Shows or hides a panel of extra rows on each click, and keeps the owner's expand indicator in
 * step so it reads collapsed exactly when the panel is hidden.
 */
package com.unionpay.mpay.views;

import android.view.View;
import android.widget.LinearLayout;

final class ToggleClickListener implements android.view.View.OnClickListener {
	final UPViewBase owner;
	final LinearLayout panel;

    ToggleClickListener(UPViewBase owner, LinearLayout panel) {
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        // 8 is View.GONE and 0 is View.VISIBLE; a panel that is merely INVISIBLE counts as shown,
        // so a click hides it.
        if (panel.getVisibility() == 8) {
            panel.setVisibility(0);
            owner.expander.setCollapsed(false);
        } else {
            panel.setVisibility(8);
            owner.expander.setCollapsed(true);
        }
    }
}
