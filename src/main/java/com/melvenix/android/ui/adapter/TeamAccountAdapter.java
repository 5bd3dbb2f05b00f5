/*
 * Lists team accounts with a name, a team-or-own label and a check on the account whose openId
 * equals the current user's. setData replaces the list by reference and refreshes.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.domain.TeamAccount;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the team account switcher: each account's name, whether it is the own account or
 * a team account, and a tick at the one signed in.
 */
public class TeamAccountAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Replaced as given by setData; it starts empty so getCount works before any data.
     */
    private List<TeamAccount> accounts = new ArrayList<>();

    public TeamAccountAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<TeamAccount> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row, otherwise inflates a new one.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_team_account, parent, false);
        TeamAccount account = accounts.get(position);
        ((TextView) row.findViewById(R.id.tv_team_name)).setText(account.getName());
        ((TextView) row.findViewById(R.id.tv_team_type)).setText(account.isTeamAccount()
                ? R.string.team_account_team : R.string.team_account_own);
        ImageView check = (ImageView) row.findViewById(R.id.iv_team_check);
        // A null openId never matches. INVISIBLE keeps the check's space, so rows line up whether
        // or not they are ticked.
        check.setVisibility(account.getOpenId() != null && account.getOpenId().equals(CurrentUser.get().openId)
                ? View.VISIBLE : View.INVISIBLE);
        return row;
    }
}
