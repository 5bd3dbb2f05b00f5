package com.melvenix.android.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melvenix.android.domain.Status;
import com.melvenix.android.network.KDException;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkProxy;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.util.ToastUtils;

/** What the status screen's menus and buttons do to a status on the server: the shared steps. */
class StatusActions {

    /** Copies the text to the clipboard. */
    static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("status", text));
    }

    /** Sends the request; the answer, read as a status, goes to done; a failure shows its reason. */
    static void send(final TimeLineBodyFragmentActivity activity, NetworkRequest request, final Done done) {
        NetworkManager.getInstance().getNetworkProxy().execute(request, activity,
                new NetworkProxy.TypeReferenceCallback<Status>(new TypeReference<Status>() {
                }) {
                    @Override
                    public void onSuccess(Status answer) {
                        done.done(answer);
                    }

                    @Override
                    public void onFailure(KDException exception) {
                        ToastUtils.show(activity, exception.getMessage());
                    }
                });
    }

    interface Done {
        void done(Status answer);
    }
}
