package com.galvonex.newappcenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.data.AppPermissionEntity;

/** The people and departments a custom scope allows, with a button to change them. */
public class CustomAllowedListView extends LinearLayout {

    private final LinearLayout names;
    private final TextView change;

    public CustomAllowedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.m_appcenter_allowed_list, this, true);
        names = (LinearLayout) findViewById(R.id.allowed_list_names);
        change = (TextView) findViewById(R.id.tv_scope_custom_change);
    }

    public void setData(AppPermissionEntity data) {
        names.removeAllViews();
        for (String name : data.getAllowed()) {
            TextView row = new TextView(getContext());
            row.setPadding(24, 12, 24, 12);
            row.setText(name);
            names.addView(row);
        }
    }

    /** In edit mode the names can be changed here; otherwise only through the change button. */
    public void setEditMode(boolean editMode) {
        change.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    public void setOnChangeClickListener(View.OnClickListener listener) {
        change.setOnClickListener(listener);
    }
}
