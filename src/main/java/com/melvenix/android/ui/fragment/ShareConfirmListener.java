/*
 * On confirm, hands the messages from the opening intent's "ShareMsgS" extra to the picked
 * person's chat, then closes the search screen.
 */
package com.melvenix.android.ui.fragment;

import android.content.DialogInterface;

import com.dornemex.eas.eclite.model.MessageItem;
import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.util.ActivityLauncher;

import java.util.ArrayList;

/** Confirms sharing the messages the search was opened with to the person: their chat opens with them. */
class ShareConfirmListener implements DialogInterface.OnClickListener {

    private final SearchBaseFragment fragment;
    private final SearchInfo item;

    ShareConfirmListener(SearchBaseFragment fragment, SearchInfo item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first because its activity is finished below.
        dialog.dismiss();
        // The extra is read as a serialized list of message items; if it is absent, null is passed
        // on as is.
        ArrayList<MessageItem> messages = (ArrayList<MessageItem>) fragment.getActivity().getIntent()
                .getSerializableExtra("ShareMsgS");
        ActivityLauncher.launchPersonChat(fragment.getActivity(), messages, item.person.id);
        // Closing the search keeps it from staying behind the chat.
        fragment.getActivity().finish();
    }
}
