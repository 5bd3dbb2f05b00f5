package com.zenleMex.checkin.location;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zenleMex.checkin.PoiConverter;
import com.zenleMex.checkin.model.LocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the places around a location, or those whose name or address holds a keyword, a page at a
 * time, through the place search, and hands them to its listener.
 */
public class AddressSearcher {

    /** How far from the location places are looked for, in metres. */
    static final int NEARBY_RADIUS = 1000;
    static final int KEYWORD_RADIUS = 50000;

    private final Context context;
    public final IAddressSearchListener listener;
    private boolean stopped;
    private int generation;

    public AddressSearcher(Context context, IAddressSearchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Searches page pageIndex (1 is the first) of pageSize places around the location (anywhere
     * when it is null) whose name or address holds the keyword ("" for all). refresh tells the
     * listener the page starts a new list.
     */
    public void search(LocationInfo location, String keyword, final int pageIndex, int pageSize,
                       final boolean refresh) {
        stopped = false;
        final int searchGeneration = generation;
        boolean hasKeyword = keyword != null && keyword.trim().length() > 0;
        PoiSearch.Query query = new PoiSearch.Query(hasKeyword ? keyword.trim() : "", "", "");
        query.setPageSize(pageSize);
        query.setPageNum(pageIndex - 1);
        PoiSearch search = new PoiSearch(context, query);
        if (location != null) {
            search.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(),
                    location.getLongitude()), hasKeyword ? KEYWORD_RADIUS : NEARBY_RADIUS));
        }
        search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int errorCode) {
                if (stopped || searchGeneration != generation || listener == null) {
                    return;
                }
                if (errorCode != 0 || result == null) {
                    listener.onSearchFailed(errorCode, null, pageIndex);
                    return;
                }
                List<LocationInfo> found = new ArrayList<>();
                for (PoiItem item : result.getPois()) {
                    found.add(PoiConverter.convert(item));
                }
                listener.onSearchedList(found, pageIndex, refresh, pageIndex < result.getPageCount());
                if (!found.isEmpty()) {
                    listener.onSearched(found.get(0));
                }
            }

            @Override
            public void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode) {
            }
        });
        search.searchPOIAsyn();
    }

    /** As search, around the location. */
    public void searchNearby(LocationInfo location, String keyword, int pageIndex, int pageSize,
                             boolean refresh) {
        search(location, keyword, pageIndex, pageSize, refresh);
    }

    /** As search, around the location. */
    public void searchNearAddress(LocationInfo location, String keyword, int pageIndex, int pageSize,
                                  boolean refresh) {
        search(location, keyword, pageIndex, pageSize, refresh);
    }

    /** Drops the answers of searches already started. */
    public void stop() {
        stopped = true;
        generation++;
    }

    public interface IAddressSearchListener {
        /** The nearest place found, when a search found any. */
        void onSearched(LocationInfo location);

        /**
         * A page of places, nearest first; hasMore when later pages hold more.
         */
        default void onSearchedList(List<LocationInfo> locations, int pageIndex, boolean refresh,
                                    boolean hasMore) {
        }

        default void onSearchFailed(int errorCode, String message, int pageIndex) {
        }
    }
}
