package com.dornemex.eas.eclite.ui;

import android.view.View;

/**
 * The title bar's right button. In a chat: a public account's chat opens the account's info;
 * any other chat opens its settings. On the label list: "New" opens the label editor. On the
 * organisation screen, while picking people: confirms the people picked (the screen hands them
 * back as it closes).
 */
class TitleRightClickListener implements View.OnClickListener {

    private ChatActivity chat;
    private ColleagueLabelActivity labels;
    private NavOrgActivity navOrg;

    TitleRightClickListener(ChatActivity chat) {
        this.chat = chat;
    }

    TitleRightClickListener(ColleagueLabelActivity labels) {
        this.labels = labels;
    }

    TitleRightClickListener(NavOrgActivity navOrg) {
        this.navOrg = navOrg;
    }

    @Override
    public void onClick(View v) {
        if (chat != null) {
            if (chat.publicPerson != null && chat.publicPerson.isPublicAccount()) {
                ChatActivity.access$10300(chat, chat.publicPerson);
            } else {
                chat.openChatSetting(chat.groupId, chat.userId, false);
            }
        } else if (labels != null) {
            labels.openNewLabelEditor();
        } else if (navOrg != null && navOrg.isFromPersonSelect) {
            navOrg.finish();
        }
    }
}
