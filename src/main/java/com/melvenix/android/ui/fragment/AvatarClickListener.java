/*
 * Opens a plain dialog showing the profile's picture at a larger size, loaded from the user's
 * image address with a placeholder.
 */
package com.melvenix.android.ui.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.melvenix.android.image.ImageConfig;
import com.melvenix.client.R;

/**
 * The picture of a profile page: shows it large.
 */
class AvatarClickListener implements View.OnClickListener {

    private final UserInfoFragmentActivity activity;

    AvatarClickListener(UserInfoFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageView large = new ImageView(activity);
        // Adjusting the view bounds keeps the picture's aspect ratio inside the dialog.
        large.setAdjustViewBounds(true);
        // A missing user gives a null address, so only the placeholder picture can show.
        String url = activity.user == null ? null : activity.user.profileImageUrl;
        ImageConfig.display(activity.getApplicationContext(), ImageConfig.getThumbnailUrl(url, 640), large,
                R.drawable.common_img_userpic_normal);
        new AlertDialog.Builder(activity).setView(large).show();
    }
}
