/*
 * Robolectric tests of the app's entry flow: the splash screen's side effects, the periodic scan
 * job opening the scan screen, each menu button's target, and both ways out of the rate dialog
 * shown on back. Each test drives real activities through their lifecycle. It then inspects the
 * starts of services and activities that the shadows recorded, rather than running those
 * components.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ScanAppService;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.MenuActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.ScanAppActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.SplashActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.WhiteListActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.service.LockService;
import com.dorratra.smart.cleaner.pro.top2020.virus.applocker.ui.AppLockActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.ui.PhoneMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashStartsLockServiceSchedulesScanAndOpensMenu() {
        // setup runs onCreate through onResume, so by this point the splash has already started
        // the service, scheduled the job and finished.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getNextStartedService pops the first recorded service start, which must be LockService.
        assertEquals(LockService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // The job is looked up by the public SCAN_JOB_ID, so a new id in SplashActivity still
        // matches here.
        JobInfo job = splash.getSystemService(JobScheduler.class).getPendingJob(SplashActivity.SCAN_JOB_ID);
        assertEquals(ScanAppService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The README's start command runs this test: it prints what the menu shows.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        // The buttons are counted through btn_scan's parent. The count of 4 assumes the four
        // buttons share that parent and nothing else sits in it.
        ViewGroup buttons = (ViewGroup) menu.findViewById(R.id.btn_scan).getParent();
        System.out.println(menu.getTitle() + " menu:");
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each child is cast to TextView, so a child that is not a text view would make the
            // test throw here.
            System.out.println("  [" + ((TextView) buttons.getChildAt(i)).getText() + "]");
        }
        assertEquals(4, buttons.getChildCount());
    }

    @Test
    public void scanJobOpensScanScreen() {
        ScanAppService service = Robolectric.buildService(ScanAppService.class).create().get();
        // onStartJob is called with null params, so the service must not dereference them.
        assertFalse(service.onStartJob(null)); // the job's work is done once the screen opens
        assertEquals(ScanAppActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int[] buttons = {R.id.btn_scan, R.id.btn_whitelist, R.id.btn_boost, R.id.btn_applock};
        Class<?>[] screens = {ScanAppActivity.class, WhiteListActivity.class, PhoneMainActivity.class, AppLockActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // getNextStartedActivity consumes each recorded intent, so every click is checked
            // against its own start only.
            menu.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == PhoneMainActivity.class) {
                // Only the booster intent carries the notification flag, and from the menu it must
                // be "No".
                assertEquals("No", started.getStringExtra("From Notification"));
            }
        }
    }

    /**
     * Shared by both dialog tests. It checks that back shows a RateUsDialog and leaves the menu
     * open.
     */
    private Dialog rateUsOnBack(MenuActivity menu) {
        menu.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog);
        assertTrue(dialog.isShowing());
        assertFalse(menu.isFinishing());
        return dialog;
    }

    @Test
    public void rateUsQuitClosesDialogAndMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Dialog dialog = rateUsOnBack(menu);
        dialog.findViewById(R.id.btn_quit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
        // Quit must finish the menu without starting any activity.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void rateUsOpensStoreAndClosesDialogAndMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Dialog dialog = rateUsOnBack(menu);
        dialog.findViewById(R.id.btn_rate).performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store link is built from the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + menu.getPackageName()), rate.getData());
        assertFalse(dialog.isShowing());
        assertTrue(menu.isFinishing());
    }
}
