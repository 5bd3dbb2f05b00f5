/*
 * Lists the account's work circles in a RecyclerView, one row each with name and id. A row gets a
 * tick when its id equals the signed-in user's open_eid. Taps pass the row's company to the
 * OnCompanySelectListener, if one is set.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.company.Company;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The work circles of the account, one row each, with a tick at the one signed in; tapping a row
 * tells the OnCompanySelectListener.
 */
public class CompanyListAdapter extends RecyclerView.Adapter<CompanyListAdapter.Holder> {

    /** Told which work circle the user tapped. */
    public interface OnCompanySelectListener {
        void onCompanySelected(Company company);
    }

    private final LayoutInflater inflater;
    /**
     * The list starts empty, so the list shows no rows until setCompanies is called.
     */
    private List<Company> companies = new ArrayList<>();
    private OnCompanySelectListener listener;

    public CompanyListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnCompanySelectListener(OnCompanySelectListener listener) {
        this.listener = listener;
    }

    public void setCompanies(List<Company> companies) {
        // The list is replaced without notifying, so the caller calls notifyDataSetChanged
        // afterwards.
        this.companies = companies;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.enterprise_organize_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Company company = companies.get(position);
        holder.name.setText(company.getName());
        holder.eid.setText(company.getId());
        // The id is compared with CurrentUser's open_eid on every bind, so after a switch,
        // rebinding moves the tick.
        holder.check.setImageResource(company.getId().equals(CurrentUser.get().open_eid)
                ? R.drawable.file_img_tick_down : R.drawable.file_img_tick_normal);
        // The listener holds the company bound to this row and is replaced on rebind, so recycled
        // rows report their current company.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCompanySelected(company);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return companies.size();
    }

    /** A row's views. */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView eid;
        final ImageView check;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.TextCompany);
            eid = (TextView) view.findViewById(R.id.TextEid);
            check = (ImageView) view.findViewById(R.id.check_btn);
        }
    }
}
