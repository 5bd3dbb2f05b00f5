package com.dornemex.eas.eclite.header;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.melvenix.android.image.ImageConfig;

import java.io.Serializable;

/**
 * Shows the pictures (headers) of the people in a list's rows, each person read once through a
 * HeaderCache. A screen's loader extends it and attaches it to its list.
 */
public abstract class HeaderLoader {

    /** Who a header shows: a person, or anything else with a picture. */
    public interface HeaderInfo extends Serializable {
        String getHeaderUrl();
    }

    protected AbsListView list;
    protected HeaderCache cache;

    /** Takes the list whose rows it shows pictures in; a new cache when none is given. */
    public void attach(AbsListView list, HeaderCache cache) {
        this.list = list;
        this.cache = cache == null ? new HeaderCache() : cache;
    }

    /** The person of the id, from the cache. */
    public HeaderInfo getHeader(String personId) {
        return cache == null ? null : cache.get(personId);
    }

    /** Shows the person's picture in the view, the placeholder until it is there or when none. */
    public void display(ImageView view, String personId, int placeholderId) {
        HeaderInfo header = getHeader(personId);
        String url = header == null ? null : header.getHeaderUrl();
        if (url == null || url.isEmpty()) {
            view.setImageResource(placeholderId);
        } else {
            ImageConfig.displayImage(view.getContext(), url, view, placeholderId);
        }
    }

    public void onDestroy() {
        if (cache != null) {
            cache.clear();
        }
        list = null;
    }
}
