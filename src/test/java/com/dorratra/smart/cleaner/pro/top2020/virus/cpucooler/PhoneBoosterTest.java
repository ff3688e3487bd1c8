/*
 * Robolectric tests for the phone booster screen and its result screen. Before each test, three
 * packages, two example apps and this app itself, are installed and reported as running processes.
 * The helpers open PhoneMainActivity with a "From Notification" extra, wait out the scan, and pick
 * an entry from a row's dialog. The tests cover killing the selected apps, skipping the scan after
 * a recent boost, leaving during the scan, the row actions, and back navigation. The BoostTime
 * string in the "DefaultSettings" preferences, written by boostedAt, decides whether a scan runs.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.MenuActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.ui.PhoneCleanActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.ui.PhoneMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoosterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in runTwoApps; its shadow records the last package killed in the background, which the
     * tests read back.
     */
    private ActivityManager activityManager;

    @Before
    public void runTwoApps() {
        activityManager = context.getSystemService(ActivityManager.class);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // This app's own package is installed and running too, yet the scan counts two apps, so
        // the list leaves it out.
        for (String name : new String[]{"com.example.game", "com.example.chat", context.getPackageName()}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(context.getPackageManager()).installPackage(info);
            // Process id 1, with the package name as the process's only package.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 1, new String[]{name}));
        }
        shadowOf(activityManager).setProcesses(processes);
    }

    /**
     * The extra value "Yes" makes back open MenuActivity, as the last test checks; "No" makes back
     * start nothing.
     */
    private ActivityController<PhoneMainActivity> booster(String fromNotification) {
        Intent intent = new Intent(context, PhoneMainActivity.class).putExtra("From Notification", fromNotification);
        return Robolectric.buildActivity(PhoneMainActivity.class, intent).setup();
    }

    /** Waits out the scanning view and a frame: with no recent boost the result panel shows. */
    private ListView scanned(PhoneMainActivity activity) {
        // Six seconds is long enough for the scanning view to give way to the results panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_phoneScanning).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_phoneScanned).getVisibility());
        return activity.findViewById(R.id.listview);
    }

    private void rowMenu(ListView list, int position, int action) {
        shadowOf(Looper.getMainLooper()).idle(); // lays out the rows anew
        // The row click opens an alert dialog; action picks its entry: from the tests, 0 kills the
        // app and drops the row, 1 clears its checkbox, 2 drops the row without killing.
        shadowOf(list).performItemClick(position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
    }

    @Test
    public void killAllKillsSelectedAppsAndOpensResult() {
        PhoneMainActivity activity = booster("No").get();
        ListView list = scanned(activity);
        // Two apps are counted, since this app's own package is left out.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_appCount)).getText().toString());
        rowMenu(list, 1, 1); // unselect the second app

        activity.findViewById(R.id.btn_kill_ram).performClick();

        // Only the game is reported killed because the chat row was unselected.
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneCleanActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2  App(s) \n hibernated to boost phone", result.getStringExtra("Extra"));
        assertTrue(activity.isFinishing());
    }

    private void boostedAt(long millis) {
        // The boost time is stored to the minute in the default time zone, so the zone set by the
        // caller decides the hour it falls in.
        context.getSharedPreferences("DefaultSettings", Context.MODE_PRIVATE).edit()
                .putString("BoostTime", new SimpleDateFormat("yyyyMMddHHmm").format(new Date(millis))).apply();
    }

    @Test
    public void boostFiveMinutesAgoInPreviousHourOpensResultAtOnce() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // A zone where it is now two minutes past the hour, so five minutes ago is in the last hour.
        TimeZone.setDefault(new SimpleTimeZone((int) (120000 - now % 3600000), "test"));
        try {
            // In that zone the stored boost lands at minute 57 of the previous hour.
            boostedAt(now - 5 * 60000);
            PhoneMainActivity activity = booster("No").get();
            // Five seconds is enough because a recent boost opens the result without the scan.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            Intent result = shadowOf(activity).getNextStartedActivity();
            assertEquals(PhoneCleanActivity.class.getName(), result.getComponent().getClassName());
            // Either 5 or 6 minutes is accepted, since the stored time drops its seconds.
            assertTrue(result.getStringExtra("Extra").matches("(?s) Optimized .*: [56] minutes ago"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void backDuringScanOpensNothingLater() {
        // A boost at this moment sets the recent-boost path, whose delayed step must not fire once
        // the screen is gone.
        boostedAt(System.currentTimeMillis());
        ActivityController<PhoneMainActivity> controller = booster("No");
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After the screen is destroyed, six seconds of main-looper time start no activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void rowMenuKillsIgnoresAndSelects() {
        PhoneMainActivity activity = booster("No").get();
        ListView list = scanned(activity);

        rowMenu(list, 0, 1);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_select)).isChecked());

        rowMenu(list, 0, 0);
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
        assertEquals(1, list.getAdapter().getCount());

        rowMenu(list, 0, 2);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("com.example.game", shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void backFromNotificationReopensMenuAfterRecreation() {
        // Recreation checks that the "Yes" extra still drives the back behaviour afterwards.
        ActivityController<PhoneMainActivity> controller = booster("Yes").recreate();
        controller.get().onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());

        // The result screen reads the same extra and also goes back to the menu.
        PhoneCleanActivity clean = Robolectric.buildActivity(PhoneCleanActivity.class,
                new Intent().putExtra("From Notification", "Yes")).setup().get();
        clean.onBackPressed();
        assertEquals(MenuActivity.class.getName(), shadowOf(clean).getNextStartedActivity().getComponent().getClassName());

        PhoneMainActivity other = booster("No").get();
        // With "No", back starts no other screen.
        other.onBackPressed();
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
