/*
 * Copies each group's unread count from the app settings into its cached group row, then reloads
 * the group list. run writes one update per entry of the settings' group status map, keyed by that
 * entry's key. success restarts the list's loader unless the activity is finishing. A failure is
 * ignored.
 */
package com.melvenix.android.ui.fragment;

import android.content.ContentValues;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.melvenix.android.domain.AppSettings;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;

import java.util.Map;

/**
 * The groups' unread counts of the settings go into the stored groups, and the list redraws.
 */
class GroupStatusCallback extends ApiRequester.TaskCallback<AppSettings> {

    private final MyGroupListFragmentActivity activity;

    GroupStatusCallback(MyGroupListFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run(AppSettings settings) throws AbsException {
        for (Map.Entry<String, Long> status : settings.getGroup_statuses().entrySet()) {
            ContentValues cv = new ContentValues();
            cv.put("unreadCount", status.getValue());
            GroupCacheItem.update(status.getKey(), cv);
        }
    }

    @Override
    public void success(AppSettings settings) {
        // No reload is started for an activity that is already finishing.
        if (!activity.isFinishing()) {
            activity.getSupportLoaderManager().restartLoader(0, null, activity.listHolder);
        }
    }

    @Override
    public void fail(AppSettings settings, AbsException exception) {
    }
}
