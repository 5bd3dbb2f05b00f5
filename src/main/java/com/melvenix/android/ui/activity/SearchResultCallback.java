/*
 * Receives a contact search's response for the query it was created with. The results are listed
 * only if the box still holds that query: each person becomes a result row, the adapter's rows are
 * replaced and the activity shows them. An error shows the server's message as a toast.
 */
package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.message.SearchContactResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.model.SearchResultItem;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The colleagues a contact search found, listed unless the box has changed since: their names,
 * with company and phone below; none shows the no-result view.
 */
class SearchResultCallback implements ResponseCallback<SearchContactResponse> {

    private final SearchContantsActivity activity;
    private final String content;

    SearchResultCallback(SearchContantsActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onSuccess(SearchContactResponse response) {
        // Drops a reply to an older query, so a slow response can't replace newer results; a reply
        // for "li" that arrives after the box reads "lin" is ignored.
        if (!content.equals(activity.searchEdit.getText().toString())) {
            return;
        }
        List<SearchResultItem> items = new ArrayList<SearchResultItem>();
        for (PersonDetail p : response.getPersons()) {
            // The subtitle is the company, a space, then the phones joined by ", "; company X with
            // phones 1 and 2 gives "X 1, 2".
            items.add(new SearchResultItem("person", p.id, p.name, p.company + " " + android.text.TextUtils.join(", ", p.phone)));
        }
        // Clearing first makes the new rows replace the earlier results rather than add to them.
        activity.adapter.clearData();
        activity.adapter.addData(items);
        activity.showResults(items);
    }

    @Override
    public void onError(SearchContactResponse response) {
        ToastUtils.showToast(activity, response.getError());
    }
}
