package com.melvenix.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvenix.android.domain.ShareInfo;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.ui.EContactApplication;

/**
 * Opens the app's screens.
 */
public class ActivityLauncher {

    /** Whether one of the app's screens is in the foreground. */
    public static boolean isInForeground(Context context) {
        return EContactApplication.isForeground();
    }

    public static void startWithBundle(Activity from, Class<? extends Activity> to, Bundle bundle) {
        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivity(intent);
    }

    /**
     * Shares what the bundle holds out of the app through the apps that take text: a relayed
     * message (recMsg, with its link's title and address) or a page (title, text, webpageUrl).
     */
    public static void start(Activity from, Bundle bundle) {
        StringBuilder text = new StringBuilder();
        String title = bundle.getString("title");
        Object relayed = bundle.getSerializable("recMsg");
        if (relayed instanceof ChatMessage) {
            ShareInfo info = ShareInfo.getMediaMsgFromRecMsg((ChatMessage) relayed, null);
            if (info != null) {
                title = info.shareTitle;
                text.append(info.shareTitle).append('\n').append(info.shareUrl);
            } else if (((ChatMessage) relayed).content != null) {
                text.append(((ChatMessage) relayed).content);
            }
        } else {
            appendLine(text, title);
            appendLine(text, bundle.getString("text"));
            appendLine(text, bundle.getString("webpageUrl"));
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            from.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            // no app on the device takes shared text
        }
    }

    private static void appendLine(StringBuilder text, String line) {
        if (line != null && line.length() > 0) {
            text.append(text.length() > 0 ? "\n" : "").append(line);
        }
    }

    /** Opens the screen over the current one with the extras, as startWithBundle. */
    public static void launchWithBundle(Activity from, Class<? extends Activity> to, Bundle bundle) {
        startWithBundle(from, to, bundle);
    }

    /** Opens the screen as the new root of the task, closing the others. */
    public static void launch(Context from, Class<? extends Activity> to) {
        Intent intent = new Intent(from, to);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        from.startActivity(intent);
    }

    /** Opens the screen over the current one. */
    public static void start(Activity from, Class<? extends Activity> to) {
        startWithBundle(from, to, null);
    }

    /** Opens the screen over the current one, as start. */
    public static void startActivity(Activity from, Class<? extends Activity> to) {
        start(from, to);
    }

    /** Opens the screen over the current one with the extras, as startWithBundle. */
    public static void start(Activity from, Class<? extends Activity> to, Bundle bundle) {
        startWithBundle(from, to, bundle);
    }

    /** Opens the person's card, as openPersonInfo. */
    public static void openPerson(Activity from, com.dornemex.eas.eclite.model.Person person) {
        openPersonInfo(from, person);
    }

    /** Opens the profile of the person with this id, as showUserInfo. */
    public static void openPerson(Activity from, String personId) {
        showUserInfo(from, personId);
    }

    /** Opens the group's chat. */
    public static void openGroup(Activity from, GroupInfo group) {
        from.startActivity(groupChat(from, group));
    }

    /** Opens the group's chat with the files shared from outside the app, to send there. */
    public static void openGroup(Activity from, java.util.ArrayList<String> files, GroupInfo group) {
        from.startActivity(groupChat(from, group).putStringArrayListExtra("from_outside_file", files));
    }

    /** Opens the group's chat with the text shared from outside the app, to send there. */
    public static void openGroup(Activity from, String text, GroupInfo group) {
        from.startActivity(groupChat(from, group).putExtra("from_outside_text", text));
    }

    private static Intent groupChat(Activity from, GroupInfo group) {
        Intent intent = new Intent().setClassName(from, "com.dornemex.eas.eclite.ui.ChatActivity");
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        if (group.paticipant.size() == 1) {
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        return intent;
    }

    /** Opens the profile of the user with this id. */
    public static void showUserInfo(Activity from, String userId) {
        Intent intent = new Intent(from, com.melvenix.android.ui.fragment.UserInfoFragmentActivity.class);
        intent.putExtra(com.melvenix.android.util.ArgKeys.USER_ID_KEY, userId);
        from.startActivity(intent);
    }

    public static void openPersonInfo(Activity from, com.dornemex.eas.eclite.model.Person person) {
        Intent intent = new Intent(from, com.dornemex.eas.eclite.ui.ContactInfoActivity.class);
        intent.putExtra("personId", person.id);
        from.startActivity(intent);
    }

    /**
     * Keeps the time of a pushed command and tells the app's screens of it by a broadcast
     * ("com.melvenix.android.push." + the command, with its lastUpdateTime), so that they load
     * what changed.
     */
    private static Intent onPushed(Context context, String cmd, String lastUpdateTime) {
        return onPushed(context, cmd, lastUpdateTime, null);
    }

    private static Intent onPushed(Context context, String cmd, String lastUpdateTime, Bundle extras) {
        Context app = context != null ? context.getApplicationContext()
                : com.melvenix.android.config.MelvenixApplication.getContext();
        com.dornemex.emp.shell.config.ShellPreferences.getInstance().putString("push_time_" + cmd, lastUpdateTime);
        Intent intent = new Intent("com.melvenix.android.push." + cmd);
        intent.setPackage(app.getPackageName());
        intent.putExtra("lastUpdateTime", lastUpdateTime);
        if (extras != null) {
            intent.putExtras(extras);
        }
        app.sendBroadcast(intent);
        return intent;
    }

    /** The time of the command last pushed, or "" before any. */
    public static String getPushedTime(String cmd) {
        String time = com.dornemex.emp.shell.config.ShellPreferences.getInstance().getString("push_time_" + cmd);
        return time == null ? "" : time;
    }

    /** Messages were read on another device up to the time: their groups have nothing unread. */
    public static void onMessageRead(Context context, String lastUpdateTime) {
        com.dornemex.eas.eclite.cache.GroupCacheItem.ResetGroupStatus();
        onPushed(context, "messageRead", lastUpdateTime);
    }

    public static void onTodoMessageDeleted(Context context, String lastUpdateTime) {
        onPushed(context, "todomessageDel", lastUpdateTime);
    }

    /** Whether the address book changed after the time this device last took it in. */
    public static boolean shouldUpdateAddressBook(Context context, String lastUpdateTime) {
        return lastUpdateTime != null && lastUpdateTime.compareTo(getPushedTime("addressbook")) > 0;
    }

    public static void updateAddressBook(Context context) {
        onPushed(context, "addressbook", String.valueOf(System.currentTimeMillis()));
    }

    public static void onCloudParamChanged(Context context, String lastUpdateTime) {
        onPushed(context, "mCloudParam", lastUpdateTime);
    }

    public static void onPubAcctChanged(Context context, String lastUpdateTime, String pubAcctIds) {
        Bundle extras = new Bundle();
        extras.putString("pubAcctIds", pubAcctIds);
        Intent sent = onPushed(context, "pubAcctChange", lastUpdateTime, extras);
        sent.putExtra("pubAcctIds", pubAcctIds);
    }

    public static void onExitGroup(String lastUpdateTime, boolean isDissolve) {
        onPushed(null, isDissolve ? "dissolveGroup" : "exitGroup", lastUpdateTime);
    }

    public static void onCardUpdate(Context context, String lastUpdateTime) {
        onPushed(context, "cardUpdate", lastUpdateTime);
    }

    /** The server refused the session: the home screen tells why and goes to the login screen. */
    public static void onAuthFailed(final Activity home, final String error) {
        if (home == null) {
            return;
        }
        home.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(home, error, 0);
                launch(home, com.dornemex.eas.eclite.ui.login.XTLoginActivity.class);
            }
        });
    }

    /** The server erased the account from this device: its data goes, then the login screen. */
    public static void onAuthErased(Context context, String error) {
        com.melvenix.android.dao.DataCleaner.clearDatabase();
        com.melvenix.android.data.prefs.UserPrefs.clear();
        launch(context.getApplicationContext(), com.dornemex.eas.eclite.ui.login.XTLoginActivity.class);
    }

    /** Starts the screen with the bundle for a result under the request code. */
    public static void startForResult(Activity from, Class<? extends Activity> to, Bundle bundle, int requestCode) {
        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        from.startActivityForResult(intent, requestCode);
    }

    /** The height of the system's status bar, in pixels. */
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height of the screen's title bar, in pixels. */
    public static int getTitleBarHeight(Activity activity) {
        android.util.TypedValue value = new android.util.TypedValue();
        return activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)
                ? android.util.TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics())
                : 0;
    }

    /** Opens the screen over the current one for a result under the request code. */
    public static void startForResult(Activity from, Class<? extends Activity> to, int requestCode) {
        from.startActivityForResult(new Intent(from, to), requestCode);
    }

    /** Opens the group's chat and joins its voice meeting there. */
    public static void joinVoiceMeeting(Context context, GroupInfo group) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.dornemex.eas.eclite.ui.ChatActivity");
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("joinVoice", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the group's chat to forward into it: the caller's extras (the shared messages and
     * pictures) go along; a public account's chat opens as that account's.
     */
    public static void launchGroupChat(Activity from, Intent source, GroupInfo group, boolean isPublicAccount) {
        Intent intent = new Intent();
        if (source != null && source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        intent.setClassName(from, "com.dornemex.eas.eclite.ui.ChatActivity");
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("extra_group_type", group.groupType);
        if (isPublicAccount) {
            intent.putExtra("publicId", group.groupId);
        }
        from.startActivity(intent);
    }

    /** Opens the chat with the person, forwarding the messages into it. */
    public static void launchPersonChat(Activity from, java.util.ArrayList<com.dornemex.eas.eclite.model.MessageItem> messages,
                                        String personId) {
        Intent intent = new Intent();
        intent.setClassName(from, "com.dornemex.eas.eclite.ui.ChatActivity");
        intent.putExtra("userId", personId);
        intent.putExtra("ShareMsgS", messages);
        from.startActivity(intent);
    }

    /** Opens the screen with the bundle's extras, from any context. */
    public static void start(Context from, Class<? extends Activity> to, Bundle bundle) {
        Intent intent = new Intent(from, to).putExtras(bundle);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** As start. */
    public static void launch(Context from, Class<? extends Activity> to, Bundle bundle) {
        start(from, to, bundle);
    }

    /** Whether the company's organisation is under maintenance (its maintain status is "2"). */
    public static boolean isServiceMaintaining() {
        return "2".equals(com.dornemex.emp.shell.module.AutoLoadManager.getInstance().getMaintainStatus());
    }

    /** Opens the person's profile page. */
    public static void openUserInfo(Context context, com.melvenix.android.domain.User user) {
        if (user == null) {
            return;
        }
        Intent intent = new Intent(context, com.melvenix.android.ui.fragment.UserInfoFragmentActivity.class);
        intent.putExtra(ArgKeys.USER_ID_KEY, user.id);
        intent.putExtra("userName", user.screenName);
        context.startActivity(intent);
    }

    /** Opens the person's profile page; its answer comes with requestCode. */
    public static void startPersonDetailForResult(Activity from, com.dornemex.eas.eclite.model.Person person,
                                                  int requestCode) {
        Intent intent = new Intent(from, com.melvenix.android.ui.fragment.UserInfoFragmentActivity.class);
        intent.putExtra(ArgKeys.USER_ID_KEY, person.id);
        intent.putExtra("userName", person.name);
        intent.putExtra("profileImageURL", person.photoUrl);
        from.startActivityForResult(intent, requestCode);
    }

    /** Brings a chat left by the user up to date in the store: its messages are read. */
    public static void updateGroup(Activity activity, com.melvenix.android.dao.GroupDao dao, String groupId) {
        markGroupRead(activity, dao, groupId);
    }

    /** Opens the contact picker for the people of a new group chat, as the chat settings do. */
    public static void openCreateChat(Activity from) {
        Intent intent = new Intent(from, com.dornemex.eas.eclite.ui.PersonContactsSelectActivity.class);
        intent.putExtra("isShowLabel", true);
        intent.putExtra("isAddGroupPerson", true);
        intent.putExtra("grouplist", "creates");
        from.startActivityForResult(intent, 1);
    }

    /**
     * Opens the contact picker for the people of a new voice meeting; showExt lets it offer people
     * outside the company.
     */
    public static void startVoiceMeeting(Activity from, boolean showExt, boolean createVoice) {
        Intent intent = new Intent(from, com.dornemex.eas.eclite.ui.PersonContactsSelectActivity.class);
        intent.putExtra("isShowExt", showExt);
        intent.putExtra("createVoice", createVoice);
        intent.putExtra("grouplist", "creates");
        from.startActivityForResult(intent, 1);
    }

    /** Opens the page of the type: 2 the company's organisation. */
    public static void openByType(Activity from, int type) {
        if (type == 2) {
            from.startActivity(new Intent(from, com.dornemex.eas.eclite.ui.NavOrgNewActivity.class));
        }
    }

    /** Opens the signed-in user's own profile; the event says where from. */
    public static void openSelfInfo(Activity from, String event) {
        Analytics.trackEvent(from, event);
        Intent intent = new Intent(from, com.melvenix.android.ui.fragment.XTUserInfoFragmentActivity.class);
        intent.putExtra("userId", com.dornemex.eas.eclite.model.CurrentUser.get().id);
        from.startActivity(intent);
    }

    /** Opens the person's profile (XTUserInfoFragmentActivity) from the fragment; its answer comes with requestCode. */
    public static void gotoPersonInfoForResult(android.support.v4.app.Fragment from,
                                               com.dornemex.eas.eclite.model.Person person, int requestCode) {
        Intent intent = new Intent(from.getActivity(), com.melvenix.android.ui.fragment.XTUserInfoFragmentActivity.class);
        intent.putExtra("userId", person.id);
        intent.putExtra("header", person);
        from.startActivityForResult(intent, requestCode);
    }

    /** Marks the chat read in the local store (its unread count 0); nothing without a chat. */
    public static void markGroupRead(Context context, com.melvenix.android.dao.GroupDao dao, String groupId) {
        if (groupId != null && !groupId.isEmpty()) {
            dao.markRead(groupId);
        }
    }

    /** Whether the picture at the path is a GIF, by its first bytes ("GIF8"). */
    public static boolean isGif(Context context, String path) {
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            return in.read(head) == 4 && new String(head, "US-ASCII").equals("GIF8");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Where the full-size picture of a sent picture message is kept for the gallery: a copy of the
     * file in the app's image folder under the message's id; the file's own path if it can't be
     * copied.
     */
    public static String getBigImagePath(Context context, ChatMessage message, java.io.File file) {
        java.io.File big = new java.io.File(com.dornemex.eas.eclite.config.PathConfig.IMAGE_PATH, "big_" + message.msgId);
        try (java.io.InputStream in = new java.io.FileInputStream(file);
             java.io.OutputStream out = new java.io.FileOutputStream(big)) {
            org.apache.commons.io.IOUtils.copy(in, out);
            return big.getPath();
        } catch (java.io.IOException e) {
            return file.getPath();
        }
    }

    /** Keeps the chat's unsent text as its draft (the group's, or the public account's); empty text drops it. */
    public static void saveDraft(Context context, String groupId, String publicId, String text) {
        String sessionId = draftSession(groupId, publicId);
        if (sessionId == null) {
            return;
        }
        com.dornemex.eas.eclite.cache.DraftCacheItem.delMessage(sessionId);
        if (text != null && !text.isEmpty()) {
            com.dornemex.eas.eclite.model.Draft draft = new com.dornemex.eas.eclite.model.Draft();
            draft.sessionId = sessionId;
            draft.content = text;
            draft.storeTime = String.valueOf(System.currentTimeMillis());
            com.dornemex.eas.eclite.cache.DraftCacheItem.insert(draft);
        }
    }

    /** The chat's draft, or null when it has none. */
    public static String getDraft(Context context, String groupId, String publicId) {
        String sessionId = draftSession(groupId, publicId);
        return sessionId == null ? null
                : com.dornemex.eas.eclite.cache.DraftCacheItem.getByDraftsBySessionId(sessionId).content;
    }

    private static String draftSession(String groupId, String publicId) {
        if (groupId != null && !groupId.isEmpty()) {
            return groupId;
        }
        return publicId != null && !publicId.isEmpty() ? publicId : null;
    }
}
