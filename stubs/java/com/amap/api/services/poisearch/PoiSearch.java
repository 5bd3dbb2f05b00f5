// Stand-in for the AMap place-search SDK, which no registry serves. It searches a small list of
// places of its own, around the location that com.galvonex.location.LocationService reports for
// this machine: by keyword (in the name or address; an empty keyword matches all), within a
// circle when a bound is set (nearest first), one page at a time. Answers come on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /** name, address, latitude, longitude */
    private static final Object[][] PLACES = {
            {"Melvenix Tower", "18 Keji Road, Nanshan", 22.540500, 113.934000},
            {"Science Park Metro Station", "Shennan Avenue, Nanshan", 22.541900, 113.935600},
            {"Hi-Tech Park Canteen", "20 Keji Road, Nanshan", 22.539800, 113.933100},
            {"Software Industry Base", "Xuefu Road, Nanshan", 22.532100, 113.938700},
            {"Shenzhen Bay Sports Centre", "3001 Binhai Avenue, Nanshan", 22.520300, 113.942400},
            {"Coastal City Mall", "33 Wenxin 5th Road, Nanshan", 22.517400, 113.930200},
            {"Nanshan Library", "Nanshan Avenue, Nanshan", 22.531300, 113.926700},
            {"Shekou Ferry Terminal", "Wanghai Road, Shekou", 22.486500, 113.911300},
    };

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        // The search itself runs at once on the calling thread and only the answer waits for the
        // main thread, unlike the SDK, which searches in the background.
        final PoiResult result = searchPOI();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 0);
            }
        });
    }

    public PoiResult searchPOI() {
        List<PoiItem> found = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword.trim().toLowerCase();
        for (int i = 0; i < PLACES.length; i++) {
            Object[] p = PLACES[i];
            String name = (String) p[0];
            String address = (String) p[1];
            if (!keyword.isEmpty() && !name.toLowerCase().contains(keyword)
                    && !address.toLowerCase().contains(keyword)) {
                continue;
            }
            PoiItem item = new PoiItem("poi" + i, new LatLonPoint((Double) p[2], (Double) p[3]),
                    name, address);
            item.setProvinceName("Guangdong");
            item.setCityName("Shenzhen");
            item.setAdName("Nanshan");
            if (bound != null) {
                int d = (int) distance(bound.center, item.getLatLonPoint());
                if (d > bound.radius) {
                    continue;
                }
                item.setDistance(d);
            }
            found.add(item);
        }
        if (bound != null) {
            found.sort(Comparator.comparingInt(PoiItem::getDistance));
        }
        int size = Math.max(query.pageSize, 1);
        int from = Math.min(query.pageNum * size, found.size());
        ArrayList<PoiItem> page = new ArrayList<>(found.subList(from, Math.min(from + size, found.size())));
        return new PoiResult(query, page, (found.size() + size - 1) / size);
    }

    /** Metres between two points on the earth's surface. */
    static double distance(LatLonPoint a, LatLonPoint b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;

        /** keyword, place type and city (empty for everywhere). */
        public Query(String keyword, String type, String city) {
            // Type and city are ignored, so any listed place can match, unlike the SDK, which
            // filters by both.
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 0 is the first page. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        /**
         * Ignored here, as is setLimitGroupbuy; the SDK narrows its results with these.
         */
        public void setLimitDiscount(boolean limit) {
        }

        public void setLimitGroupbuy(boolean limit) {
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusMetres) {
            this.center = center;
            this.radius = radiusMetres;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int errorCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int errorCode);
    }
}
