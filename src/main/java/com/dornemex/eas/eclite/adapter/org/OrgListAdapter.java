/*
 * Keeps its own copy of the rows, which setData and refresh replace wholesale. getView inflates
 * one of two layouts by row type and binds either a person or a department. When the last row is
 * drawn while hasMore is set and the hosting NavOrgNewActivity is not already loading, it asks
 * that activity for the next page of currentOrg. Ticks come from the selected list and, when
 * useCached is set, from the cached list as well.
 */
package com.dornemex.eas.eclite.adapter.org;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Org;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.emp.shell.common.AppSession;
import com.dornemex.emp.shell.config.ShellConfig;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The organisation list: people (with a tick while picking) and sub-departments (with their head
 * count when the company shows it). Showing the last row while more people wait on the server
 * loads the next page of currentOrg.
 */
public class OrgListAdapter extends BaseAdapter {

    /** The level on screen, whose next page the last row loads. */
    public Org currentOrg;

    private final Context context;
    /**
     * The adapter holds a copy, so later changes to the caller's list do not alter the rows until
     * setData is called.
     */
    private final List<OrgItem> items = new ArrayList<>();
    private List<Person> selected;
    private final int partnerType;
    private final boolean personSelect;
    private final boolean useCached;
    private final List<Person> cached;
    private boolean fromCreateTask;
    private boolean hasMore;

    public OrgListAdapter(Context context, List<OrgItem> items, List<Person> selected, int partnerType,
                          boolean personSelect, boolean useCached, List<Person> cached) {
        this.context = context;
        this.items.addAll(items);
        this.selected = selected;
        this.partnerType = partnerType;
        this.personSelect = personSelect;
        this.useCached = useCached;
        this.cached = cached;
    }

    /**
     * Whether the person may be picked: an account not yet opened only when the company allows
     * it, and never for a new task.
     */
    public static boolean canPick(Person p, boolean fromCreateTask) {
        // An opened account (hasOpened of 1 or more) is always pickable; for example, hasOpened 0
        // with the session flag "1" but fromCreateTask true gives false.
        return p.hasOpened >= 1 || ("1".equals(AppSession.getInstance().getSelectUnactivated()) && !fromCreateTask);
    }

    public void setFromCreateTask(boolean fromCreateTask) {
        this.fromCreateTask = fromCreateTask;
    }

    /** The people picked, ticked in the list. */
    public void setPersons(List<Person> selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /** Shows the rows but the heads, which the heads' row above the list shows. */
    public void refresh(List<OrgItem> rows, List<Person> heads) {
        List<OrgItem> shown = new ArrayList<>(rows);
        // removeAll matches by equals, so heads are dropped only where a row is equal to them.
        shown.removeAll(heads);
        setData(shown);
    }

    public void setData(List<OrgItem> rows) {
        // The copy is taken before clear, so passing the adapter's own list as rows does not empty
        // it.
        List<OrgItem> copy = new ArrayList<>(rows);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public OrgItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // These two types match getItemViewType (0 for a person, 1 for a department), which is
        // what lets getView reuse a recycled row without checking its layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Person ? 0 : 1;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        OrgItem item = items.get(position);
        if (item instanceof Person) {
            row = row != null ? row : LayoutInflater.from(context).inflate(R.layout.common_member_item, parent, false);
            bindPerson((Person) item, row);
        } else {
            row = row != null ? row : LayoutInflater.from(context).inflate(R.layout.xt_nav_org_list_item, parent, false);
            Org org = (Org) item;
            ((TextView) row.findViewById(R.id.org_name)).setText(org.getName());
            TextView count = (TextView) row.findViewById(R.id.org_person_count);
            count.setText(org.getPersonCount());
            // The head count shows only when the auto-load flag is "1" and this is not the partner
            // list (partnerType 1).
            count.setVisibility("1".equals(ShellConfig.getInstance().getAutoLoadFlag()) && partnerType != 1
                    ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.tip_org_businesspartner).setVisibility(org.partnerType == 1 ? View.VISIBLE : View.GONE);
        }
        // The isLoading check stops repeated draws of the last row from starting a second load of
        // the same page; hasMore comes only from setHasMore.
        if (position == items.size() - 1 && hasMore && context instanceof NavOrgNewActivity
                && !((NavOrgNewActivity) context).isLoading()) {
            ((NavOrgNewActivity) context).loadOrgChildren(currentOrg, partnerType);
        }
        return row;
    }

    private void bindPerson(Person p, View row) {
        row.setTag(p);
        ((TextView) row.findViewById(R.id.common_member_item_tv_name)).setText(p.name);
        ((TextView) row.findViewById(R.id.common_member_item_tv_department)).setText(p.jobTitle == null ? "" : p.jobTitle);
        row.findViewById(R.id.tip_person_businesspartner).setVisibility(p.partnerType == 1 ? View.VISIBLE : View.GONE);
        // The right arrow shows only outside picking mode.
        row.findViewById(R.id.common_member_item_iv_righticon).setVisibility(personSelect ? View.GONE : View.VISIBLE);
        ImageView tick = (ImageView) row.findViewById(R.id.common_member_item_iv_lefticon);
        if (!personSelect) {
            tick.setVisibility(View.GONE);
            return;
        }
        // In picking mode, selected must not be null.
        boolean picked = selected.contains(p) || (useCached && cached != null && cached.contains(p));
        tick.setImageResource(picked ? R.drawable.file_img_tick_down : R.drawable.file_img_tick_normal);
        // INVISIBLE rather than GONE keeps the tick's space, so names stay aligned whether or not
        // the person can be picked.
        tick.setVisibility(canPick(p, fromCreateTask) ? View.VISIBLE : View.INVISIBLE);
    }
}
