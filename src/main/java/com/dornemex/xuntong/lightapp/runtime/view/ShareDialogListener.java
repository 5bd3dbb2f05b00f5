package com.dornemex.xuntong.lightapp.runtime.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.melvenix.android.dailog.LinkShareDialog;
import com.melvenix.client.R;

/**
 * Carries out what the user chose to do with the page's link: copy it, open it in the browser or
 * share it out of the app.
 */
class ShareDialogListener implements LinkShareDialog.OnShareListener {
    final NewsWebViewActivity activity;

    ShareDialogListener(NewsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(int way, String title, String url) {
        if (way == LinkShareDialog.WAY_COPY) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
            Toast.makeText(activity, R.string.link_copied, Toast.LENGTH_SHORT).show();
        } else if (way == LinkShareDialog.WAY_BROWSER) {
            LongClickMenuListener.openInBrowser(activity, url);
        } else {
            activity.showShareOtherDialog(null, activity.group);
        }
    }
}
