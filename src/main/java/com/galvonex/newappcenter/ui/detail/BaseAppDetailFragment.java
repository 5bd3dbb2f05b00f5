package com.galvonex.newappcenter.ui.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.ui.KDBaseFragment;

/**
 * A page of an app's details (its id and name in the arguments "extra_appId", "extra_appName"): a
 * subclass gives its layout, finds its views, binds its listeners and loads its data.
 */
public abstract class BaseAppDetailFragment extends KDBaseFragment {

    protected String appId;
    protected String appName;
    private final AppDetailViewModel viewModel = new AppDetailViewModel();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initListener();

    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            appId = args.getString("extra_appId");
            appName = args.getString("extra_appName");
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initListener();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    public AppDetailViewModel getAppDetailViewModel() {
        return viewModel;
    }
}
