/*
 * Shows a dialog titled with the colleague's name that offers to add or remove them as a
 * favourite, sends the matching request through the shared request client, and reports the outcome
 * in a toast. The first item adds and any other removes. A separate static helper hands plain text
 * to the system share chooser.
 */
package com.melvenix.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.Colleague;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.request.api.ColleagueApi;
import com.melvenix.client.R;

/**
 * The menu a colleague's long press opens: add them to the favourites, or take them out.
 */
public class ColleagueMenu {

    private final Context context;

    public ColleagueMenu(Context context) {
        this.context = context;
    }

    public void show(final Colleague colleague) {
        String[] items = {context.getString(R.string.colleague_favorite_add),
                context.getString(R.string.colleague_favorite_remove)};
        new AlertDialog.Builder(context).setTitle(colleague.name).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped item's index in items, so 0 adds and 1 removes; reordering
                // the array would swap the actions.
                favorite(colleague, which == 0);
            }
        }).show();
    }

    /** Marks the colleague a favourite or not, and says how it went. */
    final void favorite(Colleague colleague, final boolean add) {
        NetworkRequest request = ColleagueApi.createFavoriteRequest(colleague.userid, add);
        // The request runs with the application context, while the toasts use the menu's own
        // context.
        NetworkManager.getInstance().getRequestClient().execute(request, MelvenixApplication.getContext(),
                new RequestCallback<NetworkRequest>() {
                    @Override
                    public void onSuccess(NetworkRequest answer) {
                        // On a reply, the server's success flag picks the text: the added or
                        // removed message on success, otherwise the error the answer carries.
                        ToastUtils.showToast(context, answer.isSuccess()
                                ? context.getString(add ? R.string.colleague_favorite_added : R.string.colleague_favorite_removed)
                                : answer.getError());
                    }

                    @Override
                    public void onError(Exception e) {
                        // Any failure to get a reply is shown as no connection, whatever the
                        // exception was.
                        ToastUtils.showToast(context, context.getString(R.string.no_connection));
                    }
                });
    }

    /** Offers the text to the apps that take shared text. */
    public static void shareText(android.app.Activity activity, String text) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        activity.startActivity(android.content.Intent.createChooser(intent, null));
    }
}
