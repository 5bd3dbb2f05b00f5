/*
 * On creation the activity registers itself as currentInstance, requests the company's members
 * and, on success, fills a multiple-choice list with their names. members keeps the Person objects
 * in the same order as the rows. The finish button calls returnPicked, which walks the checked
 * positions, stores each picked person locally and returns their ids. onDestroy clears
 * currentInstance only if it still points here.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.cache.PersonCacheItem;
import com.dornemex.eas.eclite.message.CompanyMembersRequest;
import com.dornemex.eas.eclite.message.CompanyMembersResponse;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks colleagues of the company, to add to a chat or to start a group with. Hands back the
 * picked people's ids under "personId"; the people are kept in the local store.
 */
public class PersonContactsSelectActivity extends SwipeBackActivity {

    /** The picker open now, which the chat and the forward dialog close or reset. */
    public static PersonContactsSelectActivity currentInstance;

    ListView listView;
    /**
     * Row i of the list shows members.get(i).name, so checked positions index this list directly.
     */
    final List<Person> members = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        setContentView(R.layout.act_person_contacts_select);
        listView = (ListView) findViewById(R.id.person_list);
        // Multiple-choice mode makes the ListView track checks itself, and returnPicked reads them
        // back by position.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        HttpInvoker.send(this, new CompanyMembersRequest(), new CompanyMembersResponse(),
                new ResponseCallback<CompanyMembersResponse>() {
                    @Override
                    public void onSuccess(CompanyMembersResponse response) {
                        showMembers(response.getMembers());
                    }

                    @Override
                    public void onError(CompanyMembersResponse response) {
                        ToastUtils.showToast(PersonContactsSelectActivity.this, response.getError());
                    }
                });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.choose_colleagues));
        mTitleBar.setRightBtnText(getString(R.string.do_finish));
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A newer picker may already have replaced the static reference, so it is cleared only
        // while it is still this one.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    /** While the picked people are being handed on, the finish button stays disabled. */
    public void setSubmitting(boolean submitting) {
        mTitleBar.setRightBtnEnable(!submitting);
    }

    final void showMembers(List<Person> list) {
        // Any earlier list is replaced, so that positions stay aligned with the adapter built
        // below.
        members.clear();
        members.addAll(list);
        List<String> names = new ArrayList<>();
        for (Person p : members) {
            names.add(p.name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    final void returnPicked() {
        List<String> ids = new ArrayList<>();
        // If this is null, no id is collected and an empty array is returned.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            if (checked != null && checked.get(i)) {
                PersonCacheItem.insertOrUpdate(members.get(i));
                ids.add(members.get(i).id);
            }
        }
        // When nothing is checked, the extra holds an empty array rather than being absent, and
        // the result is RESULT_OK either way.
        setResult(RESULT_OK, new Intent().putExtra("personId", ids.toArray(new String[0])));
        finish();
    }
}
