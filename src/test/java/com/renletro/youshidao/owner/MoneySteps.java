package com.renletro.youshidao.owner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Helpers of the money, card, VIP and organisation tests. */
final class MoneySteps {
    private MoneySteps() {
    }

    /** Taps the view showing text in the dialog shown last (YesOrNoDialog, SelectBankDialog, ...); in a list, its row. */
    static void tapInDialog(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        View v = JobTest.withText(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + JobTest.texts(d.getWindow().getDecorView()));
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.AdapterView) { // a row's own performClick runs no item click
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        v.performClick();
    }

    /** The texts of the dialog shown last. */
    static String dialogTexts() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : JobTest.texts(d.getWindow().getDecorView());
    }

    /** Waits for a toast and returns its text (then forgets it, so the next call waits for a new one). */
    static String toast() throws InterruptedException {
        JobTest.idleMainUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Rows of a RecyclerView's adapter (header/footer wrapper included; footers count). */
    static int rows(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The texts of row pos, bound through the list's adapter. */
    @SuppressWarnings("unchecked")
    static String row(RecyclerView rv, int pos) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(new FrameLayout(rv.getContext()), a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        return JobTest.texts(h.itemView);
    }

    /** The stored users row. */
    static JsonObject user(int uid) {
        return Backend.store().find("users", "uid", uid);
    }

    static double learn(int uid) {
        return Store.dbl(user(uid), "learn");
    }

    /** Binds row pos of the list and clicks its child view id (e.g. a delete button). */
    @SuppressWarnings("unchecked")
    static void clickInRow(RecyclerView rv, int pos, int id) {
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(new FrameLayout(rv.getContext()), a.getItemViewType(pos));
        a.bindViewHolder(h, pos);
        (id == 0 ? h.itemView : h.itemView.findViewById(id)).performClick();
    }

    /** The first fragment's list of the given id, once its adapter holds a row with text. */
    static android.widget.ListView listWith(android.app.Activity a, int id, String text) throws InterruptedException {
        android.widget.ListView[] lv = new android.widget.ListView[1];
        JobTest.idleMainUntil(() -> {
            lv[0] = (android.widget.ListView) a.findViewById(id);
            return lv[0] != null && lv[0].getAdapter() != null && position(lv[0], text) >= 0;
        });
        return lv[0];
    }

    /** The row of the list whose texts contain text, or -1. */
    static int position(android.widget.ListView lv, String text) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (JobTest.texts(lv.getAdapter().getView(i, null, lv)).contains(text)) return i;
        }
        return -1;
    }

    /** Taps the row of the list showing text. */
    static void tapRow(android.app.Activity a, int listId, String text) throws InterruptedException {
        android.widget.ListView lv = listWith(a, listId, text);
        OwnerJobs.clickRow(lv, position(lv, text));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
