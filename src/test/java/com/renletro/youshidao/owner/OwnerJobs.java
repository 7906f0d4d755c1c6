package com.renletro.youshidao.owner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.OwnerFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Helpers of the owner-tab tests: open a tile, read list rows, confirm a dialog, store rows. */
final class OwnerJobs {
    private OwnerJobs() {
    }

    /** Clicks the view id on the owner tab and starts the Activity it asks for (the Intent as sent). */
    static <T extends Activity> T openFromOwnerTab(int id, Class<T> expected) {
        Activity home = OwnerCentreTest.ownerTab();
        OwnerFragment.getInstance().getView().findViewById(id).performClick();
        return startNext(home, expected);
    }

    /** As openFromOwnerTab, and waits until the screen has handled the replies to all its opening requests (JobTest.answered). */
    static <T extends Activity> T openAnswered(int id, Class<T> expected) throws Exception {
        Activity home = OwnerCentreTest.ownerTab();
        OwnerFragment.getInstance().getView().findViewById(id).performClick();
        return JobTest.answered(() -> startNext(home, expected));
    }

    /** Starts the Activity that `from` asked for last, checking its class. */
    static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(expected, i).setup().get();
    }

    /** The texts of each row the list's adapter gives, one string a row. */
    static String row(ListView lv, int pos) {
        return JobTest.texts(rows(lv).getView(pos, null, lv));
    }

    static int count(ListView lv) {
        return lv.getAdapter() == null ? 0 : rows(lv).getCount();
    }

    /** The list's own adapter (without the header/footer wrapper of LoadDataListView). */
    static android.widget.ListAdapter rows(ListView lv) {
        android.widget.ListAdapter a = lv.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The view of the first fragment of class c in the activity (pager pages). */
    static View fragmentView(android.support.v4.app.FragmentActivity a, Class<?> c, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        int n = 0;
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f) && n++ == index) return f.getView();
        }
        throw new AssertionError("no fragment " + c.getSimpleName() + " #" + index);
    }

    static void clickRow(ListView lv, int pos) {
        View v = lv.getAdapter().getView(pos, null, lv);
        lv.performItemClick(v, pos, lv.getAdapter().getItemId(pos));
    }

    /** Clicks the child view id of row pos (e.g. a delete button). */
    static void clickInRow(ListView lv, int pos, int id) {
        lv.getAdapter().getView(pos, null, lv).findViewById(id).performClick();
    }

    /** Clicks the "ok" of the dialog shown last (OwnerExitOrCacheCleanDialog). */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.dialog_ok).performClick();
    }

    /** The content view of the popup window shown last (CustomPopupWindow). */
    static View latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Runs the toolbar menu item id as a tap on it would (FeedBackActivity, OwnerUserInfo). */
    static void menu(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v7.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    /** Adds a row to a collection of the stand-in. */
    static JsonObject add(String collection, String json) {
        JsonObject o = JsonParser.parseString(json).getAsJsonObject();
        Backend.store().list(collection).add(o);
        return o;
    }
}
