/*
 * Each test starts a BackendServer on port 18080 with three accounts and a shared group, signs in
 * the first account and builds ChatActivity with Robolectric from the extras its callers pass. The
 * tests then drive its views. Results are checked both in the adapter's rows, where status 1 is
 * sent and 2 is failed, and on the server through MessageLoader. Several tests sign in as another
 * account and open the same chat to see the receiving side. waitFor polls until the background
 * work has settled. The After method stops the server and resets ShadowAlertDialog, so
 * getLatestAlertDialog never returns a dialog from an earlier test.
 */
package com.dornemex.eas.eclite.ui;

import static com.dornemex.eas.eclite.ui.ChatTesting.fetchGroup;
import static com.melvenix.testing.SignIn.fetch;
import static com.melvenix.testing.SignIn.nextStarted;
import static com.melvenix.testing.SignIn.signIn;
import static com.melvenix.testing.SignIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.ChatBottomMenuItem;
import com.dornemex.eas.eclite.cache.DraftCacheItem;
import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.VoiceFileHelper;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.MessageItem;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.audio.AudioPlayer;
import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.model.SearchResultItem;
import com.melvenix.android.ui.activity.MakeVideoActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivityTest;
import com.melvenix.android.ui.activity.MyDialogActivity;
import com.melvenix.android.ui.activity.SearchFilesActivity;
import com.melvenix.android.ui.activity.SearchFilesTest;
import com.melvenix.android.ui.activity.SelectLocationActivity;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.MessageLoader;
import com.melvenix.client.R;
import com.melvenix.stubs.BackendServer;
import com.melvenix.stubs.ChatActions;
import com.melvenix.stubs.ChatDataActions;
import com.melvenix.stubs.MeetingActions;
import com.zenleMex.checkin.testing.Views;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.truba.touchgallery.a.ImageInfo;

/** The chat screen, opened as its callers open it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    private BackendServer backend;
    private String groupId;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(18080).start();
        backend.addAccount("13800000001", "secret1", "Ann Li", "Acme");
        backend.addAccount("13800000002", "secret2", "Bo Chen", "Acme");
        backend.addAccount("13800000003", "secret3", "Cy Wu", "Acme");
        groupId = ChatActions.addGroup(backend, "Team", "13800000001", "13800000002", "13800000003");
        // Every test starts signed in as the first account. Tests that check the receiving side
        // switch accounts later.
        signIn("13800000001", "secret1");
    }

    @After
    public void stopBackend() {
        backend.stop();
        // Without the reset, a later test could pick up a dialog left over from this one.
        ShadowAlertDialog.reset();
    }

    /** The group's chat as the contacts page opens it (groupId, header, title). */
    private static ActivityController<ChatActivity> openGroup(GroupInfo group) {
        // "header" carries the GroupInfo object itself, beside its id and display name.
        Intent i = new Intent().putExtra("groupId", group.groupId).putExtra("header", group)
                .putExtra("title", group.groupName);
        return Robolectric.buildActivity(ChatActivity.class, i).setup();
    }

    /** The group's messages on the server, as the app's loader reads them. */
    private static List<ChatMessage> onServer(String groupId) {
        // Reads up to 50 messages as the account signed in at that moment.
        return new MessageLoader().loadMessages(groupId, null, null, null, 50, null, null, null, null, null);
    }

    /**
     * Joins the rows' contents, each followed by "|", so two rows read "spam|oops|". This is used
     * to find a row's position.
     */
    private static String rows(ChatActivity chat) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < chat.messageAdapter.getCount(); i++) {
            b.append(chat.messageAdapter.getItem(i).content).append('|');
        }
        return b.toString();
    }

    private static ChatMessage last(List<ChatMessage> messages) {
        // Returns null for an empty list instead of failing on index -1.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void opensAGroupChatWithItsMessages() throws Exception {
        ChatDataActions.addMessage(backend, groupId, "13800000002", "hello team");
        // fetchGroup stores the group on the device and returns it, so the chat opens on a known
        // group.
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        waitFor(() -> chat.messageAdapter.getCount() == 1);
        assertEquals("hello team", chat.messageAdapter.getItem(0).content);
        // An ordinary group shows the input bar.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.xt_chat_ll_bottom).getVisibility());
    }

    @Test
    public void opensAOneToOneChatFromThePerson() throws Exception {
        // A two-member group set to type 1 is a one-to-one chat. It is opened by the person's id
        // only, and the activity finds the existing chat's group id.
        String chatId = ChatActions.addGroup(backend, "Bo Chen", "13800000001", "13800000002");
        ChatActions.setType(backend, chatId, 1);
        ChatDataActions.addMessage(backend, chatId, "13800000002", "are you there?");
        Person bo = null;
        for (Person p : fetchGroup(chatId).paticipant) {
            // Keeps the participant with that name. Otherwise the previous value is kept, so a
            // missing name leaves null.
            bo = "Bo Chen".equals(p.name) ? p : bo;
        }
        Intent i = new Intent().putExtra("userId", bo.id).putExtra("header", bo).putExtra("title", bo.name)
                .putExtra("hasOpened", bo.hasOpened()).putExtra("defaultPhone", bo.defaultPhone);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        assertEquals(chatId, chat.groupId);
        waitFor(() -> chat.messageAdapter.getCount() == 1);
        assertEquals("are you there?", chat.messageAdapter.getItem(0).content);
    }

    @Test
    public void opensAPublicAccountsChatWithoutTheInputBar() throws Exception {
        String newsId = ChatActions.addGroup(backend, "Company news", "13800000002", "13800000001");
        // A type 3 group is a public account. Its chat hides the input bar.
        ChatActions.setType(backend, newsId, 3);
        ChatDataActions.addMessage(backend, newsId, "13800000002", "News 1");
        ChatActivity chat = openGroup(fetchGroup(newsId)).get();
        waitFor(() -> chat.messageAdapter.getCount() == 1);
        assertEquals("News 1", chat.messageAdapter.getItem(0).content);
        assertEquals(View.GONE, chat.findViewById(R.id.xt_chat_ll_bottom).getVisibility());
    }

    @Test
    public void showsAPublicAccountsMenuAndOpensItsEntries() throws Exception {
        Person news = new Person();
        news.id = "XT-news";
        news.name = "Company news";
        news.reply = 1;
        // menuStr lists one "view" entry. The chat opened by this person's id builds its menu bar
        // from it, and the entry's url goes to the page it opens.
        news.menuStr = "[{\"id\":\"m1\",\"name\":\"Latest\",\"type\":\"view\",\"url\":\"https://news.example/latest\"}]";
        PersonCacheItem.insertOrUpdate(news);
        Intent i = new Intent().putExtra("userId", news.id).putExtra("header", news).putExtra("title", news.name);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        ViewGroup menuBar = chat.findViewById(R.id.chat_bottom_ll_mainMenu);
        assertEquals(View.VISIBLE, menuBar.getVisibility());
        Button latest = menuBar.getChildAt(0).findViewById(R.id.menuBtn);
        assertEquals("Latest", latest.getText().toString());
        latest.performClick();
        Intent page = nextStarted(chat);
        assertEquals(NewsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/latest", page.getStringExtra("webviewUrl"));
    }

    @Test
    public void offersTheCompanysAppsFromTheServerInTheAttachmentPanel() throws Exception {
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        // Opening the chat fetches the server's menu of four entries into ChatBottomMenuItem. The
        // wait makes sure it is stored before the panel is opened.
        waitFor(() -> ChatBottomMenuItem.getChatBottomMenu().size() == 4);
        assertEquals("Reports", ChatBottomMenuItem.getChatBottomMenu().get(1).getMenuName());
        chat.moreButton.performClick();
        ArrayList<View> found = new ArrayList<>();
        waitFor(() -> {
            // Each poll appends matches to the same list, so it may hold a view more than once.
            // The last match found is the one clicked.
            chat.findViewById(R.id.chat_lay).findViewsWithText(found, "Reports", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        found.get(found.size() - 1).performClick();
        assertTrue(nextStarted(chat).getStringExtra("webviewUrl").endsWith("/pages/report/index.html"));
    }

    @Test
    public void sendsTypedTextButNotABlankOne() throws Exception {
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        // A text of spaces only is not sent: no row appears and the text stays in the field.
        chat.inputEditText.setText("   ");
        chat.sendButton.performClick();
        assertEquals(0, chat.messageAdapter.getCount());
        assertEquals("   ", chat.inputEditText.getText().toString());

        chat.inputEditText.setText("lunch?");
        chat.sendButton.performClick();
        // The field clears and the row appears at once, before the server answers. Its status
        // turns to 1 only after the server accepts it.
        assertEquals("", chat.inputEditText.getText().toString());
        assertEquals("lunch?", chat.messageAdapter.getItem(0).content);
        waitFor(() -> chat.messageAdapter.getItem(0).status == 1);
        assertEquals("lunch?", last(onServer(groupId)).content);
    }

    @Test
    public void marksAMessageTheServerDidNotGetAndSendsItAgainOnATap() throws Exception {
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        // With the server stopped, the send fails: the row gets status 2 and its time line shows
        // the failure text.
        backend.stop();
        chat.inputEditText.setText("anyone?");
        chat.sendButton.performClick();
        waitFor(() -> chat.messageAdapter.getItem(0).status == 2);
        View row = chat.messageAdapter.getView(0, null, chat.messageListView);
        assertEquals("The message could not be sent", ((TextView) row.findViewById(R.id.msg_time)).getText().toString());

        // Restarts the server through the same setup and signs in again. A tap on the failed row
        // then sends it again, and the count staying at 1 shows the resend reuses that row.
        startBackend();
        row.performClick();
        waitFor(() -> chat.messageAdapter.getItem(0).status == 1);
        assertEquals(1, chat.messageAdapter.getCount());
        assertEquals("anyone?", last(onServer(groupId)).content);
    }

    @Test
    public void withdrawsOnesOwnMessageAndDeletesAnothers() throws Exception {
        ChatDataActions.addMessage(backend, groupId, "13800000002", "spam");
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        waitFor(() -> chat.messageAdapter.getCount() == 1);
        chat.inputEditText.setText("oops");
        chat.sendButton.performClick();
        // the chat's loads are done before the rows are picked (a late page would show them again)
        waitFor(() -> chat.messageAdapter.getCount() == 2 && chat.messageAdapter.getItem(1).status == 1 && !chat.loadingNewer);

        // both were sent within one second, so either may be the first row
        int spam = rows(chat).startsWith("spam|") ? 0 : 1;
        // The other account's row offers four actions. Item 3 deletes it, after which "oops" is
        // the only row and the server keeps one message for this account.
        chat.messageAdapter.getView(spam, null, chat.messageListView).performLongClick();
        assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("oops", chat.messageAdapter.getItem(0).content);
        waitFor(() -> onServer(groupId).size() == 1);
        assertEquals("oops", last(onServer(groupId)).content);

        chat.messageAdapter.getView(0, null, chat.messageListView).performLongClick();
        // On one's own message, item 4 withdraws it. The row becomes the withdrawal notice, and
        // the server keeps nothing for the chat.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        // a reload from the device may show the list empty for a moment
        waitFor(() -> chat.messageAdapter.getCount() == 1 && "You withdrew a message".equals(chat.messageAdapter.getItem(0).content));
        assertEquals(rows(chat), "You withdrew a message", chat.messageAdapter.getItem(0).content);
        assertTrue(onServer(groupId).isEmpty());
    }

    @Test
    public void sendsAPictureFromTheChooser() throws Exception {
        // chat() is the application context, so the file exists before any activity is built. The
        // picture is a 40 by 20 PNG.
        File png = new File(chat().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        chat.openImageChooser();
        Intent choose = nextStarted(chat);
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(new PhotoItem(png.getPath()));
        // The chooser's result lists one picked file and result_original false, so it is not sent
        // at original size.
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("result", picked).putExtra("result_original", false));
        waitFor(() -> chat.messageAdapter.getCount() == 1 && chat.messageAdapter.getItem(0).status == 1);
        ChatMessage sent = last(onServer(groupId));
        assertEquals(4, sent.msgType);
        // the server keeps the picture's bytes, at its file's address and at its message's
        byte[] kept = fetch(ImageConfig.buildFileUrl(new JSONObject(sent.paramJson).getString("fileId"), "original"));
        // The bytes served for the file id are the same as those served through the message's own
        // picture path.
        assertArrayEquals(kept, fetch(ImageUtil.getOriginalPath(1, 0, "", sent.msgId, 720, 1280)));
        Bitmap shown = BitmapFactory.decodeByteArray(kept, 0, kept.length);
        assertEquals(40, shown.getWidth());
        assertEquals(20, shown.getHeight());

        // Bo taps it in the chat: the gallery shows the picture the server keeps, as it was sent
        signIn("13800000002", "secret2");
        ChatActivity bos = openGroup(fetchGroup(groupId)).get();
        waitFor(() -> bos.messageAdapter.getCount() == 1);
        bos.messageAdapter.getView(0, null, bos.messageListView).performClick();
        ImageView page = MultiImagesFrameActivityTest.shownPicture(nextStarted(bos));
        assertArrayEquals(kept, fetch(((ImageInfo) page.getTag()).mUrl));
        // Width twice the height matches the 40 by 20 picture, so the second account's gallery
        // shows it unchanged.
        assertEquals(2 * page.getDrawable().getIntrinsicHeight(), page.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void sendsAFilePickedInTheSystemsPicker() throws Exception {
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        // The panel is shown first so its buttons exist for clickPanelItem to find.
        chat.attachmentPanel.show();
        clickPanelItem(chat, R.string.multexpression_item_file);
        Intent pick = nextStarted(chat);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://com.android.providers.downloads.documents/document/plan.pdf");
        // The content resolver serves these eight bytes for the URI. The message text uses the
        // file's name without its extension: "plan.pdf" becomes "[File] plan".
        shadowOf(chat.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> chat.messageAdapter.getCount() == 1 && chat.messageAdapter.getItem(0).status == 1);
        ChatMessage sent = last(onServer(groupId));
        assertEquals(8, sent.msgType);
        assertEquals("[File] plan", sent.content);
        assertTrue(new JSONObject(sent.paramJson).optString("fileId").startsWith("f"));

        // an empty file is refused, with the server's reason
        chat.attachmentPanel.show();
        clickPanelItem(chat, R.string.multexpression_item_file);
        pick = nextStarted(chat);
        Uri empty = Uri.parse("content://com.android.providers.downloads.documents/document/empty.txt");
        // A zero-byte file makes a second row that ends with status 2, and a toast shows the
        // server's reason.
        shadowOf(chat.getContentResolver()).registerInputStream(empty, new ByteArrayInputStream(new byte[0]));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(empty));
        waitFor(() -> chat.messageAdapter.getCount() == 2 && chat.messageAdapter.getItem(1).status == 2);
        assertEquals("The file is empty", ShadowToast.getTextOfLatestToast());

        // Bo finds the sent file in the file search, and its result gives it back whole
        signIn("13800000002", "secret2");
        // Signed in as the second account, a search for "plan" finds the one sent file. Opening
        // the result gives a page whose url serves the same bytes.
        SearchFilesActivity search = SearchFilesTest.open();
        search.searchEdit.setText("plan");
        waitFor(() -> search.adapter.getItemCount() == 1);
        assertEquals("plan.pdf", ((SearchResultItem) search.adapter.getItem(0)).title);
        search.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertArrayEquals("%PDF-1.4".getBytes(), fetch(nextStarted(search).getStringExtra("webviewUrl")));
    }

    @Test
    public void sendsARecordedVideo() throws Exception {
        File clip = new File(chat().getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // A 2048-byte file stands as the recorded video. Its time text "0:13" reaches the
            // server as videoTimeLength 13, on a type 20 message.
            out.write(new byte[2048]);
        }
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        chat.attachmentPanel.show();
        clickPanelItem(chat, R.string.multexpression_item_camera_video);
        Intent record = nextStarted(chat);
        assertEquals(MakeVideoActivity.class.getName(), record.getComponent().getClassName());
        shadowOf(chat).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra("THE_PATH_OF_VIDEO", clip.getPath()).putExtra("THE_TIME_OF_VIDEO", "0:13"));
        waitFor(() -> chat.messageAdapter.getCount() == 1 && chat.messageAdapter.getItem(0).status == 1);
        ChatMessage sent = last(onServer(groupId));
        assertEquals(20, sent.msgType);
        JSONObject param = new JSONObject(sent.paramJson);
        assertTrue(param.optString("fileId").startsWith("f"));
        assertEquals(13, param.getInt("videoTimeLength"));
    }

    /** On a screen large enough for the map, whose picture goes with the place. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void sendsAPlacePickedOnTheMap() throws Exception {
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        chat.attachmentPanel.show();
        clickPanelItem(chat, R.string.multexpression_item_location);
        Intent pick = nextStarted(chat);
        // The place picker is built from the intent the chat started. Four places are listed, and
        // the one at position 2 is picked and sent.
        SelectLocationActivity map = Robolectric.buildActivity(SelectLocationActivity.class, pick).setup().get();
        ListView places = map.findViewById(R.id.list_address);
        waitFor(() -> places.getCount() == 4);
        places.performItemClick(null, 2, 2);
        Views.withText(map.getWindow().getDecorView(), map.getString(R.string.send)).performClick();
        waitFor(map::isFinishing);
        Intent place = shadowOf(map).getResultIntent();
        // The picker's result intent goes back to the chat unchanged. Its "address" becomes the
        // type 11 message's addressName.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, place);
        waitFor(() -> chat.messageAdapter.getCount() == 1 && chat.messageAdapter.getItem(0).status == 1);
        ChatMessage sent = last(onServer(groupId));
        assertEquals(11, sent.msgType);
        assertEquals(place.getStringExtra("address"), new JSONObject(sent.paramJson).optString("addressName"));
    }

    @Test
    public void recordsAndSendsAVoiceMessage() throws Exception {
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        // The keyboard button switches the bar to voice mode, which shows the hold-to-talk view.
        chat.findViewById(R.id.chat_bottom_btn_keyboard).performClick();
        assertEquals(View.VISIBLE, chat.voiceSendText.getVisibility());
        chat.voiceSendText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The recording file is a private field, read by reflection. Five bytes are written into
        // it so the message has a file to upload.
        Field recordFile = ChatActivity.class.getDeclaredField("recordFile");
        recordFile.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((File) recordFile.get(chat))) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R'});
        }
        long start = System.currentTimeMillis();
        // The touch is held for more than 1.3 seconds before it is released, and the sent message
        // reports a length of at least 1.
        waitFor(() -> System.currentTimeMillis() - start > 1300);
        chat.voiceSendText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> chat.messageAdapter.getCount() == 1 && chat.messageAdapter.getItem(0).status == 1);
        ChatMessage sent = last(onServer(groupId));
        assertEquals(3, sent.msgType);
        assertTrue(sent.msgLen >= 1);

        // Bo taps it where Ann's copy isn't kept: it is fetched and plays what was recorded; the
        // chat's pause and resume pause and resume it
        List<DataSource> played = new ArrayList<>();
        // Every data source MediaPlayer is given is recorded and reported as 5000 ms long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(5000, 0);
        });
        File voice = new File(VoiceFileHelper.getVoicePath(sent.msgId));
        // Deleting the local copy makes the second account's tap fetch the voice file from the
        // server.
        assertTrue(voice.delete());
        signIn("13800000002", "secret2");
        ActivityController<ChatActivity> bos = openGroup(fetchGroup(groupId));
        waitFor(() -> bos.get().messageAdapter.getCount() == 1);
        View row = bos.get().messageAdapter.getView(0, null, bos.get().messageListView);
        assertEquals("[Voice]", ((TextView) row.findViewById(R.id.msg_content)).getText().toString());
        row.performClick();
        Field audio = ChatMessageAdapter.class.getDeclaredField("audioPlayer");
        audio.setAccessible(true);
        AudioPlayer player = (AudioPlayer) audio.get(bos.get().messageAdapter);
        waitFor(player::isPlaying);
        assertArrayEquals(new byte[]{'#', '!', 'A', 'M', 'R'}, Files.readAllBytes(voice.toPath()));
        // The fetched file holds the recorded bytes, and the player was given that file's path
        // once.
        assertEquals(Arrays.asList(DataSource.toDataSource(voice.getPath())), played);
        // The chat's pause pauses the adapter's player, and its resume plays it again.
        bos.pause();
        assertTrue(player.isPause() && !player.isPlaying());
        bos.resume();
        assertTrue(player.isPlaying());
    }

    @Test
    public void forwardsAMessageToAnotherChat() throws Exception {
        String lunchId = ChatActions.addGroup(backend, "Lunch", "13800000001", "13800000003");
        fetchGroup(lunchId);
        ChatDataActions.addMessage(backend, groupId, "13800000002", "minutes attached");
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        waitFor(() -> chat.messageAdapter.getCount() == 1);
        chat.messageAdapter.getView(0, null, chat.messageListView).performLongClick();
        // Item 2 of the long-press dialog starts the forward selection with this message picked,
        // and the bar counts one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Forward (1)", ((TextView) chat.findViewById(R.id.tv_forwarding_delete)).getText().toString());
        chat.findViewById(R.id.rl_forwarding_delete).performClick();
        ShadowAlertDialog chats = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The target chat is found by its name, since the list of chats has no fixed order.
        int lunch = java.util.Arrays.asList(chats.getItems()).indexOf("Lunch");
        chats.clickOnItem(lunch);
        waitFor(() -> !onServer(lunchId).isEmpty());
        assertEquals("minutes attached", last(onServer(lunchId)).content);
        // After the forward, the selection bar is hidden again.
        assertEquals(View.GONE, chat.findViewById(R.id.rl_forwarding_delete).getVisibility());
    }

    @Test
    public void sendsTheMessagesForwardedToIt() throws Exception {
        String chatId = ChatActions.addGroup(backend, "Bo Chen", "13800000001", "13800000002");
        ChatActions.setType(backend, chatId, 1);
        MessageItem text = new MessageItem();
        text.msgType = 2;
        text.content = "minutes attached";
        // The dialog gets the message and one selected person id. Its right button confirms and
        // starts the chat with that person.
        Intent toBo = new Intent(chat(), MyDialogActivity.class).putExtra("SHARED_MESSAGE_ITEM", text)
                .putExtra("SELECTED_PERSON_IDS", new ArrayList<>(Arrays.asList(MeetingActions.personId(backend, "13800000002"))));
        MyDialogActivity dialog = Robolectric.buildActivity(MyDialogActivity.class, toBo).setup().get();
        dialog.findViewById(R.id.mydialog_btn_right).performClick();
        // the chat with Bo is not stored on the device: the forwarded text's row is still marked sent
        ChatActivity boChat = Robolectric.buildActivity(ChatActivity.class, nextStarted(dialog)).setup().get();
        waitFor(() -> !onServer(chatId).isEmpty() && boChat.messageAdapter.getItem(0).status == 1);
        assertEquals("minutes attached", last(onServer(chatId)).content);
        assertEquals(1, boChat.messageAdapter.getItem(0).status);

        // To a group, a picture: the dialog opens the group's chat with the messages to forward.
        MessageItem picture = new MessageItem();
        picture.msgType = 4;
        picture.param = "{\"fileId\":\"f1\"}";
        // For a group, the dialog gets the group plus the "ShareMsgS" list. The picture already
        // has fileId "f1".
        Intent toTeam = new Intent(chat(), MyDialogActivity.class).putExtra("GROUP_TRANS", fetchGroup(groupId))
                .putExtra("SHARED_MESSAGE_ITEM", picture).putExtra("ShareMsgS", new ArrayList<>(Arrays.asList(picture)));
        MyDialogActivity toGroup = Robolectric.buildActivity(MyDialogActivity.class, toTeam).setup().get();
        toGroup.findViewById(R.id.mydialog_btn_right).performClick();
        Intent opened = nextStarted(toGroup);
        // The dialog may start another screen before the chat. So whichever started intent carries
        // "ShareMsgS" is the one used.
        Intent forwarding = opened.hasExtra("ShareMsgS") ? opened : nextStarted(toGroup);
        Robolectric.buildActivity(ChatActivity.class, forwarding).setup();
        waitFor(() -> !onServer(groupId).isEmpty());
        assertEquals(4, last(onServer(groupId)).msgType);
        // The forwarded picture reaches the group with its existing file id "f1".
        assertEquals("f1", new JSONObject(last(onServer(groupId)).paramJson).getString("fileId"));
    }

    /**
     * Returns the application context, used for files and intents before or apart from the
     * activity.
     */
    private static android.content.Context chat() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Taps the attachment panel's button of the function (its name). */
    private static void clickPanelItem(ChatActivity chat, int nameId) {
        ViewGroup root = chat.findViewById(R.id.chat_lay);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewGroup) {
                ViewGroup panel = (ViewGroup) root.getChildAt(i);
                for (int j = 0; j < panel.getChildCount(); j++) {
                    View b = panel.getChildAt(j);
                    if (b instanceof Button && chat.getString(nameId).equals(((Button) b).getText().toString())) {
                        b.performClick();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no panel item " + chat.getString(nameId));
    }

    @Test
    public void startsAVoiceMeetingFromThePanelAndShowsItsBar() throws Exception {
        // The company has voice meetings: the auth that the home screen sends gave their vendor id.
        ActivityController<HomeMainFragmentActivity> home = Robolectric.buildActivity(HomeMainFragmentActivity.class).setup();
        // Building the home screen sends the auth request. The wait ends once its answer sets the
        // voice meeting switch to "1".
        waitFor(() -> "1".equals(com.dornemex.emp.shell.module.AutoLoadManager.getInstance().getAgoraSwitch()));
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        chat.attachmentPanel.show();
        clickPanelItem(chat, R.string.multexpression_item_agora);
        Intent meeting = nextStarted(chat);
        // The meeting screen gets the group with mCallStatus 1. Opening the chat again then shows
        // the meeting bar at the top.
        assertEquals(1, ((GroupInfo) meeting.getSerializableExtra("group")).mCallStatus);

        ChatActivity again = openGroup(fetchGroup(groupId)).get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.chat_top_agora).getVisibility());
        // The home screen is taken down so it does not outlive this test.
        home.pause().stop().destroy();
    }

    @Test
    public void keepsUnsentTextAsADraft() throws Exception {
        GroupInfo group = fetchGroup(groupId);
        ActivityController<ChatActivity> first = openGroup(group);
        first.get().inputEditText.setText("see you at 5");
        // Taking the chat down keeps the typed text as a draft under the group's id. Opening the
        // group again puts it back in the field.
        first.pause().stop().destroy();
        assertEquals("see you at 5", DraftCacheItem.getByDraftsBySessionId(groupId).content);

        ChatActivity again = openGroup(group).get();
        assertEquals("see you at 5", again.inputEditText.getText().toString());
    }

    @Test
    public void picksWhomToMentionInAGroup() throws Exception {
        ChatActivity chat = openGroup(fetchGroup(groupId)).get();
        chat.inputEditText.setText("hi ");
        // Appending "@" to the text, rather than replacing the text, opens the member picker for
        // this group.
        chat.inputEditText.getText().append("@");
        Intent pickIntent = nextStarted(chat, SelectReplyContactActivity.class);
        assertEquals(groupId, pickIntent.getStringExtra("groupId"));

        SelectReplyContactActivity picker = Robolectric.buildActivity(SelectReplyContactActivity.class, pickIntent)
                .setup().get();
        ListView list = picker.findViewById(R.id.nearest_listview);
        for (int row = 0; row < list.getCount(); row++) {
            // The list may hold rows that are not people, so each row's type is checked before its
            // name.
            if (list.getItemAtPosition(row) instanceof Person && "Cy Wu".equals(((Person) list.getItemAtPosition(row)).name)) {
                list.performItemClick(null, row, row);
            }
        }
        picker.findViewById(R.id.finish).performClick();
        shadowOf(chat).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The picked name is inserted after the "@" with a trailing space, so typing can go on.
        assertEquals("hi @Cy Wu ", chat.inputEditText.getText().toString());
    }
}
