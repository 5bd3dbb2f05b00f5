/*
 * Keeps a chat's messages in a TreeMap of time buckets that it shares with a SessionAdapter, and
 * drives the ListView that shows them. Scrolling to the top, or a call to loadOlder, asks the
 * MessageListListener for older messages. startLoading and stopLoading bracket each load, and the
 * loading flag blocks further requests in between. addSessions files incoming messages into
 * buckets, and the static factories build the user's own outgoing messages.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ListView;

import com.melvenix.android.domain.SessionMessage;
import com.melvenix.android.ui.adapter.SessionAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The session's message list: the messages in time buckets (keyed by the time of each bucket's
 * first message), its adapter, and the loading of the latest and older messages.
 */
public class SessionListView {

    /** What a tap on a message's parts asks of the screen. */
    public interface MessageItemListener {
        void onMessageClick(android.view.View view, SessionMessage message);

        void onAvatarClick(android.view.View view, SessionMessage message);

        void onFailedMessageClick(android.view.View view, SessionMessage message);

        boolean onMessageLongClick(android.view.View view, SessionMessage message);

        void onAttachmentClick(android.view.View view, SessionMessage message);

        void onImagesClick(android.view.View view, SessionMessage message);

        void onMoreAttachmentsClick(android.view.View view, SessionMessage message);
    }

    /**
     * Shared with the adapter and guarded by its own lock in addSessions and recycle; each key is
     * the mCreate of the first message put in that bucket.
     */
    public final TreeMap<Long, ArrayList<SessionMessage>> sessionMap = new TreeMap<Long, ArrayList<SessionMessage>>();
    public final SessionAdapter adapter;
    public final ListView listView;
    private final SessionAdapter.MessageListListener listListener;
    private boolean loading;
    private boolean loadingNew;
    private boolean needRefresh;

    public SessionListView(Activity activity, ListView listView, SessionAdapter.MessageListListener listListener,
            MessageItemListener itemListener) {
        this.listView = listView;
        this.listListener = listListener;
        adapter = new SessionAdapter(sessionMap, itemListener);
        listView.setAdapter(adapter);
        // scrolledByUser is true only while a scroll is in progress, so scroll callbacks caused by
        // data or layout changes do not load older messages.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean scrolledByUser;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolledByUser = scrollState != SCROLL_STATE_IDLE;
            }

            // The top is reached only when item 0 is first and the top child's top edge is at or
            // below the list's top, meaning it is fully in view.
            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // The user reaching the top loads older messages.
                if (scrolledByUser && first == 0 && total > 0 && !loading && view.getChildCount() > 0
                        && view.getChildAt(0).getTop() >= 0) {
                    loadOlder();
                }
            }
        });
    }

    /** Loads the latest messages. */
    public void refresh() {
        listListener.loadLatest();
    }

    /** Loads the messages older than those shown. */
    public void loadOlder() {
        // The flag is set only by startLoading, so repeated calls are all passed on until the
        // caller marks the load as started.
        if (!loading) {
            listListener.loadOlder();
        }
    }

    public void startLoading() {
        loading = true;
    }

    /** The loading is over; the list shows what it holds. */
    public void stopLoading() {
        loading = false;
        // Redraws the list once the load has finished, so messages added with show set to false
        // become visible here.
        adapter.notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoadingNew(boolean loadingNew) {
        this.loadingNew = loadingNew;
    }

    public boolean isLoadingNew() {
        return loadingNew;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Adds the messages to the newest bucket (a new one after ten minutes); shows them when asked. */
    public void addSessions(List<SessionMessage> sessions, boolean show) {
        synchronized (sessionMap) {
            for (SessionMessage session : sessions) {
                // The newest bucket is always the TreeMap's last key, even when earlier messages
                // in this batch were put into older buckets.
                Long key = sessionMap.isEmpty() ? null : sessionMap.lastKey();
                // The gap is measured from the bucket's first message, not the previous one. With
                // key 1,000,000, a message at 1,600,000 joins that bucket, while one at 1,600,001
                // starts a new one.
                if (key == null || Math.abs(session.mCreate - key) > 10 * 60 * 1000) {
                    key = session.mCreate;
                    sessionMap.put(key, new ArrayList<SessionMessage>());
                }
                sessionMap.get(key).add(session);
            }
        }
        // The map is changed outside the UI refresh, so with show set to false the adapter keeps
        // its old view until a later notify.
        if (show) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Readies a bucket's messages for showing: oldest first. */
    public void prepareSessions(List<SessionMessage> sessions) {
        if (sessions != null) {
            // Sorts in place by creation time, oldest first; Collections.sort is stable, so
            // messages with equal times keep their order.
            java.util.Collections.sort(sessions, new java.util.Comparator<SessionMessage>() {
                @Override
                public int compare(SessionMessage a, SessionMessage b) {
                    return Long.compare(a.mCreate, b.mCreate);
                }
            });
        }
    }

    public boolean isAtBottom() {
        return listView.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    public void scrollToBottom(boolean smooth) {
        // With an empty adapter, count minus one would be -1, so no scroll is attempted.
        if (adapter.getCount() > 0) {
            if (smooth) {
                listView.smoothScrollToPosition(adapter.getCount() - 1);
            } else {
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    public void recycle() {
        synchronized (sessionMap) {
            // Empties the shared map under the same lock that addSessions uses; the adapter is not
            // notified here.
            sessionMap.clear();
        }
    }

    public static SessionMessage createTextMessage(String text, String threadId) {
        SessionMessage message = create(threadId);
        message.mText = text;
        return message;
    }

    public static SessionMessage createPhotoMessage(String path, String threadId) {
        SessionMessage message = create(threadId);
        ru.truba.touchgallery.a.PhotoInfo pic = new ru.truba.touchgallery.a.PhotoInfo();
        pic.original_pic = path;
        message.mPhotos.add(pic);
        message.mAttachmentType = 0x10;
        return message;
    }

    public static SessionMessage createLocationMessage(String featureName, double lat, double lon, String threadId) {
        SessionMessage message = create(threadId);
        message.mFeatureName = featureName;
        message.mText = featureName;
        message.mLat = lat;
        message.mLon = lon;
        message.mAttachmentType = 0x20;
        return message;
    }

    private static SessionMessage create(String threadId) {
        SessionMessage message = new SessionMessage();
        message.mThreadId = threadId;
        // The send time stamped here is the mCreate that addSessions uses to choose the message's
        // bucket.
        message.mCreate = System.currentTimeMillis();
        message.mType = SessionMessage.MessageType.MINE;
        message.mUser = com.dornemex.eas.eclite.model.CurrentUser.get().id;
        message.mUserName = com.dornemex.eas.eclite.model.CurrentUser.get().name;
        return message;
    }
}
