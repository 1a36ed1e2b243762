/*
 * Binds each AppInfo to a recycled row and keeps no lock state of its own. On every bind the
 * toggle is read from Preferences under the app's package name, and every change writes it back
 * there. getSelectedCount rescans all apps against Preferences on each call.
 */
package com.personal.reliable.apps.applock.pstr.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import java.util.List;

/**
 * The rows of the apps to lock: icon, label and a lock toggle. A toggled app is stored in
 * Preferences under its package name, where AppLockService reads it.
 */
public class AppListAdapter extends BaseAdapter {

    private final List<AppInfo> apps;

    public AppListAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    /** The number of rows whose lock is on. */
    public int getSelectedCount() {
        // Reads Preferences once per app, so the count reflects toggles made since the adapter was
        // built without any refresh.
        int count = 0;
        for (AppInfo app : apps) {
            if (Preferences.getBoolean(app.getPackageName(), false)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);
        }
        // Final so the anonymous listener below can capture this row's app.
        final AppInfo app = apps.get(position);
        ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.app_label)).setText(app.getLabel());
        CompoundButton lock = (CompoundButton) row.findViewById(R.id.app_lock);
        // A recycled row still carries the previous app's listener; removing it before setChecked
        // keeps this row's stored value from being written under that other app's package.
        lock.setOnCheckedChangeListener(null);
        lock.setChecked(Preferences.getBoolean(app.getPackageName(), false));
        lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.putBoolean(app.getPackageName(), isChecked);
            }
        });
        return row;
    }
}
