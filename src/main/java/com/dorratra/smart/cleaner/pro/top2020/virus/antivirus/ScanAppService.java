/*
 * Job service that, when the scheduler runs its job, opens the app-scan screen in a new task and
 * reports the job as finished at once.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Build;

import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.ScanAppActivity;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScanAppService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        startActivity(new Intent(getApplicationContext(), ScanAppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Opening the screen is the whole job, so it ends here.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the scheduler to reschedule the job if it is stopped before it ends.
        return true;
    }
}
