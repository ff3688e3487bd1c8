package com.dorratra.smart.cleaner.pro.top2020.virus;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.SplashActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.service.LockService;

/**
 * Scheduled job that brings the app back. From API 26 it opens the splash screen; below that it
 * starts the lock service directly.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RestartService extends JobService {


    @Override
    public boolean onStartJob(JobParameters params) {
        // On Android 8+ relaunch the UI, otherwise restart the lock service directly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startActivity(new Intent(getApplicationContext(), SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            Intent intent = new Intent(this, LockService.class);
            startService(intent);
        }
        // The work is done once the activity or service is started, so the job ends here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to run the job again if it is stopped before
        // finishing.
        return true;
    }
}
