/*
 * Runs a polling loop on a Handler. onCreate posts the first check. Each run reads the usage
 * events of the last second and takes the last app moved to the front. If that package is in the
 * set stored under MyConstants.LOCK_PACKAGE_NAME, the run launches the home screen and shows a
 * toast, then posts itself again. onDestroy stops the loop and then schedules RestartService for
 * one second later. START_STICKY asks the system to recreate the service if its process is killed.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.applocker.service;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.RestartService;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.MyConstants;

import java.util.HashSet;

/**
 * Checks about once a second which app is in front, and sends the user home when it is a locked
 * one. Once destroyed, it schedules RestartService to bring the app back.
 */
public class LockService extends Service {

    public static final int RESTART_JOB_ID = 2;
    private static final long CHECK_INTERVAL = 1000;
    /**
     * The Handler is built with the looper of the thread that creates the service, so each check
     * runs there.
     */
    private final Handler handler = new Handler();
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            String packageName = foregroundPackage();
            if (packageName != null && PreferenceManager.getDefaultSharedPreferences(LockService.this)
                    .getStringSet(MyConstants.LOCK_PACKAGE_NAME, new HashSet<String>()).contains(packageName)) {
                // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context.
                startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                Toast.makeText(LockService.this, R.string.app_locked, Toast.LENGTH_SHORT).show();
            }
            // Reposting at the end keeps exactly one pending check. A slow run delays the later
            // checks instead of overlapping with them.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.postDelayed(check, CHECK_INTERVAL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * The package of the last app moved to the front within the last check interval, or null.
     * Needs usage access.
     */
    private String foregroundPackage() {
        UsageStatsManager usageStats = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // Only the last interval is queried. An app that stays in front produces no new event and
        // yields null, so it is sent home again only after it is moved to the front anew.
        UsageEvents events = usageStats.queryEvents(now - CHECK_INTERVAL, now);
        String packageName = null;
        UsageEvents.Event event = new UsageEvents.Event();
        // The loop keeps the last MOVE_TO_FOREGROUND seen. For example, events for A and then B
        // within the second give B.
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }

    @Override
    public void onDestroy() {
        // Removing the callback first keeps the loop from running on a destroyed service.
        handler.removeCallbacks(check);
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // With the fixed id 2, a second destroy before the job runs replaces the pending restart
        // instead of queuing two.
        scheduler.schedule(new JobInfo.Builder(RESTART_JOB_ID, new ComponentName(this, RestartService.class))
                .setMinimumLatency(CHECK_INTERVAL)
                .build());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
