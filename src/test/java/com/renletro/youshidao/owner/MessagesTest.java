/*
 * Tests the message screens reached from the owner tab. The @Before step logs in as student and
 * seeds one unread letter from uid 2 to uid 1 in message list 1. The tests open the hub, the
 * letter list, the chat, the following list, the comments and the notifications, polling lists
 * with idleMainUntil. They judge results by toasts, dialogs and the messages or notices rows left
 * in the store. The empty-letter test relies on this seed: exactly one message must exist
 * afterwards.
 */
package com.renletro.youshidao.owner;

import static com.renletro.youshidao.owner.OwnerJobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renletro.youshidao.JobTest;
import com.renletro.youshidao.R;
import com.renletro.youshidao.moudle.owner.OwnerAttentionActivity;
import com.renletro.youshidao.moudle.owner.OwnerChatMsgActivity;
import com.renletro.youshidao.moudle.owner.OwnerCommentActivity;
import com.renletro.youshidao.moudle.owner.OwnerLetterActivity;
import com.renletro.youshidao.moudle.owner.OwnerMesActivity;
import com.renletro.youshidao.moudle.owner.OwnerSystemMsg;
import com.renletro.youshidao.moudle.owner.OwnerSystemMsgDetails;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Messages — the hub, private letters (list, delete, read and reply, a new letter), comments, notifications. */
public class MessagesTest extends JobTest {

    /**
     * The letter's is_read is 0, so it counts as unread. The hub test expects this to light the
     * owner tab's dot and to show "1" in the hub's first red circle.
     */
    @Before
    public void aLetterFromZhangsan() throws Exception {
        logIn("student", "123456");
        add("message_lists", "{\"list_id\":1,\"members\":[2,1],\"deleted\":[],\"ctime\":1700000000,\"mtime\":1700000000}");
        add("messages", "{\"id\":1,\"list_id\":1,\"from_uid\":2,\"to_uid\":1,\"content\":\"周末一起自习吗\",\"mtime\":1700000000,\"is_read\":0}");
    }

    @Test
    public void readALetterFromTheHubAndReplyToIt() throws Exception {
        // ownerTab builds a fresh home screen. OwnerFragment.getInstance() is then expected to be
        // the tab shown in it.
        android.app.Activity home = OwnerCentreTest.ownerTab();
        View tab = com.renletro.youshidao.moudle.owner.OwnerFragment.getInstance().getView();
        // The unread state comes after the tab's requests are answered, so the dot is polled
        // before the message tile is clicked.
        idleMainUntil(() -> tab.findViewById(R.id.iv_msg_tishi).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.msg).performClick();
        OwnerMesActivity hub = startNext(home, OwnerMesActivity.class);
        assertEquals("1", ((TextView) hub.findViewById(R.id.red_circle1)).getText().toString());
        hub.findViewById(R.id.sixin_block).performClick();
        OwnerLetterActivity letters = startNext(hub, OwnerLetterActivity.class);
        ListView lv = (ListView) letters.findViewById(R.id.letter_listview);
        idleMainUntil(() -> count(lv) == 1);
        // The sender's name must appear in the row even though the seeded rows hold only the uid
        // 2.
        assertTrue(row(lv, 0), row(lv, 0).contains("zhangsan") && row(lv, 0).contains("周末一起自习吗"));

        clickRow(lv, 0);
        OwnerChatMsgActivity chat = startNext(letters, OwnerChatMsgActivity.class);
        // Waits until the seeded text appears somewhere in the chat's views before typing the
        // reply.
        idleUntilShown(chat.getWindow().getDecorView(), "周末一起自习吗");
        ((EditText) chat.findViewById(R.id.et_msg)).setText("好的，图书馆见");
        chat.findViewById(R.id.send_btn).performClick();
        idleUntilShown(chat.getWindow().getDecorView(), "好的，图书馆见");
        // The reply must be stored as one new message to uid 2 with that content. Message 1 must
        // also end up marked read.
        assertEquals(1, Backend.store().count("messages", m -> Store.num(m, "to_uid") == 2
                && Store.eq(m, "content", "好的，图书馆见")));
        assertEquals(1, Store.num(Backend.store().find("messages", "id", 1), "is_read"));
    }

    /**
     * Deleting the only letter must empty the list and make the te_wu empty view visible; one poll
     * waits for both.
     */
    @Test
    public void deleteALetter() throws Exception {
        OwnerLetterActivity letters = Robolectric.buildActivity(OwnerLetterActivity.class).setup().get();
        ListView lv = (ListView) letters.findViewById(R.id.letter_listview);
        idleMainUntil(() -> count(lv) == 1);
        clickInRow(lv, 0, R.id.del);
        confirm();
        View empty = letters.findViewById(R.id.te_wu);
        idleMainUntil(() -> count(lv) == 0 && empty.getVisibility() == View.VISIBLE);
    }

    /**
     * The following list holds two users. The row showing 李静 is found by its text because the
     * order is not fixed. Its attention button opens a popup, whose sixin item shows the letter
     * dialog, and sending must store one message from uid 1 to uid 4.
     */
    @Test
    public void sendANewLetterFromTheFollowingList() throws Exception {
        OwnerAttentionActivity a = openFromOwnerTab(R.id.attention_count, OwnerAttentionActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.attention_listview);
        idleMainUntil(() -> count(lv) == 2);
        int row = row(lv, 0).contains("李静") ? 0 : 1;
        clickInRow(lv, row, R.id.attention_btn);
        View pop = latestPopup();
        pop.findViewById(R.id.sixin).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.letter_content)).setText("李老师好，请问第三章的作业");
        d.findViewById(R.id.letter_send).performClick();
        idleMainUntil(() -> "私信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Backend.store().count("messages", m -> Store.num(m, "to_uid") == 4 && Store.num(m, "from_uid") == 1));
    }

    /**
     * Builds the letter dialog directly for uid 4 and sends it with no text. The warning toast
     * must show, and the store must still hold just the seeded message, so no request went out.
     */
    @Test
    public void anEmptyLetterIsCaughtBeforeAnyRequest() throws Exception {
        com.renletro.youshidao.moudle.owner.OwnerPrivateLetterDialog d =
                new com.renletro.youshidao.moudle.owner.OwnerPrivateLetterDialog(
                        Robolectric.buildActivity(OwnerAttentionActivity.class).setup().get());
        d.setToUid(4);
        d.show();
        d.findViewById(R.id.letter_send).performClick();
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Backend.store().list("messages").size());
    }

    /**
     * Seeds a comment notice from uid 3. The row must show both the comment and the commenter's
     * name. Confirming the delete must leave the notices collection empty.
     */
    @Test
    public void receivedCommentsListAndDelete() throws Exception {
        add("notices", "{\"id\":1,\"uid\":1,\"type\":\"comment\",\"from_uid\":3,\"info\":\"思路很清楚\",\"to_comment\":\"我的笔记：极限\",\"is_read\":0,\"ctime\":1700000000}");
        OwnerCommentActivity c = Robolectric.buildActivity(OwnerCommentActivity.class).setup().get();
        ListView lv = (ListView) c.findViewById(R.id.listview);
        idleMainUntil(() -> count(lv) == 1);
        assertTrue(row(lv, 0), row(lv, 0).contains("思路很清楚") && row(lv, 0).contains("王建国"));
        clickInRow(lv, 0, R.id.del_comment);
        confirm();
        idleMainUntil(() -> Backend.store().list("notices").size() == 0);
    }

    /**
     * Seeds a notify notice. Its body must show in the row, and a row click must open
     * OwnerSystemMsgDetails with that body in msg_contents.
     */
    @Test
    public void systemNotificationsAndOneOfThem() throws Exception {
        add("notices", "{\"id\":2,\"uid\":1,\"type\":\"notify\",\"title\":\"课程上新\",\"body\":\"考研数学强化班已开课\",\"is_read\":0,\"ctime\":1700000000}");
        OwnerSystemMsg m = Robolectric.buildActivity(OwnerSystemMsg.class).setup().get();
        ListView lv = (ListView) m.findViewById(R.id.listview);
        idleMainUntil(() -> count(lv) == 1);
        assertTrue(row(lv, 0), row(lv, 0).contains("考研数学强化班已开课"));

        clickRow(lv, 0);
        OwnerSystemMsgDetails d = startNext(m, OwnerSystemMsgDetails.class);
        assertEquals("考研数学强化班已开课", ((TextView) d.findViewById(R.id.msg_contents)).getText().toString());
    }

    /**
     * This declaration shadows the statically imported OwnerJobs.latestPopup. Unlike that one it
     * does not idle the main looper first, so the popup must already be shown when it is called.
     */
    private static View latestPopup() {
        android.widget.PopupWindow p = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p.getContentView();
    }
}
