package com.melvenix.android.ui;

import android.content.Intent;
import android.view.View;

import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.model.SearchResultItem;
import com.melvenix.android.ui.adapter.SearchResultAdapter;

/**
 * Opening a result: one with an address opens in the web page screen; any other is handed back
 * to the screen that started the search ("result"), which closes.
 */
class SearchItemClickListener implements SearchResultAdapter.OnItemClickListener {

    private final SearchTypeCommonActivity activity;

    SearchItemClickListener(SearchTypeCommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        if (item instanceof SearchResultItem && ((SearchResultItem) item).url.length() > 0) {
            SearchResultItem result = (SearchResultItem) item;
            Intent intent = new Intent(activity, NewsWebViewActivity.class);
            intent.putExtra("webviewUrl", result.url);
            intent.putExtra("titleName", result.title);
            activity.startActivity(intent);
        } else if (item instanceof java.io.Serializable) {
            activity.setResult(android.app.Activity.RESULT_OK,
                    new Intent().putExtra("result", (java.io.Serializable) item));
            activity.finish();
        }
    }
}
