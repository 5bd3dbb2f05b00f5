package com.dornemex.eas.eclite.search;

import android.os.Handler;
import android.os.Looper;

import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Searches the chats kept on the device by name: prepare loads them, search hands the ones whose
 * name holds the keyword to the adapter, on the main thread. In group mode only groups count
 * (type 2), otherwise every chat.
 */
public class Searcher {

    /** Takes a search's results. */
    public abstract static class SearcherAdapter {
        public abstract void handleResult(List result);
    }

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SearcherAdapter adapter;
    private boolean groupMode;
    private volatile List<GroupInfo> chats;

    public Searcher(SearcherAdapter adapter) {
        this.adapter = adapter;
    }

    public void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /** Loads the chats to search, then searches the keyword when one is given. */
    public void prepare(final String keyword) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                chats = GroupCacheItem.loadAll();
            }
        });
        if (keyword != null) {
            search(keyword);
        }
    }

    public void search(final String keyword) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (chats == null) {
                    chats = GroupCacheItem.loadAll();
                }
                final List<GroupInfo> found = new ArrayList<GroupInfo>();
                String key = keyword == null ? "" : keyword.trim().toLowerCase();
                for (GroupInfo g : chats) {
                    if ((!groupMode || g.groupType == 2) && key.length() > 0 && g.groupName != null
                            && g.groupName.toLowerCase().contains(key)) {
                        found.add(g);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.handleResult(found);
                    }
                });
            }
        });
    }
}
