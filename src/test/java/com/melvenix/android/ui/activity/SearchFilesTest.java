/*
 * Drives the file search screen through Robolectric against a local backend that each test starts
 * with three accounts and stops afterwards, signed in as the first account. Each test seeds files
 * with MessageActions, opens the screen the way its callers do, types a keyword, and then polls
 * with SignIn.waitFor until the adapter holds the expected rows. The tests cover narrowing by a
 * date preset and by sender, opening a result to download the uploaded bytes, loading a second
 * page, and a keyword with no match.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.domain.AtPersonInfo;
import com.melvenix.android.manager.AuthorManager;
import com.melvenix.android.model.SearchResultItem;
import com.melvenix.android.network.PostRequest;
import com.melvenix.android.request.FileUploadRequest;
import com.melvenix.android.request.message.MessageApi;
import com.melvenix.android.ui.dialog.AtPersonDetailDialog;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.MessageActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * The file search (SearchFilesActivity): by name, by date preset and by author, a page at a time;
 * a result opens the file the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFilesTest {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, used to date a file three days back
     * so that the Today preset leaves it out.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * File body that is uploaded and later compared byte for byte with what the opened result
     * serves.
     */
    private static final byte[] CONTENT = {'P', 'K', 3, 4};
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend for each test, so files seeded by one test never reach another.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
        backend.addAccount("13800000003", "secret3", "Cat Ma", "Acme");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The file search as its callers open it, ready for a keyword. */
    public static SearchFilesActivity open() {
        // Opened with "search_type" 3, as the callers pass it; setup() takes the activity through
        // create, start and resume, so its views and adapter exist before a keyword is typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFilesActivity.class).putExtra("search_type", 3);
        SearchFilesActivity screen = Robolectric.buildActivity(SearchFilesActivity.class, intent).setup().get();
        screen.searchEdit.requestFocus();
        // Robolectric's activity reports the focused view only when told it
        org.robolectric.Shadows.shadowOf(screen).setCurrentFocus(screen.searchEdit);
        return screen;
    }

    /**
     * The rows in this screen's adapter are SearchResultItem objects, so the cast holds for any
     * index below getItemCount().
     */
    private static String title(SearchFilesActivity screen, int i) {
        return ((SearchResultItem) screen.adapter.getItem(i)).title;
    }

    @Test
    public void searchesByNameThenByDateAndAuthor() throws Exception {
        // Both of the user's files are stamped from one now, so plan.docx is the newest and
        // plan-old.docx is 3 × DAY older.
        long now = System.currentTimeMillis();
        MessageActions.addFile(backend, "13800000002", "13800000001", "plan.docx", CONTENT, now);
        MessageActions.addFile(backend, "13800000003", "13800000001", "plan-old.docx", CONTENT, now - 3 * DAY);
        // This file goes from the second account to the third and never involves the signed-in
        // user, so "plan" matches two files, not three.
        MessageActions.addFile(backend, "13800000002", "13800000003", "plan-secret.docx", CONTENT, now);
        SearchFilesActivity screen = open();

        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("plan");
        // Setting the text alone starts the search; results come newest first, so plan.docx is at
        // index 0.
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 2);
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("plan.docx", title(screen, 0));

        // today only
        screen.findViewById(R.id.search_file_today_default).performClick();
        // The header shows the preset's label at once, before the filtered results come back.
        assertEquals("Today", screen.headerTime.getText().toString());
        // plan-old.docx is three days old, so it falls outside today and one row remains.
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 1);
        assertEquals("plan.docx", title(screen, 0));

        // the cover's selected "today" again drops the date filter; then only Cat's files
        screen.findViewById(R.id.search_file_title_btn).performClick();
        View cover = screen.findViewById(R.id.rl_search_cover_filter_page);
        assertEquals(View.VISIBLE, cover.getVisibility());
        // Clicking the already chosen today preset on the cover clears the date filter: the header
        // hides and both files return.
        cover.findViewById(R.id.search_file_today_click).performClick();
        assertEquals(View.GONE, screen.headerTime.getVisibility());
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 2);

        // Finds the third account's author entry by display name; if none matches, cat stays null.
        AtPersonInfo cat = null;
        for (AtPersonInfo a : AuthorManager.getInstance().getAuthorInfos()) {
            if (a.name.equals("Cat Ma")) {
                cat = a;
            }
        }
        // The wait that follows checks that the dialog's title is this author before its positive
        // button is pressed, and that button applies the sender filter.
        AtPersonDetailDialog.show(screen, screen.getSupportFragmentManager(), cat, 0);
        SignIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "Cat Ma".equals(
                String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only plan-old.docx was sent by the third account.
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 1);
        assertEquals(1, screen.adapter.getItemCount());
        assertEquals("plan-old.docx", title(screen, 0));
    }

    @Test
    public void aFileSentInAConversationIsFoundAndItsResultGivesItWhole() throws Exception {
        // Bob sends Ann a file in their conversation, uploaded and sent as the session screen does
        String tid = MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "hi", System.currentTimeMillis());
        // The upload and the send run as the sender, the second account; the test signs back in as
        // the first account before it searches.
        SignIn.signIn("13800000002", "secret2");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "budget.xlsx");
        Files.write(file.toPath(), CONTENT);
        oauth.signpost.c.a_2.b_2 upload = new oauth.signpost.c.a_2.b_2();
        upload.path = file.getPath();
        FileUploadRequest request = new FileUploadRequest(upload);
        // Decoding the upload reply is what lets getFileId supply the id used in the message
        // below.
        request.decode(HttpSettings.post(request.getAction(), request.getParams()));
        // Builds a message in the conversation tid returned above, with empty text and the
        // uploaded file id.
        PostRequest message = MessageApi.newMessage(tid, "", request.getFileId(), false, 0, 0, null);
        HttpSettings.post(message.getAction(), message.getParams());

        SignIn.signIn("13800000001", "secret1");
        SearchFilesActivity screen = open();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("budget");
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 1);
        screen.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = SignIn.nextStarted(screen, NewsWebViewActivity.class);
        // The address in "webviewUrl" must serve exactly the CONTENT bytes that were uploaded.
        assertArrayEquals(CONTENT, SignIn.fetch(opened.getStringExtra("webviewUrl")));
    }

    @Test
    public void morePagesLoadFromTheFooter() throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            // Each file is one second older than the one before it, so minutes-0 is the newest and
            // minutes-24 the oldest.
            MessageActions.addFile(backend, "13800000002", "13800000001", "minutes-" + i + ".pdf", CONTENT, now - i * 1000L);
        }
        SearchFilesActivity screen = open();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("minutes");
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 20);
        assertEquals(20, screen.adapter.getItemCount());
        assertEquals(0, screen.adapter.getFooterState());
        // The list shows one row more than the adapter has items, 20 + 1 = 21, for the footer.
        assertEquals(21, screen.resultList.getAdapter().getItemCount());

        // Submitting the same keyword again fetches the next page and appends the remaining 5
        // files, for 25 in all.
        screen.onQuerySubmitted("minutes");
        SignIn.waitFor(() -> screen.adapter.getItemCount() == 25);
        assertEquals(25, screen.adapter.getItemCount());
        // Newest-first order puts the oldest file, minutes-24, last at index 24.
        assertTrue(title(screen, 24).startsWith("minutes-24"));
    }

    @Test
    public void aNameWithNoFileShowsNothing() throws Exception {
        MessageActions.addFile(backend, "13800000002", "13800000001", "plan.docx", CONTENT, System.currentTimeMillis());
        SearchFilesActivity screen = open();
        ((EditText) screen.findViewById(R.id.txtSearchedit)).setText("budget");
        // The wait polls the footer state rather than the item count, because the count is already
        // 0 before the search returns.
        SignIn.waitFor(() -> screen.adapter.getFooterState() == 2);
        assertEquals(0, screen.adapter.getItemCount());
        assertEquals(2, screen.adapter.getFooterState());
    }
}
