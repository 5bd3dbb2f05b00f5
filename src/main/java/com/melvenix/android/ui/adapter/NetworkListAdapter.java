package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.domain.Network;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of the network list: each network's name, whether it may be entered yet, and its
 * unread notices.
 */
public class NetworkListAdapter extends BaseAdapter {

    private final Context context;
    private List<Network> networks;

    public NetworkListAdapter(Context context, List<Network> networks) {
        this.context = context;
        this.networks = networks;
    }

    public void setNetworks(List<Network> networks) {
        this.networks = networks;
    }

    @Override
    public int getCount() {
        return networks == null ? 0 : networks.size();
    }

    @Override
    public Object getItem(int position) {
        return networks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.network_list_item, parent, false);
        Network n = networks.get(position);
        ((TextView) v.findViewById(R.id.network_name)).setText(n.getName());
        TextView state = v.findViewById(R.id.network_state);
        state.setText("1".equals(n.isALLowInto) ? "" : context.getString(R.string.checking));
        TextView count = v.findViewById(R.id.network_count);
        count.setText(String.valueOf(n.message_count));
        count.setVisibility(n.message_count > 0 ? View.VISIBLE : View.GONE);
        return v;
    }
}
