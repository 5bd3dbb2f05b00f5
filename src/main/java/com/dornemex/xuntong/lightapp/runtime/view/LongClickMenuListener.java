/*
 * Matches the chosen menu entry against the activity's strings and runs its action: reload the
 * page, open the chat message, start the share-to-status screen, show the share dialog or open the
 * browser. The list and the message are fixed when the listener is made and serve every click on
 * that menu. An entry that matches none of the strings does nothing.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.ChatMessage;

import java.util.List;

/**
 * Carries out the entry chosen in the page's menu; the entries differ from page to page, so each
 * is known by its text.
 */
class LongClickMenuListener implements AdapterView.OnItemClickListener {
    final NewsWebViewActivity activity;
    final List<String> data;
    final ChatMessage chatMessage;

    LongClickMenuListener(NewsWebViewActivity activity, List<String> data, ChatMessage chatMessage) {
        this.activity = activity;
        this.data = data;
        this.chatMessage = chatMessage;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes data, so data must be the list the menu shows, in the same order; a
        // position past its end throws IndexOutOfBoundsException.
        String item = data.get(position);
        // The strings are read again on each click, so the menu must build its entries from these
        // same resources or no branch will match.
        if (item.equals(activity.getString(R.string.webview_refresh))) {
            activity.webView.refreshView();
        } else if (item.equals(activity.getString(R.string.LONGCLICK_MENU_RELAY))) {
            activity.openChatMessage(chatMessage);
        } else if (item.equals(activity.getString(R.string.LONGCLICK_MENU_SHARETOSTATUS))) {
            // Passes the page's title and address to the started screen and marks the share as
            // coming from a light app.
            Bundle bundle = new Bundle();
            bundle.putString("title", activity.titleName);
            bundle.putString("webpageUrl", activity.url);
            bundle.putString("from_where", "light_app");
            ActivityLauncher.start(activity, bundle);
        } else if (item.equals(activity.getString(R.string.LONGCLICK_MENU_SHARETOOTHER))) {
            activity.showShareOtherDialog(chatMessage, activity.group);
        } else if (item.equals(activity.getString(R.string.LONGCLICK_MENU_OUTBROSWER))) {
            openInBrowser(activity, activity.url);
        }
    }

    /** Opens the address in the device's browser. */
    static void openInBrowser(Activity activity, String url) {
        try {
            // Uri.parse does not check the address; when no activity takes the intent, the
            // exception is caught and the click does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser on the device
        }
    }
}
