package com.melvenix.android.dailog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.melvenix.client.R;

import java.io.Serializable;
import java.util.List;

/**
 * Shares what a screen was opened with (its "ShareMsgS" messages, or the merged messages of a
 * forward) into a group chat, after the user confirms: the group's chat opens with them.
 */
public class GroupShareHelper {

    /**
     * Shares the merged messages of a forward ("ShareMergeMsgs"), if the screen has any; answers
     * whether it did. The listener, when given, hears of the confirmation.
     */
    public static boolean handleShare(GroupInfo group, Activity activity, DialogInterface.OnClickListener listener) {
        Serializable merged = activity.getIntent().getSerializableExtra("ShareMergeMsgs");
        if (!(merged instanceof List) || ((List<?>) merged).isEmpty()) {
            return false;
        }
        confirm(group, activity, "ShareMergeMsgs", merged, listener);
        return true;
    }

    /** Shares the screen's messages ("ShareMsgS") into the group. */
    public static void share(GroupInfo group, Activity activity) {
        confirm(group, activity, "ShareMsgS", activity.getIntent().getSerializableExtra("ShareMsgS"), null);
    }

    private static void confirm(final GroupInfo group, final Activity activity, final String key,
                                final Serializable messages, final DialogInterface.OnClickListener listener) {
        ConfirmDialogHelper.showConfirm(activity, "", activity.getString(R.string.confirm_sharing_to) + group.groupName,
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent().setClassName(activity, "com.dornemex.eas.eclite.ui.ChatActivity");
                        intent.putExtra("groupId", group.groupId);
                        intent.putExtra("header", group);
                        intent.putExtra("title", group.groupName);
                        intent.putExtra(key, messages);
                        activity.startActivity(intent);
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                        activity.finish();
                    }
                });
    }
}
