/*
 * Maps each pager position to a new vault page: 0 is ImagesFragment and 1 a VideosFragment without
 * arguments. Later positions get a VideosFragment whose arguments name a folder from AppLockApp
 * and a MIME type. The folder paths are read when a page is made, so AppLockApp.onCreate must
 * already have set them.
 */
package com.personal.reliable.apps.applock.pstr.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.personal.reliable.apps.applock.pstr.AppLockApp;
import com.personal.reliable.apps.applock.pstr.setup.ImagesFragment;
import com.personal.reliable.apps.applock.pstr.setup.VideosFragment;

/**
 * The pages of the vault tabs, in the tabs' order: images, videos, audio and other files. The
 * last two are VideosFragment given their folder and MIME type.
 */
public class VaultPagerAdapter extends FragmentStatePagerAdapter {

    private final int count;

    public VaultPagerAdapter(FragmentManager fragmentManager, int count) {
        super(fragmentManager);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ImagesFragment();
            case 1:
                return new VideosFragment();
            case 2:
                return filesPage(AppLockApp.audiosPath, "audio/*");
            default:
                return filesPage(AppLockApp.othersPath, "*/*");
        }
    }

    /**
     * Both values go in as fragment arguments, which the framework keeps when it recreates the
     * page.
     */
    private static Fragment filesPage(String folder, String type) {
        Bundle arguments = new Bundle();
        arguments.putString(VideosFragment.ARG_FOLDER, folder);
        arguments.putString(VideosFragment.ARG_TYPE, type);
        Fragment page = new VideosFragment();
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return count;
    }
}
