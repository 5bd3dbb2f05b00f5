/*
 * Checks the public-account screens against a local BackendServer holding twelve messages for one
 * account. The first test loads the history, ten messages at a time, and fires the scroll listener
 * to fetch the older ones. The second test opens the account's details screen until its detail
 * reaches PublicAccountCacheItem. It then opens the subscription list, which shows that account
 * and starts the history screen named after it.
 */
package com.dornemex.eas.eclite.ui;

import static com.melvenix.testing.SignIn.signIn;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.PublicAccountCacheItem;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.ui.fragment.XTUserInfoFragmentActivity;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A public account's past messages, ten a page, the older ones loaded when the list is scrolled
 * to its top; the account's details, once loaded, list it and name its history.
 */
@RunWith(RobolectricTestRunner.class)
public class PublicAccountHistoryTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        for (int i = 1; i <= 12; i++) {
            // Messages are added in order, so "News 1" is the oldest and "News 12" the newest.
            ChatActions.addPublicMessage(backend, "XT-10086", "News " + i);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheHistoryPageByPage() throws Exception {
        signIn("13800000001", "secret1");
        Intent intent = new Intent().putExtra("pubaccId", "XT-10086").putExtra("pubaccName", "Company news");
        PublicAccountHistoryActivity screen = Robolectric.buildActivity(PublicAccountHistoryActivity.class, intent)
                .setup().get();
        waitFor(() -> screen.adapter.getCount() == 10);
        // The first page holds the newest ten, News 3 to News 12, with the oldest at the top.
        assertEquals("News 3", screen.adapter.getItem(0).content);
        assertEquals("News 12", screen.adapter.getLastMessage().content);
        assertTrue(!screen.noMoreData);

        // An idle scroll state at the top of the list asks for the page before the first shown
        // message.
        new HistoryScrollListener(screen).onScrollStateChanged(screen.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> screen.adapter.getCount() == 12);
        assertEquals("News 1", screen.adapter.getItem(0).content);
        // The second page brings only the two messages left, News 1 and News 2, after which
        // noMoreData is set and no further page is asked for.
        assertTrue(screen.noMoreData);
    }

    @Test
    public void theDetailsLoadedOfAnAccountListAndNameItsHistory() throws Exception {
        ChatActions.addPublicAccount(backend, "XT-10086", "Company news", 0);
        signIn("13800000001", "secret1");
        Person header = new Person();
        header.id = "XT-10086";
        Robolectric.buildActivity(XTUserInfoFragmentActivity.class,
                new Intent().putExtra("userId", header.id).putExtra("header", header)).setup();
        // Idling first lets the details screen post its request before the poll on the cache
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor(() -> PublicAccountCacheItem.getPersonDetail("XT-10086") != null);

        PublicSubscriptionActivity list = Robolectric.buildActivity(PublicSubscriptionActivity.class).setup().get();
        // The list is built from what the details screen cached; reply 0 is the value passed to
        // addPublicAccount.
        assertEquals(1, list.accounts.size());
        assertEquals(0, list.accounts.get(0).reply);
        // The list is found as the first child of the content view, not through an id.
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Company news", rows.getAdapter().getItem(0));
        // A click at position 0 starts the history screen, passing the account name as pubaccName.
        rows.performItemClick(null, 0, 0);
        Intent history = shadowOf(list).getNextStartedActivity();
        assertEquals(PublicAccountHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("Company news", history.getStringExtra("pubaccName"));
    }
}
