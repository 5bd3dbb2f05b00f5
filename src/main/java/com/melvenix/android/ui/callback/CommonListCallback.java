package com.melvenix.android.ui.callback;

import com.melvenix.android.domain.TagInfo;

import java.util.List;

/** What a list's loader tells its page: items loaded or refreshed, and the page's state. */
public interface CommonListCallback {

    void onItemsLoaded(List<TagInfo> newItems, boolean hasMore);

    void onItemsRefreshed(List<TagInfo> newItems, boolean hasMore);

    void setLoadingState(boolean isLoadingForFirstPage);

    void onPageStateChanged(boolean isFirstPageReady, boolean hasMore, boolean isLoadingMore);

    /** The id of the last item listed, to load the items after it. */
    String getLastTagId();

    void onSearchKeyword(String keyword);
}
