/*
 * Compares the typed pattern with the stored unlock pattern when confirm is tapped. A match sets
 * the unlock-locked preference and closes the screen; that flag stops ScreenOnReceiver from
 * reopening it until ScreenOffReceiver clears it at the next screen-off. A mismatch clears the
 * field and shows the wrong-pattern tip.
 */
package com.melvenix.android.unlockgesture;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvenix.android.data.prefs.PreferenceUtils;
import com.melvenix.client.R;

/**
 * Asks for the gesture password, given as the sequence of the dots drawn (1 to 9), before the
 * app may be used again.
 */
public class UnlockGesturePasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_unlock_gesture);
        final EditText pattern = (EditText) findViewById(R.id.gesture_pattern);
        final TextView tip = (TextView) findViewById(R.id.gesture_tip);
        findViewById(R.id.gesture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pattern.getText().toString().equals(PreferenceUtils.getUnlockPattern())) {
                    PreferenceUtils.setUnlockLocked(true);
                    finish();
                } else {
                    // A retry starts from an empty field.
                    pattern.setText("");
                    tip.setText(R.string.gesture_wrong);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this screen cannot
        // be dismissed without the pattern.
        moveTaskToBack(true);
    }
}
