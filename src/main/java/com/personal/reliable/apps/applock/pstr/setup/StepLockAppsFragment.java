/*
 * Shows a setup step that lists which of four fixed package names are installed and lets the user
 * choose apps to lock. onCreateView binds the views, wires the next button, picks its icon, then
 * fills appItems through loadInstalledApps before it hands that list to AppListAdapter. The next
 * button reads the adapter's selected count. With at least one app chosen, it either finishes
 * setup on KitKat or moves to another setup fragment chosen by device and version; with none
 * chosen, it shows a warning.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.model.AppInfo;
import com.personal.reliable.apps.applock.pstr.model.AppListAdapter;
import com.personal.reliable.apps.applock.pstr.services.AppLockService;
import com.personal.reliable.apps.applock.pstr.utils.DeviceVersion;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements View.OnClickListener so onClick can handle the next button by its id.
 */
public class StepLockAppsFragment extends Fragment implements View.OnClickListener {


    private ArrayList<AppInfo> appItems = null;
    private AppListAdapter adapter;
    private TextView titleView;
    private RelativeLayout barLayout;
    private ListView appListView;
    private ImageView nextButton;

    private void setupListeners() {
        nextButton.setOnClickListener(this);
    }

    /**
     * Appends one entry built from the package's name, label and icon, so it needs appItems to be
     * created already by loadInstalledApps.
     */
    private void addAppInfo(PackageInfo packageInfo) {
        String label = packageInfo.applicationInfo.loadLabel(AppLockApp.getContext().getPackageManager()).toString();
        Drawable ico = packageInfo.applicationInfo.loadIcon(AppLockApp.getContext().getPackageManager());

        AppInfo item = new AppInfo(packageInfo.packageName, label, ico);
        appItems.add(item);


    }

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.setup_title);
        barLayout = (RelativeLayout) v.findViewById(R.id.bar);
        appListView = (ListView) v.findViewById(R.id.step_apps_list);
        nextButton = (ImageView) v.findViewById(R.id.img_next_done);
    }

    private void replaceFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step_lock_apps_fragment, container, false);
        bindViews(view);
        setupListeners();
        titleView.setText(getResources().getString(R.string.step_lock_apps_fragment_title));
        nextButton.setVisibility(View.VISIBLE);
        barLayout.setBackgroundResource(R.color.colorPrimary);
        if (DeviceVersion.isKitKat() && android.os.Build.MANUFACTURER.equals("Xiaomi")
                && android.os.Build.MODEL.equals("MI PAD")) {
            // The one KitKat manufacturer and model pair gets the next icon because, for it, a
            // further step follows; other KitKat devices finish here and get the done icon.
            nextButton.setImageResource(R.drawable.next_drawable);
        } else {
            if (DeviceVersion.isKitKat()) {
                nextButton.setImageResource(R.drawable.ic_done_white_24dp);
            } else {
                nextButton.setImageResource(R.drawable.next_drawable);
            }
        }

        loadInstalledApps();
        adapter = new AppListAdapter(appItems);
        appListView.setAdapter(adapter);
        return view;
    }

    /**
     * Rebuilds appItems from scratch on each call, so repeated calls do not add duplicate entries.
     */
    public void loadInstalledApps() {
        appItems = new ArrayList<AppInfo>();
        PackageManager manager = AppLockApp.getContext().getPackageManager();
        // Flags 0 ask only for basic package data; the label and icon are loaded per match in
        // addAppInfo.
        List<PackageInfo> packageInfo = manager.getInstalledPackages(0);
        // Only packages whose name equals one of four fixed strings are kept, so the list has
        // between zero and four entries, depending on what is installed.
        for (int i = 0; i < packageInfo.size(); i++) {
            PackageInfo p = packageInfo.get(i);
            if (p.packageName.equals("com.whatsapp")) {
                addAppInfo(p);
            } else if (p.packageName.equals("com.facebook.katana")) {
                addAppInfo(p);
            } else if (p.packageName.equals("com.google.android.gm")) {
                addAppInfo(p);
            } else if (p.packageName.equals("com.android.settings")) {
                addAppInfo(p);
            }
        }
        // Sorting relies on AppInfo's own ordering, so AppInfo must be Comparable.
        Collections.sort(appItems);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_next_done:
                // Nothing advances until the adapter reports at least one selected app.
                if (adapter.getSelectedCount() > 0) {
                    if (DeviceVersion.isKitKat() && android.os.Build.MANUFACTURER.equals("Xiaomi")
                            && android.os.Build.MODEL.equals("MI PAD")) {
                        replaceFragment(new FloatingWindowFragment());
                    } else {
                        if (DeviceVersion.isKitKat()) {
                            // On KitKat, setup ends here: the lock service starts, the screen
                            // returns home, setup is marked finished and is_password_stored is set
                            // to true.
                            AppLockService.start(AppLockApp.getContext(), AppLockService.class);
                            replaceFragment(new HomeFragment());
                            AppLockApp.onSetupFinished();
                            Preferences.putBoolean("is_password_stored", true);
                        } else if (DeviceVersion.isLollipop()) {
                            replaceFragment(new PermissionLollipopFragment());
                        } else if (DeviceVersion.isMarshmallow()) {
                            replaceFragment(new PermissionMarshmallowFragment());
                        }
                    }
                } else if (DeviceVersion.isKitKat()) {
                    Toast
                            .makeText(
                                    AppLockApp.getContext(),
                                    getResources().getString(R.string.select_app_finish_warning),
                                    Toast.LENGTH_SHORT).show();
                } else if (DeviceVersion.isLollipop()) {
                    Toast
                            .makeText(
                                    AppLockApp.getContext(),
                                    getResources().getString(R.string.select_app_next_warning),
                                    Toast.LENGTH_SHORT).show();
                } else if (DeviceVersion.isMarshmallow()) {
                    Toast
                            .makeText(
                                    AppLockApp.getContext(),
                                    getResources().getString(R.string.select_app_next_warning),
                                    Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

}
