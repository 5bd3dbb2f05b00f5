/*
 * Handles the reply to deleting the label being edited. Success closes the editor; failure shows
 * the second element of the fail array as a toast and leaves the editor open.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.support.net.ActivityHttpResponseCallBack;
import com.dornemex.emp.net.message.tag.DeleteTagResponse;
import com.melvenix.android.util.ToastUtils;

/** The label is deleted: the editor closes, back to the label list. */
class DeleteTagCallback extends ActivityHttpResponseCallBack<DeleteTagResponse> {

    private final EditLabelActivity activity;

    DeleteTagCallback(EditLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void callbackSuccess(DeleteTagResponse data) {
        activity.finish();
    }

    @Override
    public void callbackFail(Object[] obj) {
        ToastUtils.showToast(activity, String.valueOf(obj[1]));
    }
}
