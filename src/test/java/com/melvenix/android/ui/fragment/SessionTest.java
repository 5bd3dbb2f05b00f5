/*
 * Tests SessionFragmentActivity, the private-message session, against a local BackendServer with
 * two accounts. open signs an account in, stores a DmThread carrying only the thread id through
 * ThreadDao, and launches the screen with the tid, tne and is_top extras. The tests cover listing
 * server messages and sending text, including the empty-input toast; paging older messages first
 * from the device's MessageDao and then from the server; voice and picture uploads that the other
 * account reads back through getHistory; and received voice and pictures being downloaded, played
 * or shown in the gallery. send runs a NetworkRequest synchronously on the test thread, and
 * bobSendsToAnn sends from the second account's session before opening the first account's.
 */
package com.melvenix.android.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.api.ApiHub;
import com.melvenix.android.dao.MessageDao;
import com.melvenix.android.dao.ThreadDao;
import com.melvenix.android.domain.Attachment;
import com.melvenix.android.domain.DirectMessage;
import com.melvenix.android.domain.DmThread;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.request.message.MessageApi;
import com.melvenix.android.ui.activity.MultiImagesFrameActivityTest;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.truba.touchgallery.a.ImageInfo;

/** A private-message session (SessionFragmentActivity), opened as the message list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * A fixed millisecond base; messages get offsets from it so their creation times set the
     * expected order.
     */
    private static final long T0 = 1700000000000L;
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // A new server per test with two accounts; no messages exist until a test adds them.
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Lee", "Acme");
        backend.addAccount("13800000002", "secret2", "Bob Wu", "Acme");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs Ann in with her thread with Bob listed, as the list keeps it, and opens the session. */
    private SessionFragmentActivity open(String tid) throws Exception {
        // The default viewer is the first account, with the second account's name as the other
        // person.
        return open(tid, "13800000001", "secret1", "Bob Wu");
    }

    /** Signs the account in with its thread with the other person listed, and opens the session. */
    private SessionFragmentActivity open(String tid, String account, String password, String other) throws Exception {
        SignIn.signIn(account, password);
        DmThread thread = new DmThread();
        thread.id = tid;
        ArrayList<DmThread> threads = new ArrayList<DmThread>();
        threads.add(thread);
        // The thread row holds only its id and is written before the screen is built; the text
        // test later reads its last message back from ThreadDao.
        new ThreadDao(RuntimeEnvironment.getApplication()).insert(threads);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionFragmentActivity.class);
        // tne carries the other person's name passed in; is_top is false.
        intent.putExtra("tid", tid).putExtra("tne", other).putExtra("is_top", false);
        return Robolectric.buildActivity(SessionFragmentActivity.class, intent).setup().get();
    }

    private static String text(SessionFragmentActivity screen, int position) {
        return screen.messageList.adapter.getItem(position).mText;
    }

    @Test
    public void listsTheServersMessagesAndSendsText() throws Exception {
        // addDirectMessage returns the thread id; the second call's return is ignored and its
        // reply is expected in the same thread.
        String tid = MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "hello", T0);
        MessageActions.addDirectMessage(backend, "13800000001", "13800000002", "hi Bob", T0 + 1000);
        SessionFragmentActivity screen = open(tid);
        // Rows run oldest first, so the T0 message is at 0 and the reply sent one second later is
        // at 1.
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 2);
        assertEquals("hello", text(screen, 0));
        assertEquals("hi Bob", text(screen, 1));

        screen.findViewById(R.id.session_fagact_inputMethod).performClick();
        // The text field is still empty here, so Send must only toast, and the row count stays at
        // 2.
        screen.findViewById(R.id.session_fagact_send).performClick();
        assertEquals("The content cannot be empty", ShadowToast.getTextOfLatestToast());
        assertEquals(2, screen.messageList.adapter.getCount());

        ((EditText) screen.findViewById(R.id.session_fagact_textContent)).setText("lunch?");
        screen.findViewById(R.id.session_fagact_send).performClick();
        // The sent text shows as row 2 at once, before the server answers; its state is then
        // waited on separately.
        assertEquals("lunch?", text(screen, 2));
        SignIn.waitFor(() -> screen.messageList.adapter.getItem(2).mMsgState == 2);
        assertEquals(2, screen.messageList.adapter.getItem(2).mMsgState);
        assertEquals("", ((EditText) screen.findViewById(R.id.session_fagact_textContent)).getText().toString());
        // stored on the device and on the server, and the thread's last message
        assertEquals(3, new MessageDao().queryByThreadId(tid).size());
        assertEquals("lunch?", new ThreadDao(screen).query(tid).dm.text);
        // A new screen for the same thread reloads all three, showing that the sent message
        // reached the server as well as the device.
        SessionFragmentActivity again = open(tid);
        SignIn.waitFor(() -> again.messageList.adapter.getCount() == 3);
        assertEquals("lunch?", text(again, 2));
    }

    @Test
    public void loadsEarlierMessagesKeptOnTheDevice() throws Exception {
        // The server's only message is 100000 ms after T0, newer than all 25 stored ones, which
        // end at T0 + 24000.
        String tid = MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "newest", T0 + 100000);
        MessageDao dao = new MessageDao();
        // Twenty-five messages, old 0 to old 24, one second apart, written straight into
        // MessageDao without going through the server.
        for (int i = 0; i < 25; i++) {
            DirectMessage m = new DirectMessage();
            m.id = "old" + i;
            m.thread_id = tid;
            m.text = "old " + i;
            m.created_at = T0 + i * 1000;
            m.sender_id = "other";
            dao.insert(m);
        }
        SessionFragmentActivity screen = open(tid);
        // the 20 latest kept, then the server's newer one
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 21);
        assertEquals("old 5", text(screen, 0));
        assertEquals("newest", text(screen, 20));

        // The five stored messages still unshown, old 0 to old 4, come before the rest: 21 + 5 =
        // 26 rows.
        screen.loadOlder();
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 26);
        assertEquals("old 0", text(screen, 0));
        assertEquals("newest", text(screen, 25));
    }

    /** Sends the request as the screens' background tasks do and answers it decoded. */
    private static NetworkRequest send(NetworkRequest request) throws Exception {
        // Posted synchronously via HttpSettings with the request's own action and params; decode
        // fills the same request, which is returned for chaining getData.
        request.decode(HttpSettings.post(request.getAction(), request.getParams()));
        return request;
    }

    @Test
    public void scrollingUpBringsEarlierMessagesFromTheServer() throws Exception {
        // Only the last returned id is kept; all 25 messages are expected in one thread.
        String tid = null;
        for (int i = 0; i < 25; i++) {
            tid = MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "m" + i, T0 + i * 1000);
        }
        // the conversation list keeps the thread with its newest message only
        SignIn.signIn("13800000001", "secret1");
        // The list's answer is saved through saveAnswer, as the list saves it, so the device holds
        // this thread with only its newest message.
        new ThreadDao(RuntimeEnvironment.getApplication()).saveAnswer(send(ApiHub.MessageApi.getMessages(true, Long.MAX_VALUE, 20)).getData());
        SessionFragmentActivity screen = open(tid);
        // Waiting until isLoadingNew is false makes sure no newer fetch is still running before
        // older ones are requested.
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 1 && !screen.messageList.isLoadingNew());
        assertEquals("m24", text(screen, 0));

        screen.loadOlder();
        // The first call brings 20 earlier messages from the server, m4 to m23, which with m24
        // makes 21 rows.
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 21);
        assertEquals("m4", text(screen, 0));
        screen.loadOlder();
        // The second call brings the remaining four, m0 to m3, giving all 25 in order.
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 25);
        assertEquals("m0", text(screen, 0));
        assertEquals("m24", text(screen, 24));
    }

    @Test
    public void voiceAndPictureReachTheOtherPersonWithTheirFiles() throws Exception {
        String tid = MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "hello", T0);
        SessionFragmentActivity screen = open(tid);
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 1 && !screen.messageList.isLoadingNew());
        File voice = new File(screen.getCacheDir(), "note.amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        // The three-byte file is handed straight to RecordListener.onRecorded, so no recorder has
        // to run.
        new RecordListener(screen).onRecorded(voice, 1000);
        SignIn.waitFor(() -> screen.messageList.adapter.getCount() == 2 && screen.messageList.adapter.getItem(1).mMsgState == 2);
        File picture = new File(screen.getCacheDir(), "view.jpg");
        Files.write(picture.toPath(), new byte[]{4, 5, 6});
        ArrayList<Attachment> picked = new ArrayList<Attachment>();
        picked.add(new Attachment(picture.getPath(), picture.length()));
        // The picked picture comes back through onActivityResult with request code 2 and the
        // Attachment list under "sl", as the screen reads a picker's result.
        screen.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("sl", picked));
        SignIn.waitFor(() -> screen.messageList.adapter.getItem(2).mMsgState == 2);

        // Bob's copy, newest first: the picture, then the voice message
        SignIn.signIn("13800000002", "secret2");
        List<DirectMessage> bobs = HistoryCallback.messagesOf(send(MessageApi.getHistory(tid, "0", 20)));
        assertEquals(0x10, bobs.get(0).type);
        assertEquals("view.jpg", bobs.get(0).attachments.get(0).getFileName());
        // SignIn.fetch downloads the attachment URL; the bytes must match the uploaded file
        // exactly.
        assertArrayEquals(new byte[]{4, 5, 6}, SignIn.fetch(bobs.get(0).attachments.get(0).getUrl()));
        assertEquals(2, bobs.get(1).type);
        assertEquals("note.amr", bobs.get(1).attachments.get(0).getFileName());
        assertArrayEquals(new byte[]{1, 2, 3}, SignIn.fetch(bobs.get(1).attachments.get(0).getUrl()));
    }

    /** Bob's session with Ann, after his first message to her, sent from it; Ann's session opened after. */
    private SessionFragmentActivity bobSendsToAnn(java.util.function.Consumer<SessionFragmentActivity> send) throws Exception {
        String tid = MessageActions.addDirectMessage(backend, "13800000002", "13800000001", "hello", T0);
        // The second account views the thread, with the first account's name as the other person.
        SessionFragmentActivity bobs = open(tid, "13800000002", "secret2", "Ann Lee");
        SignIn.waitFor(() -> bobs.messageList.adapter.getCount() == 1 && !bobs.messageList.isLoadingNew());
        send.accept(bobs);
        // Waiting for row 1's state makes sure the sent message and its file are done before the
        // accounts switch.
        SignIn.waitFor(() -> bobs.messageList.adapter.getCount() == 2 && bobs.messageList.adapter.getItem(1).mMsgState == 2);
        // open(tid) signs the first account back in and stores the thread for that account before
        // launching.
        SessionFragmentActivity anns = open(tid);
        SignIn.waitFor(() -> anns.messageList.adapter.getCount() == 2 && !anns.messageList.isLoadingNew());
        return anns;
    }

    @Test
    public void aReceivedVoiceMessageIsFetchedAndPlayed() throws Exception {
        List<DataSource> played = new ArrayList<DataSource>();
        // Each DataSource the player asks about is recorded, and the returned MediaInfo lets
        // playback start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        File recorded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hi.amr");
        Files.write(recorded.toPath(), new byte[]{7, 8, 9});
        SessionFragmentActivity anns = bobSendsToAnn(bobs -> new RecordListener(bobs).onRecorded(recorded, 1000));
        // getAttachmentPath gives the local file the attachment is downloaded to; it is complete
        // once it holds all three sent bytes.
        File fetched = new File(SessionFragmentActivity.getAttachmentPath(anns.messageList.adapter.getItem(1).mAttachments.get(0)));
        SignIn.waitFor(() -> fetched.length() == 3);
        View row = anns.messageList.adapter.getView(1, null, anns.messageList.listView);
        assertEquals("[Voice]", ((TextView) row.findViewById(R.id.session_message_text)).getText().toString());
        row.performClick();
        assertTrue(anns.audioPlayer.isPlaying());
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(fetched.toPath()));
        // Exactly one source is played, and it is the downloaded local file rather than the
        // attachment's URL.
        assertEquals(Arrays.asList(DataSource.toDataSource(fetched.getPath())), played);
    }

    @Test
    public void aReceivedPictureShowsInTheGallery() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "view.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40 by 20 PNG, so the gallery can decode it; the final check expects width
            // equal to twice height, 40 = 2 × 20.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Attachment> picked = new ArrayList<Attachment>();
        picked.add(new Attachment(picture.getPath(), picture.length()));
        SessionFragmentActivity anns = bobSendsToAnn(bobs -> bobs.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("sl", picked)));
        View row = anns.messageList.adapter.getView(1, null, anns.messageList.listView);
        assertEquals("[Picture]", ((TextView) row.findViewById(R.id.session_message_text)).getText().toString());
        row.performClick();
        // The click's started intent is opened by the gallery test's helper, which returns the
        // image view shown.
        ImageView page = MultiImagesFrameActivityTest.shownPicture(SignIn.nextStarted(anns));
        // The view's tag holds an ImageInfo whose URL must serve exactly the bytes of the PNG that
        // was sent.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), SignIn.fetch(((ImageInfo) page.getTag()).mUrl));
        assertEquals(2 * page.getDrawable().getIntrinsicHeight(), page.getDrawable().getIntrinsicWidth());
    }
}
