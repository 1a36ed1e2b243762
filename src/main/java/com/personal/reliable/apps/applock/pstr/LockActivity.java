package com.personal.reliable.apps.applock.pstr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.personal.reliable.apps.applock.pstr.setup.CheckPasswordFragment;
import com.universalappsinc.applockpro.alp.R;

/**
 * The lock screen that AppLockService opens over a locked app; the app's package comes as the
 * extra AppLockService.EXTRA_PACKAGE.
 */
public class LockActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // No arguments are given, so a right code finishes this activity and does not open the
        // code change screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new CheckPasswordFragment()).commit();
    }
}
