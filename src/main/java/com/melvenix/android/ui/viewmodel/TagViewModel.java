/*
 * Fetches the tag list from the server each time resumeLoading is called, parses the JSON result
 * with Gson into TagInfo objects, saves them through TagDao and hands them to the attached
 * callback. The paused flag, set by pauseLoading and cleared by onCreate and resumeLoading, drops
 * a result that arrives while paused. The loading flag lets only one request run at a time. attach
 * must come before resumeLoading, or no request is made.
 */
package com.melvenix.android.ui.viewmodel;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.TagDao;
import com.melvenix.android.domain.TagInfo;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.callback.CommonListCallback;

import java.util.List;

/**
 * Loads the user's tags from the server while its page is shown, keeps them in the TagDao and
 * tells the page; paused, it asks for nothing.
 */
public class TagViewModel {

    private CommonListCallback callback;
    private Context context;
    /**
     * Starts true; only onCreate and resumeLoading clear it.
     */
    private boolean paused = true;
    /**
     * True while a request is out, so a second resumeLoading then sends nothing.
     */
    private boolean loading;

    public void attach(CommonListCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void onCreate() {
        // Clears the pause without loading; the first request comes with resumeLoading.
        paused = false;
    }

    /** The page is shown: the tags are loaded again. */
    public void resumeLoading() {
        paused = false;
        load();
    }

    public void pauseLoading() {
        paused = true;
    }

    private void load() {
        if (loading || callback == null) {
            return;
        }
        loading = true;
        callback.setLoadingState(true);
        NetworkManager.getInstance().getExecutor().execute(TimelineApi.getTags(), MelvenixApplication.getContext(),
                new RequestCallback<NetworkRequest>() {
                    @Override
                    public void onSuccess(NetworkRequest request) {
                        // Cleared first, on both paths, so the next resumeLoading can send again.
                        loading = false;
                        Object json = request.getResult();
                        // A failed, empty or paused result skips saving and delivery, but the
                        // loading indicator is still turned off below.
                        if (request.isSuccess() && json != null && !paused) {
                            List<TagInfo> tags = new Gson().fromJson(json.toString(),
                                    new TypeToken<List<TagInfo>>() {
                                    }.getType());
                            // Saved before the callback hears of them, so the store already holds
                            // what the page shows.
                            new TagDao(context, "").save(tags);
                            callback.onItemsRefreshed(tags, false);
                        }
                        callback.setLoadingState(false);
                        callback.onPageStateChanged(true, false, false);
                    }

                    @Override
                    public void onError(Exception e) {
                        loading = false;
                        callback.setLoadingState(false);
                        callback.onPageStateChanged(true, false, false);
                    }
                });
    }
}
