/*
 * Robolectric tests of ListCommentActivity's threaded comment list and of MessageEditText's back
 * and send handling. Each post or reply goes through the comment dialog: tapping the compose
 * button, a post's text or a reply's text opens it, and send types the message, taps send and
 * idles the main looper so the lists update. Every post row holds its own reply ListView,
 * list_for_scroll, which the tests look up again after each change instead of keeping it.
 */
package com.raltetix.news.minbeirb.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.minbeirb.R;
import com.raltetix.news.minbeirb.app.ListCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The local threaded comments: five generated posts (the first with five replies), new posts,
 * replies, and the collapsed reply list with its 'more' row.
 */
@RunWith(RobolectricTestRunner.class)
public class ListCommentActivityTest {

    private ListCommentActivity screen;
    private ListView posts;

    @Before
    public void open() {
        // Nothing in the app starts this screen; it takes no extras.
        screen = Robolectric.buildActivity(ListCommentActivity.class).setup().get();
        posts = (ListView) screen.findViewById(R.id.listview);
    }

    @Test
    public void composeButtonAddsAPost() {
        // The compose button's post goes to the end, position 5 after the five generated ones.
        screen.findViewById(R.id.pn).performClick();
        send("新的一条状态");
        assertEquals(6, posts.getCount());
        assertEquals("新的一条状态", ((SimpleModel) posts.getItemAtPosition(5)).getText());
    }

    @Test
    public void tappingAPostOrAReplyAddsAReplyToThatPost() {
        // Tapping the first post's text opens the dialog for a reply, taking its replies from 5 to
        // 6.
        text(posts.getChildAt(0)).performClick();
        send("回复第一条");
        ListView replies = replies(0);
        assertEquals(6, ((SimpleModel) posts.getItemAtPosition(0)).getComments().size());
        // Collapsed, the fourth row shows the newest reply.
        assertEquals("回复第一条", text(replies.getChildAt(3)).getText().toString());

        // Tapping a reply adds the new reply to the same post, taking the count from 6 to 7.
        text(replies.getChildAt(0)).performClick();
        send("再回复");
        assertEquals("再回复", text(replies(0).getChildAt(3)).getText().toString());
        assertEquals(7, ((SimpleModel) posts.getItemAtPosition(0)).getComments().size());
    }

    @Test
    public void blankPostOrReplyIsRefusedWithAToast() {
        screen.findViewById(R.id.pn).performClick();
        // Whitespace-only text counts as blank: a toast, no new post, and the dialog closes
        // anyway.
        send("   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertEquals(5, posts.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An empty reply opened from a reply row is refused the same way, so the toast count
        // reaches 2.
        text(replies(0).getChildAt(0)).performClick();
        send("");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(5, ((SimpleModel) posts.getItemAtPosition(0)).getComments().size());
    }

    @Test
    public void moreThanThreeRepliesCollapseBehindAMoreRowThatExpandsThem() {
        ListView replies = replies(0);
        // Five replies show as four rows: replies 0 and 1, the more row at 2, and the newest
        // reply, 4, at 3.
        assertEquals(4, replies.getCount());
        assertTrue(replies.getChildAt(2).findViewById(R.id.line_more) != null);
        assertTrue(text(replies.getChildAt(3)).getText().toString().startsWith("初始化评论 : 4 第5条状态"));

        replies.getChildAt(2).findViewById(R.id.line_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Expanded, all five show, so row 2 now holds reply 2 and row 4 holds reply 4.
        replies = replies(0);
        assertEquals(5, replies.getCount());
        assertTrue(text(replies.getChildAt(2)).getText().toString().startsWith("初始化评论 : 2 第5条状态"));
        assertTrue(text(replies.getChildAt(4)).getText().toString().startsWith("初始化评论 : 4 第5条状态"));
    }

    @Test
    public void messageEditTextReportsBackAndOffersSend() {
        MessageEditText edit = new MessageEditText(screen);
        final int[] backs = {0};
        edit.setListener(new MessageEditText.SoftPanelBackListener() {
            @Override
            public void onClickBack() {
                backs[0]++;
            }
        });
        // Both the key down and the key up are consumed and each one is reported, giving two
        // calls.
        assertTrue(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, backs[0]);

        // A multi-line field normally hides the action key; this one keeps SEND.
        edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        edit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        EditorInfo info = new EditorInfo();
        edit.onCreateInputConnection(info);
        // SEND stays in the action bits and the no-enter-action flag is cleared.
        assertEquals(EditorInfo.IME_ACTION_SEND, info.imeOptions & EditorInfo.IME_MASK_ACTION);
        assertEquals(0, info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
    }

    /** Types into the open comment dialog and taps send. */
    private void send(String message) {
        // The latest dialog is the one the preceding tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_getcontent)).setText(message);
        dialog.findViewById(R.id.videosend_comments).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView replies(int post) {
        // Each post row holds its own reply list.
        return (ListView) posts.getChildAt(post).findViewById(R.id.list_for_scroll);
    }

    private static TextView text(View row) {
        return (TextView) row.findViewById(R.id.tv_text);
    }
}
