package com.melvenix.android.dailog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of what to do with a page's link: copy it, open it in the browser or share it out of
 * the app. The listener carries out the choice.
 */
public class LinkShareDialog extends ActionSheetDialog {

    public static final int WAY_COPY = 0;
    public static final int WAY_BROWSER = 1;
    public static final int WAY_OTHER = 2;

    /** Carries out the way chosen for the link. */
    public interface OnShareListener {
        void onShare(int way, String title, String url);
    }

    private OnShareListener listener;
    private String title;
    private String url;

    public LinkShareDialog(Context context) {
        super(context);
    }

    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }

    public void setShareInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /** Offers the ways for the link set by setShareInfo. */
    @Override
    public void show() {
        List<String> ways = new ArrayList<String>();
        ways.add(getContext().getString(R.string.share_way_copy_link));
        ways.add(getContext().getString(R.string.LONGCLICK_MENU_OUTBROSWER));
        ways.add(getContext().getString(R.string.share_way_other));
        ways.add(getContext().getString(R.string.LONGCLICK_MENU_CANCEL));
        show(ways, new WayListener(this));
    }

    /** Tells the listener the way chosen; the last row only closes the menu. */
    private static class WayListener implements AdapterView.OnItemClickListener {
        private final LinkShareDialog dialog;

        WayListener(LinkShareDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position <= WAY_OTHER && dialog.listener != null) {
                dialog.listener.onShare(position, dialog.title, dialog.url);
            }
        }
    }
}
