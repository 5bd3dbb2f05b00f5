package com.melvenix.android.dailog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.domain.ShareInfo;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a title, text and link out of the app: by text message, by e-mail or through any other
 * app that takes shared text.
 */
public class ShareDialog extends ActionSheetDialog {

    public ShareDialog(Context context) {
        super(context);
    }

    /** Offers the ways to share the info. */
    public void showShareInfo(ShareInfo info) {
        List<String> ways = new ArrayList<String>();
        ways.add(getContext().getString(R.string.share_way_sms));
        ways.add(getContext().getString(R.string.share_way_email));
        ways.add(getContext().getString(R.string.share_way_other));
        ways.add(getContext().getString(R.string.LONGCLICK_MENU_CANCEL));
        show(ways, new WayListener(getContext(), info));
    }

    /** Told which way the user chose to share a page's content. */
    public interface OnItemClickListener {
        void onItemClicked(String channel);
    }

    private OnItemClickListener onItemClickListener;
    private String shareWay;
    private boolean textOnly;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The ways a page offers, comma separated; empty for the app's own (sms, email, other). */
    public void setShareWay(String shareWay) {
        this.shareWay = shareWay;
    }

    /** Shares the text alone, without a title or link. */
    public void setTextOnly(boolean textOnly) {
        this.textOnly = textOnly;
    }

    /**
     * Offers the page's ways to share; a tapped way goes to the listener, and the app's own ways
     * (sms, email, other) also send the content.
     */
    public void share(final ShareInfo info) {
        if (textOnly) {
            info.shareTitle = null;
            info.shareUrl = null;
        }
        if (onItemClickListener == null && (shareWay == null || shareWay.trim().isEmpty())) {
            showShareInfo(info);
            return;
        }
        final List<String> ways = new ArrayList<String>();
        for (String way : (shareWay == null || shareWay.trim().isEmpty() ? "sms,email,other" : shareWay).split(",")) {
            if (!way.trim().isEmpty()) {
                ways.add(way.trim());
            }
        }
        final WayListener sender = new WayListener(getContext(), info);
        show(ways, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String way = ways.get(position);
                int own = java.util.Arrays.asList("sms", "email", "other").indexOf(way);
                if (own >= 0) {
                    sender.onItemClick(parent, view, own, id);
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(way);
                }
            }
        });
    }

    /** The text that goes out: the title, the text when it differs, and the link. */
    static String textOf(ShareInfo info) {
        StringBuilder text = new StringBuilder();
        if (info.shareTitle != null) {
            text.append(info.shareTitle);
        }
        if (info.shareContent != null && !info.shareContent.equals(info.shareTitle)) {
            text.append(text.length() > 0 ? "\n" : "").append(info.shareContent);
        }
        if (info.shareUrl != null) {
            text.append(text.length() > 0 ? "\n" : "").append(info.shareUrl);
        }
        return text.toString();
    }

    /** Sends the share the chosen way; the last row only closes the menu. */
    private static class WayListener implements AdapterView.OnItemClickListener {
        private final Context context;
        private final ShareInfo info;

        WayListener(Context context, ShareInfo info) {
            this.context = context;
            this.info = info;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent;
            switch (position) {
                case 0:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", textOf(info));
                    break;
                case 1:
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    intent.putExtra(Intent.EXTRA_SUBJECT, info.shareTitle);
                    intent.putExtra(Intent.EXTRA_TEXT, textOf(info));
                    break;
                case 2:
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_SUBJECT, info.shareTitle);
                    send.putExtra(Intent.EXTRA_TEXT, textOf(info));
                    intent = Intent.createChooser(send, context.getString(R.string.share_way_other));
                    break;
                default:
                    return;
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no app on the device takes this way of sharing
            }
        }
    }
}
