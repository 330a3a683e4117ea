package com.zx.weipin.ui.index.message;

import static com.zx.weipin.testing.AppTestRule.tap;
import static com.zx.weipin.testing.AppTestRule.open;
import static com.zx.weipin.testing.AppTestRule.started;
import static com.zx.weipin.testing.AppTestRule.waitFor;
import static org.junit.Assert.assertEquals;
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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private static final String PHONE = "13800000003";

    @Rule
    public final AppTestRule app = new AppTestRule();

    private static RecyclerView list(MessageActivity messages) {
        return (RecyclerView) messages.findViewById(R.id.recyclerView);
    }

    private static int icon(RecyclerView list, int row) {
        ImageView open = (ImageView) list.getChildAt(row).findViewById(R.id.openIV);
        return shadowOf(open.getDrawable()).getCreatedFromResId();
    }

    /** What the list view does when it is pulled past its edge: the screen's refresh listener runs. */
    private static void pull(MessageActivity messages, boolean footer) {
        PullToRefreshListView view = (PullToRefreshListView) messages.findViewById(R.id.main_pull_refresh_view);
        if (footer) {
            messages.onFooterRefresh(view);
        } else {
            messages.onHeaderRefresh(view);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void messagesListPageByPageWithUnreadIcons() {
        app.courier(PHONE);
        MessageActivity messages = open(MessageActivity.class);
        waitFor(() -> list(messages).getChildCount() == 10);
        assertEquals(View.VISIBLE, list(messages).getVisibility());
        TextView title = (TextView) list(messages).getChildAt(0).findViewById(R.id.titleTV);
        assertEquals("系统通知", title.getText().toString());
        assertEquals(R.drawable.list_ico_xx_on, icon(list(messages), 0));
        pull(messages, true);
        waitFor(() -> list(messages).getChildCount() == 12);
        pull(messages, false);
        waitFor(() -> list(messages).getChildCount() == 10);
    }

    @Test
    public void openedMessageCountsAsRead() {
        app.courier(PHONE);
        MessageActivity messages = open(MessageActivity.class);
        waitFor(() -> list(messages).getChildCount() == 10);
        tap(list(messages).getChildAt(1).findViewById(R.id.itemLL));
        Intent detail = started(messages);
        assertEquals("M002", detail.getStringExtra("smsId"));
        MessageDetailActivity shown = open(MessageDetailActivity.class, detail);
        assertEquals("第2条消息：您有新的订单可以抢", ((TextView) shown.findViewById(R.id.contentTV)).getText().toString());
        MessageActivity again = open(MessageActivity.class);
        waitFor(() -> list(again).getChildCount() == 10 && icon(list(again), 1) == R.drawable.list_ico_xx_off);
        assertEquals(R.drawable.list_ico_xx_on, icon(list(again), 0));
        IndexActivity home = open(IndexActivity.class);
        waitFor(() -> "11".equals(((TextView) home.findViewById(R.id.messageNumTV)).getText().toString()));
    }

    @Test
    public void noMessagesShowsTheEmptyPage() {
        app.courier(PHONE);
        while (app.backend.messages().size() > 0) {
            app.backend.messages().remove(0);
        }
        MessageActivity messages = open(MessageActivity.class);
        waitFor(() -> messages.findViewById(R.id.pageEmpty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(messages).getVisibility());
    }
}
