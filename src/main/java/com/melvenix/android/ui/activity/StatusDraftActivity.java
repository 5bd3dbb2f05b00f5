/*
 * Lists saved drafts, clears them all from the title bar's right button, and opens a tapped draft
 * in StatusNewActivity. onCreate builds the DAO, an empty list with its adapter and a receiver for
 * the send-result action, binds the list view, then loads drafts through ApiRequester with a
 * callback. When the editor returns, onActivityResult reads an int result and the draft: 2 removes
 * it from storage and the list, 1 puts it back in the list and re-sorts it by time. The receiver
 * registered in initData is unregistered in onDestroy.
 */
package com.melvenix.android.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.dao.DraftDao;
import com.melvenix.android.domain.Draft;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.DraftAdapter;
import com.melvenix.android.util.InitHelper;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusDraftActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built at field initialisation so it already exists when initData registers it; onDestroy
     * unregisters it and then drops the reference.
     */
    private BroadcastReceiver sendResultReceiver = new SendResultReceiver(StatusDraftActivity.this);
    /**
     * The adapter is given this same list, so changes to it appear only after notifyDataSetChanged
     * is called.
     */
    ArrayList<Draft> drafts;
    DraftAdapter draftAdapter;
    ListView mListView;
    DraftDao draftDao;
    boolean resultReceived = false;
    Runnable refreshRunnable;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.status_draft);

        // initData has to run before initViews, because initViews hands the list view the adapter
        // that initData creates.
        initData();
        initViews();
        loadDrafts();

        InitHelper.init();
    }

    private void initData() {
        draftDao = new DraftDao();
        drafts = new ArrayList<Draft>();
        draftAdapter = new DraftAdapter(getApplicationContext(), drafts);

        IntentFilter intentFilter = new IntentFilter("com.melvenix.status.sendresult");
        registerReceiver(sendResultReceiver, intentFilter);
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.status_draft_listview);
        mListView.setAdapter(draftAdapter);
        mListView.setOnItemClickListener(this);
    }

    private void loadDrafts() {
        // The list starts empty and is filled later by the DraftLoadCallback, which holds this
        // activity.
        ApiRequester.execute(draftDao, new DraftLoadCallback(this));
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getResources().getString(R.string.draft));
        mTitleBar.setRightBtnText(getResources().getString(R.string.clear_all));
        mTitleBar.setTopRightClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterReceiver(sendResultReceiver);
        sendResultReceiver = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Storage and the in-memory list are cleared together, and without the notify call the
        // list view would keep showing the removed rows.
        draftDao.deleteAll();
        drafts.clear();
        draftAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        resultReceived = false;
        Intent intent = new Intent(getApplicationContext(),
                StatusNewActivity.class);
        // The tapped draft goes to the editor under the "drag" key, the same key onActivityResult
        // reads the returned draft from.
        intent.putExtra("drag", drafts.get(arg2));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a result of 2 or 1 changes the list; any other outcome leaves it
        // unchanged but still sets resultReceived.
        if (resultCode == RESULT_OK) {
            int r = data.getIntExtra("result", 0);
            if (r == 2) { // 发送成功
                Draft d = (Draft) data.getSerializableExtra("drag");
                synchronized (drafts) {
                    draftDao.delete(d);
                    removeDraftById(d, drafts);
                }
                draftAdapter.notifyDataSetChanged();
            } else if (r == 1) { // 发送失败
                Draft d = (Draft) data.getSerializableExtra("drag");
                synchronized (drafts) {
                    removeDraftById(d, drafts);
                    // The draft is inserted at index 0, but the sort that follows decides its
                    // final place through DraftTimeComparator.
                    drafts.add(0, d);
                    sortDrafts(drafts);
                }
                draftAdapter.notifyDataSetChanged();
            }
        }

        resultReceived = true;
        if (refreshRunnable != null) {
            // A refresh is posted with a 3000 ms delay on the list view, and only when a runnable
            // has been set.
            mListView.postDelayed(refreshRunnable, 3000);
        }
    }

    /**
     * Entries are matched by getId() with ==, so a draft read back from the intent extra is found
     * by id rather than by reference.
     */
    public void removeDraftById(Draft draft, ArrayList<Draft> source) {
        for (int i = 0; i < source.size(); i++) {
            if (source.get(i).getId() == draft.getId()) {
                source.remove(i);
            }
        }
    }

    public void sortDrafts(List<Draft> source) {
        Collections.sort(source, new DraftTimeComparator(StatusDraftActivity.this));
    }
}
