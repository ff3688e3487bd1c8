/*
 * Builds two threat lists on every resume by walking the installed packages together with their
 * requested permissions. Packages named in VirusConstantData.VirusPackages go into the shared
 * virus list. Packages that request any permission from RiskAppsAdapter's high or low arrays go
 * into RiskApps. System apps, this app and packages stored as false in WhiteListApps are skipped.
 * Tapping a risky row shows its matching permissions, and Ignore stores the package as false and
 * rescans. scan must run before riskyPermissions, because riskyPermissions reads the adapter that
 * scan creates.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorratra.smart.cleaner.pro.top2020.virus.BaseActivity;
import com.dorratra.smart.cleaner.pro.top2020.virus.R;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter.PermissionsAdapter;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter.RiskAppsAdapter;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.adapter.VirusAppsAdapter;
import com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.constant.VirusConstantData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scans the user-installed apps that are not whitelisted: known viruses in one list, apps that
 * request a risky permission in the other. Ignore on a risky app whitelists it.
 */
public class ScanAppActivity extends BaseActivity {
    ListView listVirus, listRisk;
    PackageManager pm;
    SharedPreferences WhiteListApps;
    RiskAppsAdapter riskAdapter;
    /**
     * scan fills this list in the order the package manager returns packages, and listRisk's row
     * positions index straight into it.
     */
    public ArrayList<PackageInfo> RiskApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.threats_scan_activity);
        listVirus = findViewById(R.id.list_virus);
        listRisk = findViewById(R.id.list_risk);
        pm = getPackageManager();
        // The same preferences file that WhiteListActivity reads: false means whitelisted.
        WhiteListApps = getSharedPreferences("WhiteListApps", MODE_PRIVATE);

        listRisk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid only because the risk adapter is built over this same list.
                showPermissions(RiskApps.get(i));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescanning on every resume picks up apps installed, removed or whitelisted while this
        // screen was hidden, for example when the uninstall prompt returns.
        scan();
    }

    public void scan() {
        List<ApplicationInfo> virusApps = VirusConstantData.getInstance().getVirusInstallApksList();
        // The shared list is cleared in place rather than replaced, so VirusAppsAdapter and any
        // other holder of it see the new result.
        virusApps.clear();
        RiskApps.clear();
        // The adapter is created before the loop because riskyPermissions, called inside the loop,
        // reads the permission arrays through riskAdapter.
        riskAdapter = new RiskAppsAdapter(RiskApps, this);
        for (PackageInfo pakInfo : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // A package missing from the preferences defaults to true, meaning not whitelisted, so
            // only an explicit false skips it.
            if ((pakInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || pakInfo.packageName.equals(getPackageName())
                    || !WhiteListApps.getBoolean(pakInfo.packageName, true)) {
                continue;
            }
            // The virus check and the permission check are independent, so one package can land in
            // both lists.
            if (Arrays.asList(VirusConstantData.getInstance().VirusPackages).contains(pakInfo.packageName)) {
                virusApps.add(pakInfo.applicationInfo);
            }
            if (!riskyPermissions(pakInfo).isEmpty()) {
                RiskApps.add(pakInfo);
            }
        }
        // VirusAppsAdapter starts the uninstall prompt from its context, so it gets this activity.
        listVirus.setAdapter(new VirusAppsAdapter(virusApps, this));
        listRisk.setAdapter(riskAdapter);
    }

    /**
     * The permissions of the app that are in one of RiskAppsAdapter's two lists.
     */
    List<String> riskyPermissions(PackageInfo pakInfo) {
        List<String> risky = new ArrayList<>();
        // requestedPermissions is null for a package that requests nothing, and that case yields
        // an empty list.
        if (pakInfo.requestedPermissions != null) {
            for (String permission : pakInfo.requestedPermissions) {
                // The result keeps the order of requestedPermissions. A permission found in both
                // arrays is still added only once, because the two checks are joined by or.
                if (Arrays.asList(riskAdapter.HighRiskPermissions).contains(permission)
                        || Arrays.asList(riskAdapter.LowRiskPermission).contains(permission)) {
                    risky.add(permission);
                }
            }
        }
        return risky;
    }

    void showPermissions(final PackageInfo pakInfo) {
        new AlertDialog.Builder(this)
                .setTitle(pm.getApplicationLabel(pakInfo.applicationInfo))
                .setAdapter(new PermissionsAdapter(riskyPermissions(pakInfo), this), null)
                .setPositiveButton(R.string.ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // scan and WhiteListActivity both read false as whitelisted. scan then
                        // runs at once, so the row disappears without waiting for a resume.
                        WhiteListApps.edit().putBoolean(pakInfo.packageName, false).apply();
                        scan();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
