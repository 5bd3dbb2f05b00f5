/*
 * Fetches threads older than a given time as an ApiRequester task. run builds a request for up to
 * 20 threads, posts it, decodes the reply into the request field and saves successful data into
 * the thread DAO. success reads that same field, so it relies on run having completed. fail stops
 * the spinner and shows the exception's message.
 */
package com.melvenix.android.ui.fragment;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.api.ApiHub;
import com.melvenix.android.dao.ThreadDao;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.ToastUtils;

/**
 * Fetches the page of threads older than the list's oldest one (the time it runs with) and keeps
 * them.
 */
class OlderMessagesCallback extends ApiRequester.TaskCallback<String> {

    private final MessageFragment fragment;
    private final boolean isRefresh;
    private NetworkRequest request;

    OlderMessagesCallback(MessageFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    public void run(String maxTime) throws AbsException {
        // maxTime must be a decimal number; a parse failure happens outside the try, so it is not
        // wrapped in AbsException.
        request = ApiHub.MessageApi.getMessages(true, Long.parseLong(maxTime), 20);
        try {
            request.decode(HttpSettings.post(request.getAction(), request.getParams()));
        } catch (Exception e) {
            throw new AbsException(e.getMessage(), e);
        }
        if (request.isSuccess()) {
            ((ThreadDao) fragment.listHolder.dataSource).saveAnswer(request.getData());
        }
    }

    @Override
    public void success(String maxTime) {
        // Success stops the spinner only for a refresh load, whereas fail always stops it.
        if (isRefresh) {
            fragment.listHolder.refreshLayout.setRefreshing(false);
        }
        // A server-side rejection is reported here, not in fail, because run does not throw for
        // it.
        if (!request.isSuccess() && fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), request.getError(), 0);
        }
    }

    @Override
    public void fail(String maxTime, AbsException exception) {
        fragment.listHolder.refreshLayout.setRefreshing(false);
        if (fragment.getActivity() != null) {
            ToastUtils.showToast(fragment.getActivity(), exception.getMessage(), 0);
        }
    }
}
