/*
 * Serves as the entry screen. It starts LockService, schedules ScanAppService as a job that
 * repeats about every twelve hours, and then opens MenuActivity. It finishes itself so that back
 * never returns to it.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dorratra.smart.cleaner.pro.top2020.virus.BaseActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ScanAppService;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.service.LockService;

/**
 * The launcher: starts the app locker's service, schedules the periodic scan and opens the menu.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Public so that tests can look up the pending job. It differs from LockService.RESTART_JOB_ID
     * (2), so the two jobs do not replace each other.
     */
    public static final int SCAN_JOB_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, LockService.class));

        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        // Scheduling with the same id on each launch replaces the pending scan job instead of
        // adding a second one.
        scheduler.schedule(new JobInfo.Builder(SCAN_JOB_ID, new ComponentName(this, ScanAppService.class))
                .setPeriodic(AlarmManager.INTERVAL_HALF_DAY)
                .build());

        startActivity(new Intent(this, MenuActivity.class));
        finish();
    }
}
