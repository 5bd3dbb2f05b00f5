/*
 * Builds a tappable banner in code with a title and up to two lines of text. showAnnouncement sets
 * the texts and remembers the announcement. open picks the screen to start: the detail screen when
 * an announcement is shown, else the group's list. setQuery must be called first, because open
 * does nothing without a query.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The newest announcement of a group under the chat's title bar: its title and text; tapping it
 * opens the announcement (or the group's list when there is none shown).
 */
public class AnnouncementPopupWindow extends PopupWindow {

    private final Activity activity;
    private final TextView titleView;
    private final TextView contentView;
    private AnnouncementQuery query;
    /**
     * Null means nothing to show: the title then reads announcement_none and a tap opens the list.
     */
    private Announcement announcement;

    public AnnouncementPopupWindow(final Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(255, 248, 225));
        // Eight density-independent pixels of padding, converted to pixels and truncated.
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 8);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextColor(Color.BLACK);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.DKGRAY);
        // Limits the text to two lines so the banner stays short under the title bar.
        contentView.setMaxLines(2);
        root.addView(titleView);
        root.addView(contentView);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        setContentView(root);
        // Full width and only as tall as its content, so it spans the screen under the title bar.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setQuery(AnnouncementQuery query) {
        this.query = query;
    }

    public void showAnnouncement(Announcement announcement) {
        this.announcement = announcement;
        titleView.setText(announcement == null ? activity.getString(R.string.announcement_none)
                : announcement.getTitle());
        contentView.setText(announcement == null ? "" : announcement.getContent());
    }

    final void open() {
        // Returns before building any intent, so taps are ignored until setQuery has been called.
        if (query == null) {
            return;
        }
        Intent intent = new Intent(activity, announcement == null ? AnnouncementListActivity.class
                : AnnouncementDetailActivity.class);
        // query.toParam supplies the group data both screens read under the param class's name.
        intent.putExtra(GroupAnnouncementParam.class.getName(), query.toParam());
        if (announcement != null) {
            // Only the detail screen gets the announcement, under the announcement_detail key.
            intent.putExtra("announcement_detail", announcement);
        }
        activity.startActivity(intent);
        // The banner closes once the other screen has been started.
        dismiss();
    }
}
