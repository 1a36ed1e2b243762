/*
 * Inflates the home layout, binds its title, three entries and switch, then turns each entry tap
 * into a fragment that replaces this one in the activity's container. The switch is both read from
 * and written to the APP_LOCK_ENABLED preference, so its state survives the screen being rebuilt.
 */
package com.personal.reliable.apps.applock.pstr.setup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.personal.reliable.apps.applock.pstr.constants.PrefKeys;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

/**
 * The home screen after setup: the vault, themes and settings entries, and the app lock switch.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private TextView titleView, vaultView, themeView, settingsView;
    private SwitchCompat appLockSwitch;

    /**
     * Must run before setupListeners and the title text, which use these fields; a layout lacking
     * any of these ids leaves a null that fails there.
     */
    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        vaultView = (TextView) v.findViewById(R.id.tv_vault);
        themeView = (TextView) v.findViewById(R.id.tv_theme);
        settingsView = (TextView) v.findViewById(R.id.tv_settings);
        appLockSwitch = (SwitchCompat) v.findViewById(R.id.switch_app_lock);
    }

    private void setupListeners() {
        vaultView.setOnClickListener(this);
        themeView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        // A missing APP_LOCK_ENABLED counts as on, as SettingsFragment and AppLockService read it.
        appLockSwitch.setChecked(Preferences.getBoolean(PrefKeys.APP_LOCK_ENABLED, true));
        // The listener is attached only after the initial setChecked, so restoring the stored
        // value does not write it back.
        appLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferences.putBoolean(PrefKeys.APP_LOCK_ENABLED, isChecked);
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // No back stack entry is added, so the replaced fragment is not kept for the fragment
        // manager to pop; the fragment must be attached for getActivity() to be non-null.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        bindViews(view);
        setupListeners();
        titleView.setText(getResources().getString(R.string.app_name));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the three entries registered this fragment as their listener; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.tv_vault:
                replaceFragment(new VaultFragment());
                break;
            case R.id.tv_theme:
                replaceFragment(new ThemeFragment());
                break;
            case R.id.tv_settings:
                replaceFragment(new SettingsFragment());
                break;
        }
    }
}
