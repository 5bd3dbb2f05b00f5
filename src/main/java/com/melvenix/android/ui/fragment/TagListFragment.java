/*
 * Shows the list of tags on top of CommonListFragment. initPresenter wires up a TagViewModel,
 * which reports back through the CommonListCallback methods; these forward loading and page state
 * to the base class helpers. RefreshEvent messages arrive on the event bus between onCreate and
 * onDestroy and set a flag that makes onResume call setUserVisible(true), which resumes the view
 * model's loading. While the "mark_list_show_guide" preference exists, the empty state shows a
 * guide view, and the preference is removed once the list has items. The list watermark combines
 * the app name with the user's screen name and the last phone digits.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.dao.TagDao;
import com.melvenix.android.data.prefs.AccountInfo;
import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.android.domain.TagInfo;
import com.melvenix.android.event.RefreshEvent;
import com.melvenix.android.ui.adapter.TagAdapter;
import com.melvenix.android.ui.callback.CommonListCallback;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.android.ui.viewmodel.TagViewModel;
import com.melvenix.android.utils.EventBus;
import com.melvenix.client.R;

import java.util.List;

public class TagListFragment extends CommonListFragment implements CommonListCallback {

    private View noDataMarkView;
    /**
     * Set only from RefreshEvent and never reset here, so once it is true every later resume
     * resumes loading.
     */
    private boolean shouldRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister call in onDestroy; without that call the bus
        // would keep delivering events to a destroyed fragment.
        EventBus.register(this);
    }

    @Override
    public void initPresenter(Bundle savedInstanceState) {
        // The view model is attached to this callback before its context is set and before its
        // onCreate runs.
        viewModel = new TagViewModel();
        ((TagViewModel) viewModel).attach(this);
        ((TagViewModel) viewModel).setContext(mActivity);
        ((TagViewModel) viewModel).onCreate();
    }

    @Override
    public void initAdapter() {
        // tagDao and adapter are base-class fields that the common list code uses.
        tagDao = new TagDao(mActivity, "");
        adapter = new TagAdapter(mActivity, clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefresh) {
            setUserVisible(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void bindNoDataViews(View parentView) {
        noDataMarkView = parentView.findViewById(R.id.common_nodata_view_mark);
        noDataView = parentView.findViewById(R.id.common_nodata_view);
        noDataTips = (TextView) parentView.findViewById(R.id.common_nodata_view_tips);
    }

    @Override
    public void updateNoDataView(boolean isShow) {
        // The guide view applies only while the preference key is present; once a non-empty list
        // is shown the key is removed, and the ordinary empty view with the tag text is used from
        // then on.
        if (PreferenceUtils.contains("mark_list_show_guide")) {
            noDataMarkView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (!isShow) {
                PreferenceUtils.remove("mark_list_show_guide");
            }
        } else {
            noDataView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                noDataTips.setText(getNoDataText());
            }
        }
    }

    @Override
    public int getNoDataLayoutId() {
        return R.layout.fag_nodata_view_mark;
    }

    public String getNoDataText() {
        return mActivity.getString(R.string.nodata_tag);
    }

    @Override
    public void applyWaterMark(WaterMarkListView listview) {
        listview.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        String userName = AccountInfo.getUser().getScreenName();
        String phoneNumber = AccountInfo.getPhoneNumber();
        // Only numbers longer than four characters contribute: a ten-digit number ending in 1234
        // appends "1234" to the screen name, and a shorter or null number leaves the name alone.
        if (phoneNumber != null && phoneNumber.length() > 4) {
            phoneNumber = phoneNumber.substring(phoneNumber.length() - 4);
            userName = userName + phoneNumber;
        }
        listview.setWaterMarkUserName(userName);
        listview.setIsShowWaterMark(PreferenceUtils.isWaterMarkShown());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisible(boolean isVisibleToUser) {
        super.setUserVisible(isVisibleToUser);
        if (viewModel != null) {
            if (isVisibleToUser)
                ((TagViewModel) viewModel).resumeLoading();
            else
                ((TagViewModel) viewModel).pauseLoading();
        }
    }

    @Override
    public void onItemsLoaded(List<TagInfo> newItems, final boolean hasMore) {
    }

    @Override
    public void onItemsRefreshed(List<TagInfo> newItems, final boolean hasMore) {

    }

    @Override
    public void setLoadingState(boolean isLoadingForFirstPage) {
        showLoading(isLoadingForFirstPage);
    }

    @Override
    public void onPageStateChanged(boolean isFirstPageReady, boolean hasMore, boolean isLoadingMore) {
        updatePageState(isFirstPageReady, hasMore, isLoadingMore);
    }

    @Override
    public String getLastTagId() {
        // Skips the header rows when indexing: with 21 adapter rows and 1 header it reads index
        // 19. The result is null when no item is found.
        TagInfo o = (TagInfo) adapter.getItem(adapter.getCount() - 1 - listView.getHeaderViewsCount());
        return o != null ? o.tagId : null;
    }

    @Override
    public void onSearchKeyword(String keyword) {
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @com.g.a.k
    public void onMessageEvent(RefreshEvent event) {
        // An event can also clear the flag, which stops the refresh on the next resume.
        shouldRefresh = event.isShouldRefresh();
    }
}
