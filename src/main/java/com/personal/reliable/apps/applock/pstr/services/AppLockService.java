package com.personal.reliable.apps.applock.pstr.services;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.personal.reliable.apps.applock.pstr.LockActivity;
import com.personal.reliable.apps.applock.pstr.constants.PrefKeys;
import com.personal.reliable.apps.applock.pstr.utils.DeviceVersion;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches which app comes to the front, every half second, and opens the lock screen over an app
 * that was chosen in setup (stored in Preferences under its package name), while
 * PrefKeys.APP_LOCK_ENABLED is not false.
 */
public class AppLockService extends Service {

    public static final String EXTRA_PACKAGE = "package";
    private static final long CHECK_INTERVAL_MS = 500;

    /**
     * The app last unlocked on the lock screen. It stays open until another app comes to the
     * front.
     */
    public static String unlockedPackage;

    /**
     * Checks run on the main looper, so they share the thread with the UI.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastCheck;
    private String lastTopPackage;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            lockForegroundApp();
            // The next check is posted only after this one ends, so checks are at least 500 ms
            // apart and never overlap.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public static void start(Context context, Class<? extends Service> service) {
        context.startService(new Intent(context, service));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        lastCheck = System.currentTimeMillis();
        // The first usage window starts at creation, so apps brought to the front before the
        // service started are never seen.
        handler.postDelayed(check, CHECK_INTERVAL_MS);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it. onCreate then
        // starts a fresh window.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing the pending check stops the loop, since each run posts the next one.
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void lockForegroundApp() {
        String front = null;
        // Only the last app brought to the front counts, so an app that came and went within one
        // check is not locked.
        for (String app : appsBroughtToFront()) {
            // The lock screen itself is this app, and coming to the front it changes nothing.
            if (app.equals(getPackageName())) {
                continue;
            }
            // Any other app coming forward ends the unlock, even in the same batch. Leaving the
            // unlocked app and coming back within one check locks it again.
            if (!app.equals(unlockedPackage)) {
                unlockedPackage = null;
            }
            front = app;
        }
        if (front != null && !front.equals(unlockedPackage)
                && Preferences.getBoolean(PrefKeys.APP_LOCK_ENABLED, true) && Preferences.getBoolean(front, false)) {
            // Starting an activity from a service needs FLAG_ACTIVITY_NEW_TASK.
            startActivity(new Intent(this, LockActivity.class).putExtra(EXTRA_PACKAGE, front)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * The packages that came to the front since the last check, in order: from the usage events
     * from API 21, from the top running task before.
     */
    private List<String> appsBroughtToFront() {
        List<String> apps = new ArrayList<>();
        long now = System.currentTimeMillis();
        if (DeviceVersion.isKitKat()) {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            String top = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
            // Only a change of the top package counts, so an app that stays in front is reported
            // once.
            if (!top.equals(lastTopPackage)) {
                apps.add(top);
            }
            lastTopPackage = top;
        } else {
            // Context.USAGE_STATS_SERVICE, whose constant API 21 lacks.
            UsageStatsManager usageStats = (UsageStatsManager) getSystemService("usagestats");
            // The windows join end to end, from lastCheck up to now, so each event is read in one
            // check only.
            UsageEvents events = usageStats.queryEvents(lastCheck, now);
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.getNextEvent(event)) {
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    apps.add(event.getPackageName());
                }
            }
        }
        // This is also updated on the task path, where it is not read.
        lastCheck = now;
        return apps;
    }
}
