/*
 * Gathers the running apps for the booster and kills the ones left selected. GetRunningProcess
 * turns the running processes into ProcessDetails entries, one for each package, and KillProcess
 * walks such a list and calls KillApp for every selected entry. Killing goes through
 * killBackgroundProcesses, which acts on the package's background processes.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.adapters.ProcessDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists and kills the running apps for the phone booster.
 */
public class BoosterLibrary {

    /**
     * One entry per package found in the running processes, leaving out this app and system apps.
     */
    public static ArrayList<ProcessDetails> GetRunningProcess(Context context, ActivityManager activityManager) {
        ArrayList<ProcessDetails> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Set<String> seen = new HashSet<>();
        // Putting this app's package into the seen set up front means the duplicate check also
        // skips this app.
        seen.add(context.getPackageName());
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list yields an empty result instead of a crash.
        if (processes == null) {
            return list;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            for (String packageName : process.pkgList) {
                // A package shared by several processes is listed only at its first appearance.
                // add returns false for a repeat, so the repeat is skipped.
                if (!seen.add(packageName)) {
                    continue;
                }
                // A package the manager cannot resolve throws NameNotFoundException and is skipped
                // without an entry.
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    // System apps are filtered only after the lookup, because FLAG_SYSTEM is
                    // stored in ApplicationInfo.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        list.add(new ProcessDetails(pm.getApplicationLabel(info).toString(), pm.getApplicationIcon(info), packageName));
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return list;
    }

    public static void KillApp(ActivityManager activityManager, String packageName) {
        activityManager.killBackgroundProcesses(packageName);
    }

    /**
     * Kills the selected entries of the list.
     */
    public static void KillProcess(Context context, ArrayList<ProcessDetails> list, ActivityManager activityManager) {
        for (ProcessDetails details : list) {
            // Deselected entries are left running.
            if (details.getSelected()) {
                KillApp(activityManager, details.getPackageName());
            }
        }
    }
}
