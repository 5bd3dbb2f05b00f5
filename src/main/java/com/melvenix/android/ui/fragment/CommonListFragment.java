package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvenix.android.dao.TagDao;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.adapter.TagAdapter;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.client.R;

/**
 * A page with one list that its loader (viewModel) fills while the page is shown: the list, its
 * watermark, a loading state and a view for when it is empty. A subclass sets up the loader, the
 * adapter and the empty view.
 */
public abstract class CommonListFragment extends KDBaseFragment {

    protected Object viewModel;
    protected BaseAdapter adapter;
    protected TagDao tagDao;
    protected WaterMarkListView listView;
    protected View noDataView;
    protected TextView noDataTips;
    private View loadingView;
    private boolean shown;

    public abstract void initPresenter(Bundle savedInstanceState);

    public abstract void initAdapter();

    public abstract void bindNoDataViews(View parentView);

    public abstract void updateNoDataView(boolean isShow);

    public abstract int getNoDataLayoutId();

    public abstract void applyWaterMark(WaterMarkListView listview);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fag_common_list, container, false);
        listView = (WaterMarkListView) root.findViewById(R.id.common_list_view);
        loadingView = root.findViewById(R.id.common_list_loading);
        FrameLayout noData = (FrameLayout) root.findViewById(R.id.common_list_nodata);
        inflater.inflate(getNoDataLayoutId(), noData, true);
        initPresenter(savedInstanceState);
        initAdapter();
        listView.setAdapter(adapter);
        bindNoDataViews(root);
        applyWaterMark(listView);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!shown) {
            shown = true;
            setUserVisible(true);
        }
    }

    /** The page came into sight, or left it. */
    public void setUserVisible(boolean isVisibleToUser) {
        shown = isVisibleToUser;
    }

    protected void showLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /** The first page is in: the list shows what is kept now, or the empty view. */
    protected void updatePageState(boolean isFirstPageReady, boolean hasMore, boolean isLoadingMore) {
        if (isFirstPageReady) {
            if (tagDao != null && adapter instanceof TagAdapter) {
                ((TagAdapter) adapter).setTags(tagDao.queryAll());
            }
            updateNoDataView(adapter.getCount() == 0);
        }
    }
}
