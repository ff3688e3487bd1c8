package com.dorratra.smart.cleaner.pro.top2020.virus.antivirus.constant;

import android.content.pm.ApplicationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the installed apps that the scan found infected, shared by the scan screen and
 * VirusAppsAdapter.
 */
public class VirusConstantData {

    /**
     * Package names of known viruses. The Metasploit Android payload installs as
     * com.metasploit.stage.
     */
    public String[] VirusPackages = new String[]{
            "com.metasploit.stage"
    };
    private static VirusConstantData instance;
    private List<ApplicationInfo> VirusInstallApksList = new ArrayList<>();

    public static synchronized VirusConstantData getInstance() {
        if (instance == null) {
            instance = new VirusConstantData();
        }
        return instance;
    }

    public List<ApplicationInfo> getVirusInstallApksList() {
        return VirusInstallApksList;
    }
}
