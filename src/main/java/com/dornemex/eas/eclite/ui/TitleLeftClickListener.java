package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.melvenix.client.R;

/**
 * The title bar's left button. In a chat: while messages are picked for forwarding or deleting
 * it is "Cancel" and ends the picking; otherwise it leaves the chat. On the organisation screen:
 * up one level, as the back key.
 */
class TitleLeftClickListener implements View.OnClickListener {

    private ChatActivity chat;
    private NavOrgActivity navOrg;

    TitleLeftClickListener(ChatActivity chat) {
        this.chat = chat;
    }

    TitleLeftClickListener(NavOrgActivity navOrg) {
        this.navOrg = navOrg;
    }

    @Override
    public void onClick(View v) {
        if (chat != null) {
            if (chat.findViewById(R.id.rl_forwarding_delete).getVisibility() == View.VISIBLE) {
                chat.updateBottomMask();
                chat.resetAfterForward();
            } else {
                chat.finish();
            }
        } else if (navOrg != null) {
            if (navOrg.orgDetailQueue != null) {
                navOrg.popOrgDetail();
            } else {
                navOrg.popOrgSummary();
            }
        }
    }
}
