/*
 * Creates a direct-message thread for a chosen set of contacts and opens it. run posts the token,
 * the member ids and an optional name to dm/create. On a successful answer it parses the thread
 * and inserts it through the fragment's list data source. success then dismisses the progress
 * dialog and either opens the session screen for that thread or shows the server's error. fail
 * dismisses the dialog and shows the exception's message.
 */
package com.melvenix.android.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.dao.ThreadDao;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.DmThread;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the chat of the chosen people on the server (dm/create), keeps its thread and opens it.
 */
class GroupCreateCallback extends ApiRequester.TaskCallback<MessageFragment.GroupCreateRequest> {

    private final MessageFragment fragment;
    private final ProgressDialog progressDialog;
    /**
     * Set by run and read by success to get the server's error when no thread was made.
     */
    private NetworkRequest request;
    /**
     * Stays null when the server refused, which success uses to choose between the error toast and
     * opening the session.
     */
    private DmThread thread;

    GroupCreateCallback(MessageFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run(MessageFragment.GroupCreateRequest input) throws AbsException {
        StringBuilder ids = new StringBuilder();
        for (Contact c : input.members) {
            // Joins ids with commas and no trailing separator: ids 7, 9 and 12 give "7,9,12", and
            // no members give an empty string.
            ids.append(ids.length() > 0 ? "," : "").append(c.id);
        }
        request = new NetworkRequest("dm/create");
        request.param("openToken", UserPrefs.getToken()).param("members", ids.toString());
        // subject is sent only when a name was given.
        if (input.name != null) {
            request.param("subject", input.name);
        }
        try {
            request.decode(HttpSettings.post(request.getAction(), request.getParams()));
        } catch (Exception e) {
            // Wraps any failure of the post or of decoding in AbsException, keeping its message
            // and cause.
            throw new AbsException(e.getMessage(), e);
        }
        if (request.isSuccess()) {
            thread = DmThread.fromJson(request.getData());
            List<DmThread> threads = new ArrayList<DmThread>();
            threads.add(thread);
            ((ThreadDao) fragment.listHolder.dataSource).insert(threads);
        }
    }

    @Override
    public void success(MessageFragment.GroupCreateRequest input) {
        progressDialog.dismiss();
        // The fragment may have lost its activity while the request ran; the dialog is still
        // dismissed first, but nothing else is shown.
        if (fragment.getActivity() == null) {
            return;
        }
        if (thread == null) {
            ToastUtils.showToast(fragment.getActivity(), request.getError(), 0);
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SessionFragmentActivity.class);
        intent.putExtras(thread.convertToMessage(null).getMessageBundle());
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    public void fail(MessageFragment.GroupCreateRequest input, AbsException exception) {
        progressDialog.dismiss();
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), exception.getMessage(), 0);
        }
    }
}
