/*
 * Tests the colleague profile screen against a local stub backend where the second account belongs
 * to a department and has a job title. openBob builds the screen with a user id and a Person
 * header, then waits until the contact rows, the user, the follow state and the message button are
 * all ready, so each test starts from a loaded screen. The tests cover the details shown and
 * following, adding and removing a favourite across two openings, calling, and messaging. They
 * also cover merging a saved number into an existing phone contact through a stubbed
 * ContentResolver cursor, and the error path for an unknown id.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ContactActions;
import com.melvenix.stubs.ProfileActions;
import com.melvenix.testing.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/**
 * A colleague's profile as the colleagues tab opens it: the details from the server, follow,
 * favourite, call and message.
 */
@RunWith(RobolectricTestRunner.class)
public class XTUserInfoFragmentActivityTest {

    private BackendServer backend;
    /**
     * The open id of the second account, read once the stub has created that account.
     */
    private String bob;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Ray", "Acme");
        // A department is created under the company and the account joins it with the title
        // Engineer, which the department panel must then show.
        ContactActions.addMember(backend, "13800000002",
                ContactActions.addDepartment(backend, "Acme", null, "Research"), "Engineer");
        bob = ProfileActions.openIdOf(backend, "13800000002");
        SignIn.signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opens Bob's profile with his id and his Person as the header, and waits for his details. */
    private XTUserInfoFragmentActivity openBob() throws Exception {
        return openBob(1);
    }

    /** Opens Bob's profile, waiting for his details with the number of his contact entries. */
    private XTUserInfoFragmentActivity openBob(int contacts) throws Exception {
        Person header = new Person();
        header.id = bob;
        header.name = "Bob Ray";
        // hasOpened starts at 1; the favourite test expects 3 after adding and 1 after removing.
        header.hasOpened = 1;
        Intent intent = new Intent().putExtra("userId", bob).putExtra("header", header);
        XTUserInfoFragmentActivity screen = Robolectric.buildActivity(XTUserInfoFragmentActivity.class, intent)
                .setup().get();
        // Advancing the looper by 200 ms lets delayed startup work run before the polling starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // the follow state has come (its answer names the button) before the test clicks it
        SignIn.waitFor(() -> screen.contactAdapter.getCount() == contacts && screen.mUser != null
                && screen.attentionView.getContentDescription() != null && screen.sendMsgButton.isEnabled());
        return screen;
    }

    @Test
    public void showsTheDetailsAndFollows() throws Exception {
        XTUserInfoFragmentActivity screen = openBob();
        assertEquals("Bob Ray", ((TextView) screen.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13800000002", screen.contactAdapter.getContact(0).value);
        assertNotNull(Screens.findText(screen.findViewById(R.id.departmentInfo), "Acme"));
        assertNotNull(Screens.findText(screen.findViewById(R.id.departmentInfo), "Research"));
        assertNotNull(Screens.findText(screen.findViewById(R.id.departmentInfo), "Engineer"));
        // The button starts at Follow because the signed-in account does not follow this person
        // yet.
        assertEquals("Follow", screen.attentionView.getText().toString());

        screen.attentionView.performClick();
        SignIn.waitFor(() -> screen.following);
        assertEquals("Following", screen.attentionView.getText().toString());
        // After the follow, user_friend_count must read 1.
        assertEquals("1", ((TextView) screen.findViewById(R.id.user_friend_count)).getText().toString());
    }

    @Test
    public void favouriteIsAddedAndRemoved() throws Exception {
        XTUserInfoFragmentActivity screen = openBob();
        screen.collectionView.performClick();
        // Adding the favourite moves hasOpened from 1 to 3.
        SignIn.waitFor(() -> screen.currentPerson.hasOpened == 3);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());

        // The second screen is built from a header with hasOpened 1, so reading 3 here shows the
        // favourite state came back from the server.
        XTUserInfoFragmentActivity again = openBob();
        assertEquals(3, again.currentPerson.hasOpened);
        again.collectionView.performClick();
        SignIn.waitFor(() -> again.currentPerson.hasOpened == 1);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callOffersTheNumberAndDialsIt() throws Exception {
        XTUserInfoFragmentActivity screen = openBob();
        screen.findViewById(R.id.xt_info_call).performClick();
        // The call button shows a list dialog of numbers, and its first item is the account's
        // number.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800000002", shadowOf(dialog).getItems()[0].toString());
        // Picking the item starts an ACTION_DIAL intent with a tel: URI, which opens the dialer
        // without placing the call.
        shadowOf(dialog).clickOnItem(0);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
    }

    @Test
    public void sendMessageOpensTheChat() throws Exception {
        XTUserInfoFragmentActivity screen = openBob();
        screen.sendMsgButton.performClick();
        Intent chat = SignIn.nextStarted(screen, ChatActivity.class);
        assertEquals(bob, chat.getStringExtra("userId"));
        // The header Person is passed on to the chat as a Serializable extra.
        assertEquals("Bob Ray", ((Person) chat.getSerializableExtra("header")).name);
    }

    /** The phone's contacts as found by Bob's office number: one, Robert Ray, id 7. */
    private static class RobertRay extends BaseCursor {
        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getInt(int column) {
            // Every int column reads 7, so whichever column the screen takes as the contact id
            // gets 7.
            return 7;
        }

        @Override
        public void close() {
        }
    }

    @Test
    public void savingOffersToMergeIntoTheContactWithTheNumber() throws Exception {
        // The second account signs in to set its office telephone, then the first account signs in
        // again to view the profile.
        SignIn.signIn("13800000002", "secret2");
        HttpSettings.post("user/props", Map.of("openToken", HttpSettings.openToken, "telephone", "02150001234"));
        SignIn.signIn("13800000001", "secret1");
        // With a telephone set the profile lists two contact entries, so openBob waits for 2.
        XTUserInfoFragmentActivity screen = openBob(2);
        // The lookup URI is built from the office number, so only a query for that number gets
        // this cursor.
        shadowOf(screen.getContentResolver()).setCursor(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, "02150001234"), new RobertRay());
        // The previous dialog is kept so that the wait can tell when a new one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // saveContacts is called directly with the adapter's contact entries.
        screen.saveContacts(screen, screen.contactAdapter.contacts);
        SignIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        // A matching contact gives a dialog with three choices, and the middle one adds a new
        // contact.
        assertEquals(3, items.length);
        assertEquals(screen.getString(R.string.add_new_contact), items[1].toString());
    }

    @Test
    public void aPersonTheServerDoesNotKnowGetsItsMessage() throws Exception {
        // The header has no hasOpened value, and its id is one the stub does not know.
        Person header = new Person();
        header.id = "nobody";
        header.name = "Nobody";
        Intent intent = new Intent().putExtra("userId", "nobody").putExtra("header", header);
        XTUserInfoFragmentActivity screen = Robolectric.buildActivity(XTUserInfoFragmentActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // An unknown id ends in the 'No such person' toast, with no contact rows and the message
        // button left disabled.
        SignIn.waitFor(() -> "No such person".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No such person", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.contactAdapter.getCount());
        assertEquals(false, screen.sendMsgButton.isEnabled());
    }
}
