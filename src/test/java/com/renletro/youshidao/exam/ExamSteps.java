package com.renletro.youshidao.exam;

import static com.renletro.youshidao.JobTest.idleMainUntil;
import static com.renletro.youshidao.JobTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.examination.activity.OwnerExamActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.renletro.youshidao.moudle.more.examination.activity.MoreOnlineTestActivity;
import com.renletro.youshidao.moudle.more.examination.activity.StartExaminationActivity;
import com.renletro.youshidao.moudle.more.examination.bean.Moudles;
import com.renletro.youshidao.moudle.more.group.VPFragmentAdapter;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** What a person does on the exam screens, shared by the exam tests. */
final class ExamSteps {
    private ExamSteps() {
    }

    /** The exam module with that id, as the home tiles / TestSelectActivity pass it ("bean"). */
    static Moudles module(int id) throws Exception {
        return new Moudles(new JSONObject(Backend.store().find("exam_modules", "exams_module_id", id).toString()));
    }

    /** The paper list of the subject tab at index (once its fragment has a view). */
    static ListView paperList(FragmentActivity activity, int index) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.projectPager);
        idleMainUntil(() -> pager.getAdapter() != null);
        Fragment f = ((VPFragmentAdapter) pager.getAdapter()).getItem(index);
        idleMainUntil(() -> f.getView() != null);
        return f.getView().findViewById(R.id.lv_test);
    }

    /** Opens the module's papers, taps paper row of the first subject, then the popup's button; starts the runner it asks for. */
    static StartExaminationActivity openPaper(Moudles module, int row, int button) throws Exception {
        MoreOnlineTestActivity papers = Robolectric.buildActivity(MoreOnlineTestActivity.class,
                new Intent().putExtra("bean", module)).setup().get();
        ListView list = paperList(papers, 0);
        idleMainUntil(() -> list.getAdapter().getCount() > row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        popup.getContentView().findViewById(button).performClick();
        return runner(papers);
    }

    /** Waits for activity to start the runner, then starts it as the app does. */
    static StartExaminationActivity runner(Activity from) throws Exception {
        idleMainUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(StartExaminationActivity.class.getName(), intent.getComponent().getClassName());
        StartExaminationActivity runner = Robolectric.buildActivity(StartExaminationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // the options menu (and the timer) come up
        return runner;
    }

    private static ListView questionList(Activity runner) {
        return runner.findViewById(R.id.listview);
    }

    /** The question's header (number, type, topic). */
    static View header(Activity runner) {
        ListView lv = questionList(runner);
        return lv.getAdapter().getView(0, null, lv);
    }

    /** The footer under the options (answer, analysis, last / next). */
    static View footer(Activity runner) {
        ListView lv = questionList(runner);
        return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
    }

    static String text(Activity runner, int id) {
        View v = header(runner).findViewById(id);
        if (v == null) v = footer(runner).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static ListAdapter options(Activity runner) {
        return ((HeaderViewListAdapter) questionList(runner).getAdapter()).getWrappedAdapter();
    }

    /** Taps option i of a choice question. */
    static void choose(Activity runner, int i) {
        options(runner).getView(i, null, questionList(runner)).performClick();
    }

    /** Types text into blank n (from 1) of a fill-in question. */
    static void fill(Activity runner, int n, String text) {
        EditText box = options(runner).getView(n, null, questionList(runner)).findViewById(R.id.editText);
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        box.setText(text);
    }

    static void next(Activity runner) {
        footer(runner).findViewById(R.id.next).performClick();
    }

    /** Taps the button with that text in the dialog on top. */
    static void confirm(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View b = withText(d.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, b);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** OwnerExamActivity (as OwnerFragment / the "考试记录" tile start it) and the list of its tab. */
    static SwipeMenuRecyclerView records(OwnerExamActivity owner, int tab) throws InterruptedException {
        ViewPager pager = owner.findViewById(R.id.projectPager);
        Fragment f = ((VPFragmentAdapter) pager.getAdapter()).getItem(tab);
        idleMainUntil(() -> f.getView() != null);
        return f.getView().findViewById(R.id.recycler_view);
    }

    /** Rows of a record list (its own adapter, without the load-more footer). */
    static int rows(SwipeMenuRecyclerView list) {
        return list.getOriginAdapter().getItemCount();
    }

    /** Swipes row open (its right menu) and taps the menu item with that text. */
    static void swipeMenu(Activity activity, SwipeMenuRecyclerView list, int row, String item) {
        JobTest.layout(activity.getWindow().getDecorView(), 480, 1600);
        SwipeMenuLayout layout = (SwipeMenuLayout) list.getLayoutManager().findViewByPosition(row);
        assertNotNull("no row " + row, layout);
        layout.smoothOpenRightMenu(0);
        layout.computeScroll();
        View b = withText(layout, item);
        assertNotNull("no menu item " + item, b);
        assertTrue("menu not open", layout.isMenuOpen());
        ((View) b.getParent()).performClick(); // the item's box holds the click, its title is inside
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row of a record list (the row's own view, inside its swipe box). */
    static void tap(SwipeMenuRecyclerView list, int row) {
        View title = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.position);
        ((View) title.getParent()).performClick();
    }
}
