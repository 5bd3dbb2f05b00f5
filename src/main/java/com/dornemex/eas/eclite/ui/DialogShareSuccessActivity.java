/*
 * Builds the share note in code, a vertical column of the success text above an OK button, and
 * closes the screen when OK is tapped; nothing is returned to the caller.
 */
package com.dornemex.eas.eclite.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The note that something was shared into a chat (opened with the share's cloudhub://chat link):
 * says so, and OK closes it.
 */
public class DialogShareSuccessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is half the platform's app icon size, so 48 px icons give 24 px on every side.
        int padding = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2;
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(this);
        text.setText(R.string.share_success);
        layout.addView(text);
        Button ok = new Button(this);
        ok.setText(R.string.btn_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() is the only way out besides Back, and no result is set.
                finish();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
