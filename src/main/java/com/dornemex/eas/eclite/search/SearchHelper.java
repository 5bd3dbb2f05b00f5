/*
 * Runs one keyword search per enabled kind (contacts, groups, services) through SearchUtils,
 * asking for page 1 with kind numbers 4, 5 and 6 and the set result limit. Each kind's request id
 * is kept in its slot of searchIds and handed back on that kind's next search. Release sets a flag
 * that silences the wrapped callbacks and cancels every stored id on the ApiRequester executor.
 * Search reads the flags each time, so setters take effect on the next call.
 */
package com.dornemex.eas.eclite.search;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.util.SearchUtils;

import java.util.List;

/**
 * Searches a keyword in each kind that is enabled (contacts 4, groups 5, services 6), the first
 * page of each, as the keyword changes; a newer keyword stops the searches of the older one. After
 * release nothing more is told.
 */
public class SearchHelper {

    private final SearchUtils.SearchCallback callback;
    private boolean enableContacts;
    private boolean enableGroups;
    private boolean enableOrgs;
    private boolean enableServices;
    private int resultLimit;
    /**
     * One request id per kind, in the order contacts, groups, services; -1 until that kind is
     * first searched.
     */
    private final int[] searchIds = {-1, -1, -1};
    /**
     * Volatile because the wrapped callbacks read it on whatever thread SearchUtils answers on,
     * while release writes it.
     */
    private volatile boolean released;

    public SearchHelper(SearchUtils.SearchCallback callback) {
        this.callback = callback;
    }

    public void setEnableContacts(boolean enable) {
        this.enableContacts = enable;
    }

    public void setEnableGroups(boolean enable) {
        this.enableGroups = enable;
    }

    public void setEnableOrgs(boolean enable) {
        this.enableOrgs = enable;
    }

    public void setEnableServices(boolean enable) {
        this.enableServices = enable;
    }

    public void setResultLimit(int limit) {
        this.resultLimit = limit;
    }

    public void search(String keyword) {
        // Index i picks both the slot and the kind number 4 + i: contacts 0 → 4, groups 1 → 5,
        // services 2 → 6.
        boolean[] enabled = {enableContacts, enableGroups, enableServices};
        for (int i = 0; i < enabled.length; i++) {
            if (enabled[i] && !released) {
                // The slot's previous id goes in and the returned id replaces it, so release
                // cancels each kind's latest request.
                searchIds[i] = SearchUtils.search(searchIds[i], keyword, 1, 4 + i, resultLimit,
                        new SearchUtils.SearchCallback() {
                            @Override
                            public void onResult(String keyword, int type, List<SearchInfo> results, boolean hasMore) {
                                // Results that arrive after release are dropped rather than handed
                                // on.
                                if (!released) {
                                    callback.onResult(keyword, type, results, hasMore);
                                }
                            }

                            @Override
                            public void onFail(String keyword, int type, String error) {
                                if (!released) {
                                    callback.onFail(keyword, type, error);
                                }
                            }
                        });
            }
        }
    }

    /** Stops the searches under way; their results are no longer told. */
    public void release() {
        released = true;
        // Every slot is cancelled, including those of kinds never searched, which still hold -1.
        for (int id : searchIds) {
            ApiRequester.getInstance().getExecutor().cancel(id, true);
        }
    }
}
