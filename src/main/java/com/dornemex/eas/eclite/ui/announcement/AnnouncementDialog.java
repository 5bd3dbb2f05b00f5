/*
 * Builds its layout in code: three text views stacked over a row with two buttons. The group id
 * and manager flag go into one GroupAnnouncementParam object through the setters. "All
 * announcements" puts that object into the Intent when the button is tapped, so the values set
 * last are the ones sent. setAnnouncement fills the texts, and resizeWindow widens the window.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * A group's new announcement in a dialog: its title, text and publisher; "All announcements"
 * opens the group's list (where managers publish), "Got it" closes it.
 */
public class AnnouncementDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView publisherView;
    /**
     * Created once and updated in place by setIsManager and setGroupId. The button handler reads
     * it at tap time, so the setters can be called after construction.
     */
    private final GroupAnnouncementParam param = new GroupAnnouncementParam();

    public AnnouncementDialog(final Context context, int theme) {
        super(context, theme);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 density-independent pixels to pixels. At density 3.0 this gives 48, and the
        // cast truncates any fraction.
        int pad = (int) (context.getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        contentView = new TextView(context);
        publisherView = new TextView(context);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(publisherView);
        LinearLayout buttons = new LinearLayout(context);
        Button all = new Button(context);
        all.setText(R.string.announcement_all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AnnouncementListActivity.class);
                // The param object is keyed by its class name, which the list screen is expected
                // to use when it reads it.
                intent.putExtra(GroupAnnouncementParam.class.getName(), param);
                context.startActivity(intent);
                // The dialog closes after the list screen is started, so going back from the list
                // does not show it again.
                dismiss();
            }
        });
        Button ok = new Button(context);
        ok.setText(R.string.announcement_got_it);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(all);
        buttons.addView(ok);
        root.addView(buttons);
        setContentView(root);
    }

    public void setIsManager(boolean manager) {
        param.setManager(manager);
    }

    public void setGroupId(String groupId) {
        param.setGroupId(groupId);
    }

    public void setAnnouncement(Announcement announcement) {
        // A null announcement blanks all three texts instead of failing.
        titleView.setText(announcement == null ? "" : announcement.getTitle());
        contentView.setText(announcement == null ? "" : announcement.getContent());
        // The publisher line is formatted from the announcement_publisher string with the name and
        // time as its two arguments.
        publisherView.setText(announcement == null ? "" : getContext().getString(R.string.announcement_publisher,
                announcement.getPublisherName(), announcement.getPublishTime()));
    }

    /** Makes the shown dialog nine tenths of the screen's width. */
    public void resizeWindow() {
        // getWindow can be null, so the method then does nothing.
        if (getWindow() == null) {
            return;
        }
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080-pixel width gives 1080 × 9 /
        // 10 = 972.
        params.width = metrics.widthPixels * 9 / 10;
        getWindow().setAttributes(params);
    }
}
