package com.dornemex.eas.eclite.ui.login;

import android.view.View;

import com.dornemex.eas.eclite.message.company.Company;

/**
 * A row of the company screen: choosing a joined company marks it and keeps its id and name;
 * the companies still being entered can't be chosen.
 */
class CompanyItemClickListener implements View.OnClickListener {

    private final ECSelectCompanyActivity.CompanyAdapter adapter;
    private final int position;
    private final Company company;

    CompanyItemClickListener(ECSelectCompanyActivity.CompanyAdapter adapter, int position, Company company) {
        this.adapter = adapter;
        this.position = position;
        this.company = company;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getContext() instanceof ECSelectCompanyActivity)) {
            return;
        }
        ECSelectCompanyActivity activity = (ECSelectCompanyActivity) v.getContext();
        if (position >= activity.enterpriseCount) {
            return;
        }
        activity.mid = company.getId();
        activity.name = company.getName();
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }
}
