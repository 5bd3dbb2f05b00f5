package com.galvonex.accessibilitysdk.coverView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where the guides send their kill intent: it is started on a cleared task, which closes the
 * guide and the settings page it opened, and then closes itself.
 */
public class ManualStartupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if ("kill_guide_permission_activity_task".equalsIgnoreCase(intent.getStringExtra("extra_action"))) {
            finish();
        }
    }
}
