/*
 * Robolectric tests for the app locker, all sharing one application context. The first test locks
 * a launcher app from AppLockActivity, then feeds LockService a foreground usage event for that
 * app and expects a home intent and a toast. The second expects that destroying LockService leaves
 * a RestartService job pending. The third checks that RestartService opens the splash screen at
 * the default SDK level and starts LockService instead when SDK_INT is forced below 26.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.applocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListView;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.RestartService;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.SplashActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.service.LockService;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.ui.AppLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void lockedAppInFrontSendsUserHome() {
        // Registering a launcher activity for one package means the lock list below shows exactly
        // one row.
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, launcher);

        // Usage-stats access is denied, so opening the screen must start the usage-access settings
        // page, as the next assertion checks.
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppLockActivity screen = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        ListView apps = screen.findViewById(R.id.lv_apps);
        assertEquals(1, apps.getAdapter().getCount());
        // With a single row, child 0 is the game; clicking its lock toggle stores the package in
        // the default preferences under the lock key.
        apps.getChildAt(0).findViewById(R.id.tb_lock).performClick();
        assertEquals(Collections.singleton("com.example.game"), PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(MyConstants.LOCK_PACKAGE_NAME, null));

        // Flags 0 and start id 1; the service now runs alongside the stored lock set.
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        // The event is stamped with the current time, so it counts as the latest foreground app.
        shadowOf(context.getSystemService(UsageStatsManager.class))
                .addEvent("com.example.game", System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advancing the main looper one second runs the service's work that is due by then, which
        // the assertions below rely on to have seen the event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent home = shadowOf(context).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(context.getString(R.string.app_locked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void destroyedLockServiceSchedulesRestart() {
        // Destroy alone must leave a job under the service's restart id.
        Robolectric.buildService(LockService.class).create().destroy();
        assertEquals(RestartService.class.getName(), context.getSystemService(JobScheduler.class)
                .getPendingJob(LockService.RESTART_JOB_ID).getService().getClassName());
    }

    @Test
    public void restartOpensSplashFromApi26ElseStartsLockService() {
        RestartService restart = Robolectric.buildService(RestartService.class).create().get();
        assertFalse(restart.onStartJob(null)); // finished, so the job holds no wakelock
        // At the default SDK level the job opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());

        // Forcing SDK_INT to 25 takes the pre-API-26 path on the same service instance.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertFalse(restart.onStartJob(null));
        } finally {
            // The level is put back to 35 in finally so that a failed assertion does not leave
            // later tests at 25.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(LockService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        // The pre-26 path starts a service only; the splash intent from the first call was already
        // consumed above.
        assertEquals(null, shadowOf(context).getNextStartedActivity());
    }
}
