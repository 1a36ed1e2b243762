/*
 * Holds an app's package, label and icon in final fields; ordering uses only the label, so two
 * apps whose labels differ only in case compare as equal.
 */
package com.personal.reliable.apps.applock.pstr.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that may be locked, sorted by its label, ignoring case.
 */
public class AppInfo implements Comparable<AppInfo> {

    private final String packageName;
    private final String label;
    private final Drawable icon;

    public AppInfo(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int compareTo(AppInfo other) {
        // A null label on either side throws NullPointerException.
        return label.compareToIgnoreCase(other.label);
    }
}
