package com.melvenix.android.ui.fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.model.Colleague;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.util.ToastUtils;

import org.json.JSONArray;

import java.util.List;

/**
 * A page of a colleague list (data.colleagues), read for the list screen; a failure shows the
 * server's message and reads as no page.
 */
abstract class ColleaguePageCallback implements RequestCallback<NetworkRequest> {

    private final android.content.Context context;

    ColleaguePageCallback(android.content.Context context) {
        this.context = context;
    }

    /** The list screen takes the page (null when none came). */
    abstract void apply(List<Colleague> page);

    @Override
    public void onSuccess(NetworkRequest request) {
        if (!request.isSuccess()) {
            ToastUtils.showToast(context, request.getError());
            apply(null);
            return;
        }
        JSONArray array = request.getData().optJSONArray("colleagues");
        apply(array == null ? null : new Gson().<List<Colleague>>fromJson(array.toString(),
                new TypeToken<List<Colleague>>() {
                }.getType()));
    }

    @Override
    public void onError(Exception e) {
        apply(null);
    }
}
