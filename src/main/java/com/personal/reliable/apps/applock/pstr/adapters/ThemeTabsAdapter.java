/*
 * Creates a new fragment each time the pager asks for a position: 0 is the password page, 1 the
 * pattern page, and every other position the background page.
 */
package com.personal.reliable.apps.applock.pstr.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.personal.reliable.apps.applock.pstr.setup.ThemeBackgroundFragment;
import com.personal.reliable.apps.applock.pstr.setup.ThemePasswordFragment;
import com.personal.reliable.apps.applock.pstr.setup.ThemePatternFragment;

/**
 * The pages of the theme tabs, in the tabs' order: password, pattern, background.
 */
public class ThemeTabsAdapter extends FragmentStatePagerAdapter {

    private final int count;

    public ThemeTabsAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        // The caller sets how many pages exist; with 3, the positions run 0 to 2 and each page
        // type appears once.
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ThemePasswordFragment();
            case 1:
                return new ThemePatternFragment();
            default:
                return new ThemeBackgroundFragment();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
