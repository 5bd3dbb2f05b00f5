package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.ui.widget.MenuPopupWindow;

/**
 * A public account's menu item (its tag is the CloudAppModel): an item with sub items opens its
 * popup of them; any other item, or a sub item, opens its app.
 */
class MenuClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    MenuClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CloudAppModel app = (CloudAppModel) v.getTag();
        MenuPopupWindow popup = activity.menuPopups.get(app.getId());
        if ("menu".equals(app.getType()) && popup != null) {
            activity.menuPopup = popup;
            popup.showAsDropDown(v);
            return;
        }
        if (activity.menuPopup != null && activity.menuPopup.isShowing()) {
            activity.menuPopup.dismiss();
        }
        if (app.getAndroid() != null && app.getAndroid().length() > 0) {
            ChatActivity.access$10000(activity, app);
        } else {
            activity.openLightApp(app, app.getUrl(), null, activity.group);
        }
    }
}
