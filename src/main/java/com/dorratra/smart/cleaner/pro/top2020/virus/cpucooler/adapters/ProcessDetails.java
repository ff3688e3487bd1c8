/*
 * Holds the label, icon and package of one running app, plus a selected flag and an ignored flag.
 * selected starts true, so a new entry counts for Kill All until the user unchecks it.
 */
package com.dorratra.smart.cleaner.pro.top2020.virus.cpucooler.adapters;

import android.graphics.drawable.Drawable;

/**
 * One running app of the booster's list. It is selected for Kill All when listed.
 */
public class ProcessDetails {

    private String label;
    private Drawable icon;
    private String packageName;
    /**
     * BoosterLibrary.KillProcess reads this flag to decide what to kill, and the row's check box
     * displays it.
     */
    private boolean selected = true;
    private boolean ignored;

    public ProcessDetails(String label, Drawable icon, String packageName) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }
}
