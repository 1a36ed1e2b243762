/*
 * Chooses the first screen from one stored flag: when "is_password_stored" is true the container
 * gets HomeFragment, otherwise CreatePasswordFragment, so setup has to set that flag for later
 * launches to skip it.
 */
package com.personal.reliable.apps.applock.pstr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.personal.reliable.apps.applock.pstr.setup.CreatePasswordFragment;
import com.personal.reliable.apps.applock.pstr.setup.HomeFragment;
import com.personal.reliable.apps.applock.pstr.utils.Preferences;
import com.universalappsinc.applockpro.alp.R;

/**
 * The launcher: it shows the code creation screen until setup has stored a code, and the home
 * screen after.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (Preferences.getBoolean("is_password_stored", false)) {
            // replace() removes whatever fragment the container already holds, including one the
            // framework restored after recreation.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new CreatePasswordFragment()).commit();
        }
    }
}
