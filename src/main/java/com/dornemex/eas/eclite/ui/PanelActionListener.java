package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.domain.BottomMenuApp;
import com.dornemex.xuntong.lightapp.runtime.LightAppLauncher;
import com.melvenix.android.ui.view.AttachmentPanel;

/** A light app of the company's bottom menu, tapped in the panel: its page opens for this chat. */
class PanelActionListener implements AttachmentPanel.ActionListener {

    final ChatActivity activity;

    PanelActionListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppClick(BottomMenuApp app) {
        activity.attachmentPanel.hide();
        LightAppLauncher.openUrl(activity, app.getUrl(), app.getUrl(), app.getMenuName(), null, activity.group);
    }
}
