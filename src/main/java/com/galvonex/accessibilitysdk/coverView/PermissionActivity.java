package com.galvonex.accessibilitysdk.coverView;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvonex.accessibilitysdk.AccessibilityManagerHub;
import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityTask;
import com.galvonex.accessibilitysdk.accessibilityManager.AccessibilityTaskPool;

/**
 * Runs the queued permission tasks once accessibility is on, in their order: it opens the head
 * task's permission page and, when the user comes back, marks the task done, drops it and opens
 * the next one. It closes when the queue is empty.
 */
public class PermissionActivity extends BasePermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.TOP);
        setContentView(layout);
        runTopTask();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AccessibilityTaskPool pool = AccessibilityManagerHub.getInstance().getTaskPool();
        AccessibilityTask task = pool.getTopAccessibilityTask();
        if (task != null && task.startPermission) {
            task.setCurrentTaskFinish();
            pool.delTopAccessibilityTask();
        }
        runTopTask();
    }

    private void runTopTask() {
        AccessibilityTaskPool pool = AccessibilityManagerHub.getInstance().getTaskPool();
        AccessibilityTask task = pool.getTopAccessibilityTask();
        while (task != null) {
            task.startTask = true;
            if (!TextUtils.isEmpty(task.getPermissionPackageName()) && !TextUtils.isEmpty(task.getPermissionActivityName())) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(task.getPermissionPackageName(), task.getPermissionActivityName());
                    startActivity(intent);
                    task.startPermission = true;
                    return;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // A task whose page can't be opened is dropped, and the next one runs.
            pool.delTopAccessibilityTask();
            task = pool.getTopAccessibilityTask();
        }
        finish();
    }
}
