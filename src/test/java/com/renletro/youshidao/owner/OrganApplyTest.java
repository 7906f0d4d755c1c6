/*
 * Drives ApplyForOrganActivity through one complete application and one that fails a field check.
 * The Gallery content provider, registered under the media authority, answers each picked content
 * Uri with a _data column naming a file written into the cache dir. open resets the shared
 * category cache and Gallery's file list before each test. pickImage and the attachment step
 * return results through receiveResult, and the final checks read the school_applies and attaches
 * rows from the store.
 */
package com.renletro.youshidao.owner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.activity.ApplyForOrganActivity;
import com.renletro.youshidao.common.MyConfig;
import com.renletro.youshidao.moudle.owner.OwnerReceiveGoodsAddressActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/** Applying to become an organisation (ApplyForOrganActivity, as the host starts it). */
public class OrganApplyTest extends JobTest {

    /** The gallery: content://media/... rows whose _data is a file (what the picker's Uri leads to). */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so it is shared across tests. It is indexed by the Uri's last path segment, and
         * open clears it so that indexes start at 0 again.
         */
        static final ArrayList<String> FILES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores projection, selection and sort and returns one row: for example .../media/1
         * gives FILES.get(1). A non-numeric segment throws NumberFormatException, and an index
         * past the list throws IndexOutOfBoundsException.
         */
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            c.addRow(new Object[] {FILES.get(Integer.parseInt(uri.getLastPathSegment()))});
            return c;
        }

        /**
         * Reports image/png for any Uri.
         */
        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Writes the bytes of "photo " plus the name into the cache dir, replacing any file of that
     * name, and returns the path.
     */
    static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), ("photo " + name).getBytes());
        return f.getPath();
    }

    /** Picks a photo from the gallery for the view id (logo or cover) and waits for its upload toast. */
    static void pickImage(ApplyForOrganActivity a, int id, String toast) throws Exception {
        // The click must start an ACTION_PICK for a result. The new file's index becomes the Uri's
        // last segment: the first pick after open gets .../media/0 and the second gets
        // .../media/1. The file name is the view id number plus .png.
        a.findViewById(id).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        Gallery.FILES.add(photo(id + ".png"));
        Uri picked = Uri.parse("content://media/external/images/media/" + (Gallery.FILES.size() - 1));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
        // MoneySteps.toast resets the toast after reading it, so the second pickImage waits for
        // its own upload toast rather than reusing the first.
        assertEquals(toast, MoneySteps.toast());
    }

    static ApplyForOrganActivity open() throws Exception {
        logIn("student", "123456");
        MyConfig.commonListDatas = null; // as in a fresh process (the course categories are kept there)
        Gallery.FILES.clear();
        Robolectric.buildContentProvider(Gallery.class).create("media");
        return Robolectric.buildActivity(ApplyForOrganActivity.class).setup().get();
    }

    @Test
    public void anApplicationWithCategoryAddressLogoCoverAndAttachmentIsStored() throws Exception {
        ApplyForOrganActivity a = open();
        assertEquals("student", ((EditText) a.findViewById(R.id.app_account)).getText().toString());

        // The category popup's second-level list must hold two entries. Tapping the one at index 1
        // must show 财会培训, which is stored later as cate_id "12".
        a.findViewById(R.id.apply_organ_category_lay).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView second = popup.findViewById(R.id.search_category_content_list);
        idleMainUntil(() -> second.getAdapter() != null && second.getAdapter().getCount() == 2);
        second.getAdapter().getView(1, null, second).findViewById(R.id.search_fragment_category_rl).performClick();
        assertEquals("财会培训", ((android.widget.TextView) a.findViewById(R.id.apply_organ_category_name)).getText().toString());

        a.findViewById(R.id.apply_organ_address_ll).performClick();
        // The address is chosen in OwnerReceiveGoodsAddressActivity by tapping the row with the
        // street text. It comes back as one joined string with the region names before the street.
        CardsAccountsTest.pickFor(a, OwnerReceiveGoodsAddressActivity.class,
                p -> MoneySteps.tapRow(p, R.id.receive_goods_list, "中关村大街 1 号"));
        assertEquals("北京市北京市海淀区中关村大街 1 号", ((android.widget.TextView) a.findViewById(R.id.apply_organ_address)).getText().toString());

        pickImage(a, R.id.organ_logo, "机构LOGO图片上传成功");
        pickImage(a, R.id.organ_cover, "机构封面图片上传成功");
        // The attachment picker is answered with a dataList extra of file paths, not a Uri. The
        // stored attach row keeps only the file name.
        a.findViewById(R.id.apply_organ_attach_selbtn).performClick();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo("licence.png"));
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("dataList", chosen));

        ((EditText) a.findViewById(R.id.apply_organ_name)).setText("海淀财会学校");
        ((EditText) a.findViewById(R.id.apply_organ_identity_number)).setText("110108199001011234");
        ((EditText) a.findViewById(R.id.apply_organ_phone)).setText("13800138000");
        ((EditText) a.findViewById(R.id.apply_organ_reson)).setText("开设会计课程");
        ((EditText) a.findViewById(R.id.apply_organ_instro)).setText("十年会计培训经验");
        // Submitting must show the success toast and finish the screen before the store rows are
        // checked.
        a.findViewById(R.id.apply_organ_submit).performClick();
        assertEquals("机构申请成功", MoneySteps.toast());
        assertTrue(a.isFinishing());

        JsonObject app = Backend.store().find("school_applies", "uid", 1);
        assertEquals("海淀财会学校", Store.str(app, "title"));
        assertEquals("12", Store.str(app, "cate_id"));
        assertEquals("北京市北京市海淀区中关村大街 1 号", Store.str(app, "address"));
        // Follows the application's attach_id to its attaches row.
        assertEquals("licence.png", Store.str(Backend.store().find("attaches", "attach_id", Store.str(app, "attach_id")), "filename"));
    }

    /**
     * Only the name is filled in. Category is the first missing field reported, and no
     * school_applies row may exist for uid 1.
     */
    @Test
    public void missingFieldsAreCaughtBeforeAnyRequest() throws Exception {
        ApplyForOrganActivity a = open();
        ((EditText) a.findViewById(R.id.apply_organ_name)).setText("海淀财会学校");
        a.findViewById(R.id.apply_organ_submit).performClick();
        assertEquals("请选择机构分类", MoneySteps.toast());
        assertNull(Backend.store().find("school_applies", "uid", 1));
    }
}
