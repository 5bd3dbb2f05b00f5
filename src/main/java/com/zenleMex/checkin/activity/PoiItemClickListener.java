package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped search result goes back to the map screen, which asked for it with request 82.
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {
    private final SearchCheckPointActivity activity;

    PoiItemClickListener(SearchCheckPointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("setcheckpointsearchitemkey", activity.resultAdapter.getItem(position));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
