/*
 * Drives the group, mall and library screens in Robolectric. openGroup builds a
 * GroupTopciListActivity from three extras and idles the main looper until the topic list and the
 * header pager are bound; topics, topicCount and topic then read rows out of that same ListView.
 * menu and latestPopup reach toolbar items and the last popup shown. devicePhotos copies sample
 * PNGs to temp files, puts their paths in the static Photos.paths and registers a Photos provider
 * under the "media" authority, so that photoUri(i) resolves to path i. It must run before the
 * screen under test queries the media store.
 */
package com.renletro.youshidao.more;

import static com.renletro.youshidao.JobTest.idleMainUntil;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.more.GroupTopciListActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;

import android.app.Activity;

/** Steps the group, mall and library tests share. */
final class GroupSteps {
    /**
     * Holds only static steps and is never instantiated.
     */
    private GroupSteps() {
    }

    /** A group's topic screen as GroupFragment / OwnerGroupAdapter open it; returns once its header and topics (or "暂无话题") show. */
    static GroupTopciListActivity openGroup(String id, String name) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroupTopciListActivity.class);
        // All three keys go into one Bundle attached with putExtras, so the activity finds them in
        // getExtras(); the category name is sent empty.
        Bundle b = new Bundle();
        b.putString("GROUPID", id);
        b.putString("GROUPNAME", name);
        b.putString("GROUPCATEGORYNAME", "");
        i.putExtras(b);
        // setup() runs the lifecycle up to resume, but the group's data arrives later on the main
        // looper, hence the wait that follows.
        GroupTopciListActivity a = Robolectric.buildActivity(GroupTopciListActivity.class, i).setup().get();
        // The list adapter stays null until the first page arrives, and a group with no topics
        // shows kc_wu instead, so either one counts as loaded; in both cases the header ViewPager
        // must also have its adapter.
        idleMainUntil(() -> (topics(a).getAdapter() != null || a.findViewById(R.id.kc_wu).getVisibility() == android.view.View.VISIBLE)
                && ((ViewPager) a.findViewById(R.id.group_detail_vp)).getAdapter() != null);
        return a;
    }

    static ListView topics(Activity a) {
        return (ListView) a.findViewById(R.id.group_details_invitation_list);
    }

    /** Number of topics the list shows (the adapter also counts the load-more footer). */
    static int topicCount(Activity a) {
        // Because the list carries a footer, its adapter is a HeaderViewListAdapter; unwrapping it
        // counts topics only, so ten topics give 10 and not 11.
        return ((android.widget.HeaderViewListAdapter) topics(a).getAdapter()).getWrappedAdapter().getCount();
    }

    static com.renletro.youshidao.bean.GroupTheme topic(Activity a, int i) {
        // Position i goes through the list's own adapter, so i must stay below topicCount, which
        // leaves out the footer row.
        return (com.renletro.youshidao.bean.GroupTheme) topics(a).getItemAtPosition(i);
    }

    /** Taps the toolbar menu item as a person does (the item's own click listener runs). */
    static void menu(Activity a, int itemId) throws InterruptedException {
        Toolbar t = (Toolbar) a.findViewById(R.id.toolbar);
        // Toolbar items can be inflated after setup, so this waits until the item exists;
        // performIdentifierAction would otherwise find nothing to run.
        idleMainUntil(() -> t.getMenu().findItem(itemId) != null);
        t.getMenu().performIdentifierAction(itemId, 0);
    }

    static PopupWindow latestPopup() {
        // Returns the popup the application showed most recently, so call it right after the click
        // that opens one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Puts image files on the "device": a MediaStore stand-in answering for content://media with their paths. */
    static List<String> devicePhotos(int n) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = File.createTempFile("photo" + i, ".png");
            // Photo i is a copy of stubs/files/course(i+1).png, so n = 2 copies course1 and
            // course2; a missing source makes Files.copy throw and the step fails.
            Files.copy(Paths.get("stubs/files/course" + (i + 1) + ".png"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            paths.add(f.getPath());
        }
        // The list is set on the static field before the provider is created, because query reads
        // that field; a later call replaces the list.
        Photos.paths = paths;
        ContentProviderController.of(new Photos()).create("media");
        return paths;
    }

    /** The content URI of photo i, as the gallery returns it. */
    static Uri photoUri(int i) {
        // The index becomes the last path segment, which Photos.query parses as a 0-based position
        // in paths, so photoUri(1) yields the second file.
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
    }

    /** The device's image store: the listed paths under MediaStore.Images.Media.DATA. */
    public static class Photos extends ContentProvider {
        /**
         * Static, so the provider instance created by ContentProviderController and the test both
         * read the same list.
         */
        static List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has the single DATA column, from which a caller reads the file path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            String last = uri.getLastPathSegment();
            for (int i = 0; i < paths.size(); i++) {
                // A numeric last segment selects only that index, for example .../media/1 gives
                // paths[1], and an index past the end gives an empty cursor; any other segment
                // returns every path.
                if (last.matches("\\d+") ? i == Integer.parseInt(last) : true) c.addRow(new Object[]{paths.get(i)});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports image/png, whatever it names.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are ignored: insert returns null, and delete and update report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
