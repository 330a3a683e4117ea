/*
 * Robolectric tests drive the courier's message list against the test backend held by AppTestRule.
 * Each test signs a courier in by phone number with app.courier, opens the screen and waits for
 * the RecyclerView's row count to settle before it asserts anything. Paging goes through the pull
 * helper: a first page of ten rows grows to twelve when the list is pulled up, and a downward pull
 * brings it back to ten. The tests also check the unread and read icons, how one opened message
 * changes the home badge, the reset to page one after leaving and returning, and the empty page.
 */
package com.zx.weipin.ui.index.message;

import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zx.weipin.R;
import com.zx.weipin.testing.AppTestRule;
import com.zx.weipin.ui.index.IndexActivity;
import com.zx.weipin.widget.view.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private static final String PHONE = "13800000003";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private static RecyclerView list(MessageActivity messages) {
        return (RecyclerView) messages.findViewById(R.id.recyclerView);
    }

    /**
     * Returns the drawable resource that the row's openIV image was created from, read through
     * Robolectric's shadow of the drawable. The tests compare it with list_ico_xx_on for an unread
     * message and list_ico_xx_off for one that was opened. The row is a child index among the
     * laid-out views, not an adapter position.
     */
    private static int icon(RecyclerView list, int row) {
        ImageView open = (ImageView) list.getChildAt(row).findViewById(R.id.openIV);
        return shadowOf(open.getDrawable()).getCreatedFromResId();
    }

    /** A finger scrolls the list to its end and pulls it on (up for the next page, down to refresh). */
    private static void pull(MessageActivity messages, boolean footer) {
        // The second, shorter drag starts from where the first one left the list, so it is the one
        // that pulls past the edge.
        AppTestRule.drag(list(messages), 0, footer ? -800 : 800);
        AppTestRule.drag(list(messages), 0, footer ? -400 : 400);
    }

    @Test
    public void messagesListPageByPageWithUnreadIcons() {
        app.courier(PHONE);
        MessageActivity messages = open(MessageActivity.class);
        // The first page holds ten rows, so the assertions below only run once the list has laid
        // all of them out.
        waitFor(() -> list(messages).getChildCount() == 10);
        assertEquals(View.VISIBLE, list(messages).getVisibility());
        TextView title = (TextView) list(messages).getChildAt(0).findViewById(R.id.titleTV);
        assertEquals("系统通知", title.getText().toString());
        // The first message starts with the unread icon.
        assertEquals(R.drawable.list_ico_xx_on, icon(list(messages), 0));
        pull(messages, true);
        // The second page adds two rows, for twelve in all; pulling down then reloads only the
        // first page, so the count drops to 10 rather than rising to 22.
        waitFor(() -> list(messages).getChildCount() == 12);
        pull(messages, false);
        waitFor(() -> list(messages).getChildCount() == 10);
    }

    @Test
    public void openedMessageCountsAsRead() {
        app.courier(PHONE);
        MessageActivity messages = open(MessageActivity.class);
        waitFor(() -> list(messages).getChildCount() == 10);
        pull(messages, true);
        waitFor(() -> list(messages).getChildCount() == 12);
        // Child 11 is the twelfth row, the last one on page two, and its message id is M012.
        tap(list(messages).getChildAt(11).findViewById(R.id.itemLL));
        Intent detail = started(messages);
        assertEquals("M012", detail.getStringExtra("smsId"));
        MessageDetailActivity shown = open(MessageDetailActivity.class, detail);
        assertEquals("第12条消息：本周完成20单奖励50元", ((TextView) shown.findViewById(R.id.contentTV)).getText().toString());
        // A new list screen loads again from the backend, so the read state left by the detail
        // screen shows in its icons.
        MessageActivity again = open(MessageActivity.class);
        waitFor(() -> list(again).getChildCount() == 10);
        pull(again, true);
        // The condition checks the icon as well as the count, so the wait ends only when the
        // opened message shows as read.
        waitFor(() -> list(again).getChildCount() == 12 && icon(list(again), 11) == R.drawable.list_ico_xx_off);
        // The row just before it, which was never opened, keeps the unread icon.
        assertEquals(R.drawable.list_ico_xx_on, icon(list(again), 10));
        IndexActivity home = open(IndexActivity.class);
        // The badge reads 11, one fewer than the twelve listed messages, which matches the one
        // message that was opened.
        waitFor(() -> "11".equals(((TextView) home.findViewById(R.id.messageNumTV)).getText().toString()));
    }

    @Test
    public void comingBackStartsAtTheFirstPageAndAnEmptyLaterPageKeepsTheList() {
        app.courier(PHONE);
        // This test builds the screen with an ActivityController instead of open, so it can take
        // this same instance through its lifecycle.
        org.robolectric.android.controller.ActivityController<MessageActivity> screen =
                org.robolectric.Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity messages = screen.get();
        waitFor(() -> list(messages).getChildCount() == 10);
        pull(messages, true);
        waitFor(() -> list(messages).getChildCount() == 12);
        // Leaving and returning must reset the list to the first page, so the twelve rows go back
        // to ten.
        screen.pause().stop().restart().start().resume();
        waitFor(() -> list(messages).getChildCount() == 10 && list(messages).isShown());

        // This removes the two second-page messages. Index 11 is removed before index 10 so that
        // the first removal does not shift the second.
        app.backend.messages().remove(11);
        app.backend.messages().remove(10);
        pull(messages, true);
        // The test waits for the loading indicator to go away, then checks that the empty second
        // page neither hid the list nor dropped its ten rows.
        waitFor(() -> !messages.findViewById(R.id.pageLoading).isShown());
        assertTrue(list(messages).isShown());
        assertEquals(10, list(messages).getChildCount());
    }

    @Test
    public void noMessagesShowsTheEmptyPage() {
        app.courier(PHONE);
        // This empties the backend's message list from the front until its size reaches zero.
        while (app.backend.messages().size() > 0) {
            app.backend.messages().remove(0);
        }
        MessageActivity messages = open(MessageActivity.class);
        // With nothing to show, the empty page becomes visible and the list is set to GONE rather
        // than just left with no rows.
        waitFor(() -> messages.findViewById(R.id.pageEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(messages).getVisibility());
    }
}
