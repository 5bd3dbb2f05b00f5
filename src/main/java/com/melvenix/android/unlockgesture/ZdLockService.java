/*
 * A sticky service that, while alive, listens for screen-on and screen-off broadcasts through two
 * receivers given this service, and prepares an intent with NEW_TASK for the gesture unlock
 * activity. Static helpers start and stop it and report the foreground package: before Lollipop
 * from the top running task, later from usage events of the last 10 seconds.
 */
package com.melvenix.android.unlockgesture;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;

public class ZdLockService extends Service {
    /**
     * Static, so the manager fetched on first use is shared by all later calls.
     */
    private static UsageStatsManager usageStatsManager;
    Intent lockIntent = null;
    /**
     * Both receivers are registered in onCreate and unregistered in onDestroy; those calls must
     * stay paired, because unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    private BroadcastReceiver screenOnReceiver = new ScreenOnReceiver(this);
    private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lockIntent = new Intent(this, UnlockGesturePasswordActivity.class);
        lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//在service中启动activity所必须加的Flag
        //监听亮屏和灭屏的广播
        IntentFilter screenOnFilter = new IntentFilter("android.intent.action.SCREEN_ON");
        registerReceiver(screenOnReceiver, screenOnFilter);
        IntentFilter screenOffFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
        registerReceiver(screenOffReceiver, screenOffFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // ignored, so a null redelivery is harmless here.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenOnReceiver);
        unregisterReceiver(screenOffReceiver);
    }

    public static String getForegroundPackage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the top task is requested, which is enough to read the front package.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = runningTaskInfos.get(0);
                return taskInfo.topActivity.getPackageName();
            }
        } else {
            long time = System.currentTimeMillis();
            // 查询从当前到10秒钟前这段时间的package
            long threshold = time - 10 * 1000;
            if (usageStatsManager == null) {
                usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            }
            String pkgName = "";
            UsageEvents.Event event = new UsageEvents.Event();
            UsageEvents usageEvents = usageStatsManager.queryEvents(threshold, time);
            // Every event in the window is scanned and the last MOVE_TO_FOREGROUND wins; for
            // example, A at t-8s and then B at t-2s gives B.
            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    pkgName = event.getPackageName();
                }
            }
            if (!TextUtils.isEmpty(pkgName)) {
                return pkgName;
            }
        }
        // An empty string means no foreground package was found on either path.
        return "";
    }

    public static void stopLockService(Context context) {
        Intent intent = new Intent(context, ZdLockService.class);
        context.stopService(intent);
    }

    public static void startLockService(Context context) {
        Intent intent = new Intent(context, ZdLockService.class);
        context.startService(intent);
    }
}
