/*
 * Covers the status draft flow against a backend with one account. A status sent while signed out
 * fails and is saved as a draft through DraftDao. After signing in, StatusDraftActivity lists the
 * draft and reopens it in StatusNewActivity with the text filled in. Sending it and handing the
 * editor's result back to the drafts screen removes the draft from the list and from storage. A
 * second test covers blank text and clearing all drafts.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.melvenix.android.dao.DraftDao;
import com.melvenix.android.domain.Draft;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Drafts: a status that can't be sent is kept as a draft; the drafts screen lists it, reopens it
 * in the editor, and drops it once it is sent; "clear all" removes every draft.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusDraftTest {

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds the editor from the given intent, fills in the content and calls send(); the caller
     * decides what to wait for and check.
     */
    private static StatusNewActivity editor(Intent intent, String text) {
        StatusNewActivity editor = Robolectric.buildActivity(StatusNewActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.status_new_content)).setText(text);
        editor.send();
        return editor;
    }

    @Test
    public void unsentStatusBecomesADraftThatIsReopenedAndSent() throws Exception {
        // Not signed in: the server refuses and the text is kept.
        StatusNewActivity first = editor(new Intent(), "Lunch at noon");
        SignIn.waitFor(first::isFinishing);
        assertEquals("Please sign in again", ShadowToast.getTextOfLatestToast());
        // The editor reports "result" 1 for a failed send; the default of 0 makes a missing extra
        // fail.
        assertEquals(1, shadowOf(first).getResultIntent().getIntExtra("result", 0));
        // The refused text is kept as the only draft.
        assertEquals(1, new DraftDao().getDraftCount());

        SignIn.signIn("13800000001", "secret1");
        ActivityController<StatusDraftActivity> controller = Robolectric.buildActivity(StatusDraftActivity.class).setup();
        StatusDraftActivity drafts = controller.get();
        ListView list = (ListView) drafts.findViewById(R.id.status_draft_listview);
        SignIn.waitFor(() -> list.getCount() == 1);
        assertEquals("Lunch at noon", ((Draft) list.getItemAtPosition(0)).content);

        // Tapping the draft starts the editor with an intent that carries the draft, so its text
        // is filled in.
        shadowOf(list).performItemClick(0);
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        assertEquals(StatusNewActivity.class.getName(), reopen.getComponent().getClassName());
        StatusNewActivity second = Robolectric.buildActivity(StatusNewActivity.class, reopen).setup().get();
        assertEquals("Lunch at noon", ((EditText) second.findViewById(R.id.status_new_content)).getText().toString());
        second.send();
        SignIn.waitFor(second::isFinishing);
        Intent result = shadowOf(second).getResultIntent();
        // "result" 2 is what the editor returns after a successful send.
        assertEquals(2, result.getIntExtra("result", 0));
        // Handing the success back to the drafts screen is what drops the entry from its list.
        shadowOf(drafts).receiveResult(reopen, Activity.RESULT_OK, result);
        // Counts only data rows, subtracting header and footer views from the adapter's count.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(0, new DraftDao().getDraftCount());
    }

    @Test
    public void emptyTextIsNotSentAndClearAllRemovesEveryDraft() throws Exception {
        StatusNewActivity editor = editor(new Intent(), "  ");
        assertEquals("Write something first", ShadowToast.getTextOfLatestToast());
        // Blank text stops the send with a toast, and the editor stays open.
        assertEquals(false, editor.isFinishing());

        Draft a = new Draft();
        a.content = "one";
        // The drafts are saved straight through DraftDao, with no editor involved.
        new DraftDao().save(a);
        Draft b = new Draft();
        b.content = "two";
        new DraftDao().save(b);
        StatusDraftActivity drafts = Robolectric.buildActivity(StatusDraftActivity.class).setup().get();
        ListView list = (ListView) drafts.findViewById(R.id.status_draft_listview);
        SignIn.waitFor(() -> list.getCount() == 2);
        // The title bar's click handler clears every draft, emptying the list and storage in one
        // step.
        drafts.onClick(drafts.mTitleBar);
        assertEquals(0, list.getCount());
        assertEquals(0, new DraftDao().getDraftCount());
    }
}
