/*
 * Binds the network list's rows through BaseListAdapter. Each row shows the network's name, a
 * "checking" note unless it may be entered, and an unread count that is shown only when above
 * zero.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.adapter.BaseListAdapter;
import com.melvenix.android.domain.Network;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of the network list: each network's name, whether it may be entered yet, and its
 * unread notices.
 */
public class NetworkListAdapter extends BaseListAdapter<Network> {

    public NetworkListAdapter(Context context, List<Network> networks) {
        super(context, R.layout.network_list_item);
        setItems(networks);
    }

    public void setNetworks(List<Network> networks) {
        setItems(networks);
    }

    @Override
    protected void bindView(Network n, View v, int position) {
        ((TextView) v.findViewById(R.id.network_name)).setText(n.getName());
        TextView state = v.findViewById(R.id.network_state);
        // Only the string "1" counts as allowed; any other value, null included, shows the
        // checking text.
        state.setText("1".equals(n.isALLowInto) ? "" : context.getString(R.string.checking));
        TextView count = v.findViewById(R.id.network_count);
        count.setText(String.valueOf(n.message_count));
        // A count of 0 or less hides the badge, though its text is still set.
        count.setVisibility(n.message_count > 0 ? View.VISIBLE : View.GONE);
    }
}
