/*
 * Lists a group's announcements as the view side of AnnouncementContract. onCreate reads the
 * GroupAnnouncementParam and builds a RecyclerView whose AnnouncementAdapter is wrapped in a
 * HeaderFooterAdapter carrying a LoadMoreFooter. It then creates AnnouncementPresenter, requests
 * announcements and starts the presenter. The contract's view methods update the list, the footer
 * state, the pull-to-refresh indicator and the empty view. Managers get a create button in the
 * title bar and in the empty view. A RESULT_OK from the edit screen opened with request code 99
 * triggers a new request.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.config.AppGlobals.PreferenceUtils;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.List;

public class AnnouncementListActivity extends SwipeBackActivity implements AnnouncementContract.View {

    AnnouncementAdapter announcementAdapter;
    AnnouncementContract.Presenter presenter;
    LoadMoreFooter footerView;
    PullToRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private HeaderFooterAdapter wrapperAdapter;
    GroupAnnouncementParam groupAnnouncement;
    private View noDataView;
    private View createButton;
    private TextView infoText;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_announcement_list);
        // Must precede initView and loadAnnouncements, which both read groupAnnouncement.
        readIntentExtras();
        initView();
        loadAnnouncements();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getString(R.string.group_announcement));
        mTitleBar.setTopRightClickListener(new TitleRightClickListener(this));
        mTitleBar.showTitleRightImageView(true);
        mTitleBar.setTitleRightImageViewClickListener(new TitleImageClickListener(this));
        // The guide is posted 300 ms later but marked shown at once, so it appears only while the
        // stored preference still allows it.
        if (PreferenceUtils.shouldShowGuide("Group_Announcement")) {
            mTitleBar.postDelayed(new GuideRunnable(this), 300);
            PreferenceUtils.markGuideShown("Group_Announcement");
        }
    }

    private void checkEmptyState() {
        // Checks announcementAdapter, not the wrapper that also holds the footer.
        if (announcementAdapter.getItemCount() > 0) {
            noDataView.setVisibility(View.GONE);
        } else {
            showEmptyView();
        }
    }

    private void readIntentExtras() {
        groupAnnouncement = getIntent().getParcelableExtra(GroupAnnouncementParam.class.getName());
    }

    private void setTitle() {
        if (groupAnnouncement.canManage()) {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnText(getString(R.string.create_new));
        } else {
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    private void initView() {
        setTitle();
        noDataView = findViewById(R.id.no_data_view);
        createButton = noDataView.findViewById(R.id.manager_quick_create);
        infoText = (TextView) noDataView.findViewById(R.id.info);
        createButton.setOnClickListener(new CreateClickListener(this));
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.common_ptr_layout);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        footerView = new LoadMoreFooter(this);
        announcementAdapter = new AnnouncementAdapter(this);
        // The inner adapter keeps a reference to its wrapper; redraws go through
        // wrapperAdapter.notifyDataSetChanged.
        wrapperAdapter = new HeaderFooterAdapter(announcementAdapter);
        announcementAdapter.setWrapperAdapter(wrapperAdapter);
        wrapperAdapter.addFooter(footerView.getView());
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(wrapperAdapter);
        announcementAdapter.setOnItemClickListener(new ItemClickListener(this));
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete(boolean hasMore) {
        // hasMore false pins the footer to TheEnd; true returns it to Idle.
        footerView.setState(hasMore ? LoadMoreFooter.FooterState.Idle : LoadMoreFooter.FooterState.TheEnd);
        refreshLayout.setRefreshing(false);
        refreshLayout.setRefreshComplete();
    }

    @Override
    public void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showLoadingMore() {
        footerView.setState(LoadMoreFooter.FooterState.Loading);
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreComplete(boolean hasMore) {
        // The footer change waits 300 ms, whereas onRefreshComplete applies it at once.
        footerView.setStateDelayed(hasMore ? LoadMoreFooter.FooterState.Idle : LoadMoreFooter.FooterState.TheEnd, 300);
        wrapperAdapter.notifyDataSetChanged();
    }

    private void loadAnnouncements() {
        // The presenter is created here rather than through setPresenter, which does nothing.
        presenter = new AnnouncementPresenter(this, this);
        // requestAnnouncements runs before start(); its first argument is false here and true
        // after a successful edit.
        presenter.requestAnnouncements(false, groupAnnouncement.getGroupId(), "");
        presenter.start();
    }

    private void showEmptyView() {
        noDataView.setVisibility(View.VISIBLE);
        // Managers see the no_announcement_dot text and the quick-create button; others see
        // no_announcement without the button.
        if (groupAnnouncement.canManage()) {
            infoText.setText(R.string.no_announcement_dot);
            createButton.setVisibility(View.VISIBLE);
        } else {
            infoText.setText(R.string.no_announcement);
            createButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAnnouncements(List<Announcement> announcements) {
        announcementAdapter.showAnnouncements(announcements);
        wrapperAdapter.notifyDataSetChanged();
        checkEmptyState();
    }

    /**
     * Empty body: the presenter field is assigned in loadAnnouncements instead.
     */
    @Override
    public void setPresenter(AnnouncementContract.Presenter presenter) {

    }

    final void openEditActivity() {
        Intent intent = new Intent(this, AnnouncementEditActivity.class);
        intent.putExtra(GroupAnnouncementParam.class.getName(), groupAnnouncement);
        // Request code 99 is the one onActivityResult matches.
        startActivityForResult(intent, 99);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    public void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void showError(String errorMessage) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showToast(this, errorMessage);
        }
    }

    @Override
    public boolean isViewFinishing() {
        return isFinishing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must hold; backing out of the edit screen leaves the list unchanged.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            presenter.requestAnnouncements(true, groupAnnouncement.getGroupId(), "");
        }
    }
}
