/*
 * Robolectric tests of the scan, whitelist and uninstall flow. Before each test, four user
 * packages with chosen permissions are installed into the shadow package manager, and one of them
 * is stored as whitelisted. The tests then drive ScanAppActivity, WhiteListActivity and
 * PermissionsAdapter through their views, and check list counts, row texts and the intents fired.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter.PermissionsAdapter;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.constant.VirusConstantData;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.ScanAppActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui.WhiteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * The application context shares its package manager and preferences with the activities the
     * tests build.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String packageName, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        // Each package gets a bare ApplicationInfo without FLAG_SYSTEM, so scan treats it as
        // user-installed.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Before
    public void installApps() {
        // With this setup the scan test expects exactly two risky rows: this package first, rated
        // high, and the camera package second, rated low.
        install("com.example.sms", "android.permission.CAMERA", "android.permission.SEND_SMS");
        install("com.example.camera", "android.permission.CAMERA", "android.permission.INTERNET");
        // This is the one package in VirusConstantData.VirusPackages. Its only permission,
        // INTERNET, keeps it out of the risk list, going by the expected count of two.
        install("com.metasploit.stage", "android.permission.INTERNET");
        install("com.example.whitelisted", "android.permission.SEND_SMS");
        // false is the whitelisted mark, so scan skips this package even though it requests
        // SEND_SMS.
        context.getSharedPreferences("WhiteListApps", Context.MODE_PRIVATE).edit()
                .putBoolean("com.example.whitelisted", false).apply();
    }

    private String text(Adapter adapter, int position, int id) {
        // Inflates a fresh row with a null parent and returns the text of one TextView in it.
        return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
    }

    @Test
    public void scanFindsVirusAndRiskyAppsButNotWhitelisted() {
        ScanAppActivity scan = Robolectric.buildActivity(ScanAppActivity.class).setup().get();

        // Only the known virus package is in the shared list; the whitelisted package never
        // reaches either check.
        assertEquals(1, VirusConstantData.getInstance().getVirusInstallApksList().size());
        Adapter viruses = ((ListView) scan.findViewById(R.id.list_virus)).getAdapter();
        assertEquals("Metasploit Payload", text(viruses, 0, R.id.tv_detail));
        Adapter risky = ((ListView) scan.findViewById(R.id.list_risk)).getAdapter();
        assertEquals(2, risky.getCount());
        // The test depends on the sms package coming back ahead of the camera package in the
        // installed-package order.
        assertEquals("com.example.sms", ((PackageInfo) risky.getItem(0)).packageName);
        assertEquals("High Risk", text(risky, 0, R.id.qualityApp));
        assertEquals("Low Risk", text(risky, 1, R.id.qualityApp));
    }

    @Test
    public void ignoredAppsShowInWhitelistUntilRemoved() {
        ScanAppActivity scan = Robolectric.buildActivity(ScanAppActivity.class).setup().get();
        ListView risky = scan.findViewById(R.id.list_risk);
        // Two rounds: each Ignore whitelists the top row and rescans, so the second round acts on
        // the row that moved up.
        for (int i = 0; i < 2; i++) {
            shadowOf(risky).performItemClick(0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The assertion expects the dialog title, taken from the app label, to equal the
            // package name of these bare test packages.
            assertEquals(((PackageInfo) risky.getAdapter().getItem(0)).packageName, shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling the main looper lets the click's work finish before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both risky apps are now whitelisted, so the risk list is empty.
        assertEquals(0, risky.getAdapter().getCount());

        WhiteListActivity whitelist = Robolectric.buildActivity(WhiteListActivity.class).setup().get();
        ListView listed = whitelist.findViewById(R.id.list_whitelist);
        // Three entries: the two just ignored plus the one set in installApps.
        assertEquals(3, listed.getAdapter().getCount());
        // Tapping a row takes it off the whitelist, so the count drops from 3 to 2.
        shadowOf(listed).performItemClick(0);
        assertEquals(2, listed.getAdapter().getCount());
        // After btn_resolve clears the rest, the empty text shows and the list is hidden.
        whitelist.findViewById(R.id.btn_resolve).performClick();
        assertEquals(View.VISIBLE, whitelist.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, listed.getVisibility());

        scan = Robolectric.buildActivity(ScanAppActivity.class).setup().get();
        // With the whitelist empty, a new scan finds all three permission-risky packages, the one
        // whitelisted in setup included.
        assertEquals(3, ((ListView) scan.findViewById(R.id.list_risk)).getAdapter().getCount());
    }

    @Test
    public void permissionRowTakesFirstMatchInOrder() {
        // The second name contains both RECORD_AUDIO and CAMERA. The expected audio title shows
        // that the adapter checks its keys in a fixed order and keeps the first match.
        PermissionsAdapter adapter = new PermissionsAdapter(Arrays.asList(
                "android.permission.SEND_SMS", "com.example.permission.RECORD_AUDIO_WITH_CAMERA"), context);
        assertEquals(context.getString(R.string.send_sms_title), text(adapter, 0, R.id.titleWarning));
        assertEquals(context.getString(R.string.record_audio_title), text(adapter, 1, R.id.titleWarning));
    }

    @Test
    public void uninstallOpensPromptAndDropsEntryUntilRescan() {
        ActivityController<ScanAppActivity> controller = Robolectric.buildActivity(ScanAppActivity.class).setup();
        ScanAppActivity scan = controller.get();
        ListView list = scan.findViewById(R.id.list_virus);
        // The row is built straight from the adapter, so its button can be clicked without a
        // layout pass.
        View uninstallButton = list.getAdapter().getView(0, null, list).findViewById(R.id.btn_uninstall);
        uninstallButton.performClick();
        uninstallButton.performClick(); // a second tap before the prompt shows

        Intent uninstall = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.metasploit.stage"), uninstall.getData());
        // The adapter removes the entry from the shared list as soon as the prompt starts, so the
        // list is empty before any rescan.
        assertTrue(VirusConstantData.getInstance().getVirusInstallApksList().isEmpty());
        assertEquals(0, list.getCount()); // the list was told of the removal

        controller.pause().resume(); // the prompt was cancelled: the app is still installed
        // onResume's rescan brings the entry back because the shadow still has the package
        // installed.
        assertEquals(1, ((ListView) scan.findViewById(R.id.list_virus)).getAdapter().getCount());
    }
}
