/*
 * Builds the invitation text once and shows it. The text comes from the invite_text format with
 * the current user's company name, the app name and the server address. The send button hands that
 * same text to a system share chooser as plain text.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CurrentUser;
import com.melvenix.android.config.AppConfig;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.client.R;

/**
 * Invites colleagues to the user's company: shows the invitation, with the app's address, and
 * sends it through whichever app the user picks.
 */
public class InvitesColleaguesActivity extends SwipeBackActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invites_colleagues);
        mTitleBar.setTopTitle(getString(R.string.invite_colleagues));
        // The text is final so the click listener sends exactly what is shown; the three arguments
        // must follow the order of the format's placeholders.
        final String text = getString(R.string.invite_text, CurrentUser.get().companyName,
                getString(R.string.app_name), AppConfig.getServerUrl());
        ((TextView) findViewById(R.id.invite_text)).setText(text);
        findViewById(R.id.invite_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, text);
                // createChooser asks every time, rather than going straight to a remembered
                // default app.
                startActivity(Intent.createChooser(send, getString(R.string.invite_colleagues)));
            }
        });
    }
}
