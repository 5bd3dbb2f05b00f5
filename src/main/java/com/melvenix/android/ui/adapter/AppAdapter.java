/*
 * Shows the app center's apps in a list, one row per app, from the list given to the constructor
 * or to setData. getView fills each row with the app's logo, name and "added" state, which it
 * looks up through AppDao. A tap on a row opens AppDetailActivity for that app. When the context
 * is an activity, the result comes back to it with request code 1.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.ui.portal.AppDetailActivity;
import com.melvenix.android.dao.AppDao;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app center's list: each app's logo and name, and whether it is added already. A tap opens
 * the app's details, whose result (request code 1) comes back to the screen.
 */
public class AppAdapter extends BaseAdapter {

    private final Context context;
    private final AppDao appDao;
    private final boolean editMode;
    /**
     * This may be null when the constructor is given null, so getCount checks for it; setData
     * never leaves it null.
     */
    private List<CloudAppInfo> apps;
    private List<String> typeNames;

    public AppAdapter(Context context, List<CloudAppInfo> apps, List<String> typeNames, AppDao appDao,
                      boolean editMode) {
        this.context = context;
        this.apps = apps;
        this.typeNames = typeNames;
        this.appDao = appDao;
        this.editMode = editMode;
    }

    /** The apps to list; null lists none. */
    public void setData(List<CloudAppInfo> apps) {
        // Null becomes an empty list, so getCount gives 0. Nothing is redrawn here: the caller
        // calls notifyDataSetChanged afterwards.
        this.apps = apps == null ? new ArrayList<CloudAppInfo>() : apps;
    }

    public void setTypeNames(List<String> typeNames) {
        this.typeNames = typeNames;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public CloudAppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a new one is inflated, so every view below
        // must be reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
        }
        final CloudAppInfo app = getItem(position);
        ImageView logo = (ImageView) convertView.findViewById(R.id.app_item_logo);
        TextView name = (TextView) convertView.findViewById(R.id.app_item_name);
        TextView state = (TextView) convertView.findViewById(R.id.app_item_state);
        ImageConfig.loadImage(context, app.getAppLogo(), logo, R.drawable.app_img_app_normal);
        name.setText(app.getAppName());
        // The app counts as added when AppDao finds a stored row for its id, given as a string; no
        // row (null) means not added.
        boolean added = appDao.queryByAppId(String.valueOf(app.getAppId())) != null;
        state.setText(added ? R.string.btn_add1 : R.string.btn_add);
        // In edit mode the added/add label is hidden entirely, whatever its text.
        state.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind and holds the final app, so a recycled row
        // always opens the app it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("portal", app);
                // Only an activity can take a result. Any other context starts the screen in a new
                // task, which Android requires when starting from outside an activity.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, 1);
                } else {
                    context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        return convertView;
    }
}
