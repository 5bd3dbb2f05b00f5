package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.support.net.ActivityHttpResponseCallBack;
import com.dornemex.emp.net.message.tag.SaveTagResponse;
import com.melvenix.android.util.ToastUtils;

/**
 * The label is saved: after "save and start" the chat with its members opens, otherwise the
 * editor closes, back to the label list.
 */
class SaveLabelCallback extends ActivityHttpResponseCallBack<SaveTagResponse> {

    private final EditLabelActivity activity;

    SaveLabelCallback(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callbackSuccess(SaveTagResponse data) {
        activity.tagId = data.getTag().getId();
        if (activity.saveInProgress) {
            activity.saveInProgress = false;
            activity.openChatForSelection();
        } else {
            activity.finish();
        }
    }

    @Override
    public void callbackFail(Object[] obj) {
        activity.saveInProgress = false;
        ToastUtils.showToast(activity, String.valueOf(obj[1]));
    }
}
